package unnamed;

import java.util.HashMap;

/**
 * Preset shape geometry by shape type, as the tables PathDataSource loads: each outline is a
 * PathDataParser command row over the built-in size values of FormulaEvaluator (26 is 0, 0 the
 * width, 1 the height, 2 and 3 their halves, 33 a quarter of the width, 22 a quarter of the
 * height, 28 the shorter side, 29 its half) and a few formulas of them (code 59 and up). Tables
 * are built once per type and kept until dispose. The flowchart shapes share the outlines of their
 * plain forms, save the terminator, a capsule; types without an outline of their own get the
 * rectangle; the text box of every shape is the whole shape.
 */
public final class PathDataLoader {
    /** Row header: slot 1 is 0 for a stroked outline (12 leaves it unstroked); slot 0 is 11 to
     *  fill with the shape's own fill, 10 to leave it unfilled (PathDataParser, LineStyler). */
    private static final int CLOSED = 0;
    private static final int PRECISION = 11;
    private static final int NO_FILL = 10;

    private static final int MOVE = 0;
    private static final int LINE = 1;
    private static final int CLOSE = 2;
    private static final int QUAD = 4;
    private static final int ARC = 8;

    private static final int ZERO = 26;
    private static final int W = 0;
    private static final int H = 1;
    private static final int HALF_W = 2;
    private static final int HALF_H = 3;
    private static final int QUARTER_H = 22;
    private static final int QUARTER_W = 33;
    private static final int SHORTER = 28;
    private static final int HALF_SHORTER = 29;

    /** Slots 0 to 9 hold a shape's adjust values in 100000ths (ShapeUtil.computeAdjustments sets them); the
     *  rounded rectangle's corner reads the first, a sixth (16667) when the shape gives none. Slot 10 holds 100000. */
    private static final int ADJUSTS = 10;
    private static final int ADJUST = 48;
    private static final int WHOLE = 48 + ADJUSTS;
    /** Formula slots (code 48 + index), after the constants: a + b - c, op 1, over three values; the corner
     *  a * b / c, op 0: the shorter side times the first adjust value over 100000, pinned (op 11) between 0 and
     *  half the shorter side; the terminator's corner half the shorter side. */
    private static final int W_MINUS_QUARTER = 49 + ADJUSTS;
    private static final int H_MINUS_QUARTER = 53 + ADJUSTS;
    private static final int W_MINUS_CORNER = 57 + ADJUSTS;
    private static final int H_MINUS_CORNER = 61 + ADJUSTS;
    private static final int ADJUSTED_CORNER = 65 + ADJUSTS;
    private static final int CORNER = 69 + ADJUSTS;
    private static final int W_MINUS_HALF = 73 + ADJUSTS;
    private static final int H_MINUS_HALF = 77 + ADJUSTS;
    private static final int[] OPERATIONS = {
        (3 << 16) | 1, W, ZERO, QUARTER_W,
        (3 << 16) | 1, H, ZERO, QUARTER_H,
        (3 << 16) | 1, W, ZERO, CORNER,
        (3 << 16) | 1, H, ZERO, CORNER,
        (3 << 16) | 0, SHORTER, ADJUST, WHOLE,
        (3 << 16) | 11, ZERO, ADJUSTED_CORNER, HALF_SHORTER,
        (3 << 16) | 1, W, ZERO, HALF_SHORTER,
        (3 << 16) | 1, H, ZERO, HALF_SHORTER,
    };

    private static HashMap<Integer, PathData2> cache = new HashMap<Integer, PathData2>();

    private PathDataLoader() {
    }

    public static synchronized PathData2 getShapeData(int shapeType) {
        PathData2 data = cache.get(shapeType);
        if (data == null) {
            data = new PathData2();
            data.constants = new int[ADJUSTS + 1];
            data.constants[0] = 16667;
            data.constants[ADJUSTS] = 100000;
            data.operations = OPERATIONS.clone();
            data.commandCodes = new int[0];
            data.sizeCounts = new int[0];
            data.boundsIndices = new int[] { ZERO, ZERO, W, H };
            data.pointTable = new int[][] { outline(shapeType) };
            cache.put(shapeType, data);
        }
        return data;
    }

    public static synchronized void dispose() {
        cache.clear();
    }

    private static int[] outline(int shapeType) {
        switch (shapeType) {
            case 116: // flowchart terminator, a capsule: the rounded rectangle's outline with half the shorter side its corner
                return new int[] { PRECISION, CLOSED, MOVE, HALF_SHORTER, ZERO, LINE, W_MINUS_HALF, ZERO,
                    QUAD, W, ZERO, W, HALF_SHORTER, LINE, W, H_MINUS_HALF, QUAD, W, H, W_MINUS_HALF, H,
                    LINE, HALF_SHORTER, H, QUAD, ZERO, H, ZERO, H_MINUS_HALF, LINE, ZERO, HALF_SHORTER,
                    QUAD, ZERO, ZERO, HALF_SHORTER, ZERO, CLOSE };
            case 2: // rounded rectangle
            case 176: // flowchart alternate process
                return new int[] { PRECISION, CLOSED, MOVE, CORNER, ZERO, LINE, W_MINUS_CORNER, ZERO,
                    QUAD, W, ZERO, W, CORNER, LINE, W, H_MINUS_CORNER, QUAD, W, H, W_MINUS_CORNER, H,
                    LINE, CORNER, H, QUAD, ZERO, H, ZERO, H_MINUS_CORNER, LINE, ZERO, CORNER,
                    QUAD, ZERO, ZERO, CORNER, ZERO, CLOSE };
            case 3: // ellipse, as two half arcs inside the shape's box
            case 120: // flowchart connector
                return new int[] { PRECISION, CLOSED, MOVE, W, HALF_H,
                    ARC, ZERO, ZERO, W, H, W, HALF_H, ZERO, HALF_H,
                    ARC, ZERO, ZERO, W, H, ZERO, HALF_H, W, HALF_H, CLOSE };
            case 4: // diamond
            case 110: // flowchart decision
                return new int[] { PRECISION, CLOSED, MOVE, HALF_W, ZERO, LINE, W, HALF_H, LINE, HALF_W, H,
                    LINE, ZERO, HALF_H, CLOSE };
            case 5: // isosceles triangle
                return new int[] { PRECISION, CLOSED, MOVE, HALF_W, ZERO, LINE, W, H, LINE, ZERO, H, CLOSE };
            case 6: // right triangle
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, ZERO, LINE, W, H, LINE, ZERO, H, CLOSE };
            case 7: // parallelogram
            case 111: // flowchart data
                return new int[] { PRECISION, CLOSED, MOVE, QUARTER_W, ZERO, LINE, W, ZERO,
                    LINE, W_MINUS_QUARTER, H, LINE, ZERO, H, CLOSE };
            case 8: // trapezoid
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, ZERO, LINE, W, ZERO,
                    LINE, W_MINUS_QUARTER, H, LINE, QUARTER_W, H, CLOSE };
            case 9: // hexagon
                return new int[] { PRECISION, CLOSED, MOVE, QUARTER_W, ZERO, LINE, W_MINUS_QUARTER, ZERO,
                    LINE, W, HALF_H, LINE, W_MINUS_QUARTER, H, LINE, QUARTER_W, H, LINE, ZERO, HALF_H, CLOSE };
            case 10: // octagon
                return new int[] { PRECISION, CLOSED, MOVE, QUARTER_W, ZERO, LINE, W_MINUS_QUARTER, ZERO,
                    LINE, W, QUARTER_H, LINE, W, H_MINUS_QUARTER, LINE, W_MINUS_QUARTER, H,
                    LINE, QUARTER_W, H, LINE, ZERO, H_MINUS_QUARTER, LINE, ZERO, QUARTER_H, CLOSE };
            case 11: // plus
                return new int[] { PRECISION, CLOSED, MOVE, QUARTER_W, ZERO, LINE, W_MINUS_QUARTER, ZERO,
                    LINE, W_MINUS_QUARTER, QUARTER_H, LINE, W, QUARTER_H, LINE, W, H_MINUS_QUARTER,
                    LINE, W_MINUS_QUARTER, H_MINUS_QUARTER, LINE, W_MINUS_QUARTER, H,
                    LINE, QUARTER_W, H, LINE, QUARTER_W, H_MINUS_QUARTER, LINE, ZERO, H_MINUS_QUARTER,
                    LINE, ZERO, QUARTER_H, LINE, QUARTER_W, QUARTER_H, CLOSE };
            case 13: // right arrow
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, QUARTER_H, LINE, W_MINUS_QUARTER, QUARTER_H,
                    LINE, W_MINUS_QUARTER, ZERO, LINE, W, HALF_H, LINE, W_MINUS_QUARTER, H,
                    LINE, W_MINUS_QUARTER, H_MINUS_QUARTER, LINE, ZERO, H_MINUS_QUARTER, CLOSE };
            case 66: // left arrow
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, HALF_H, LINE, QUARTER_W, ZERO, LINE, QUARTER_W, QUARTER_H,
                    LINE, W, QUARTER_H, LINE, W, H_MINUS_QUARTER, LINE, QUARTER_W, H_MINUS_QUARTER, LINE, QUARTER_W, H, CLOSE };
            case 67: // down arrow
                return new int[] { PRECISION, CLOSED, MOVE, QUARTER_W, ZERO, LINE, W_MINUS_QUARTER, ZERO,
                    LINE, W_MINUS_QUARTER, H_MINUS_QUARTER, LINE, W, H_MINUS_QUARTER, LINE, HALF_W, H,
                    LINE, ZERO, H_MINUS_QUARTER, LINE, QUARTER_W, H_MINUS_QUARTER, CLOSE };
            case 68: // up arrow
                return new int[] { PRECISION, CLOSED, MOVE, HALF_W, ZERO, LINE, W, QUARTER_H, LINE, W_MINUS_QUARTER, QUARTER_H,
                    LINE, W_MINUS_QUARTER, H, LINE, QUARTER_W, H, LINE, QUARTER_W, QUARTER_H, LINE, ZERO, QUARTER_H, CLOSE };
            case 15: // home plate
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, ZERO, LINE, W_MINUS_QUARTER, ZERO, LINE, W, HALF_H,
                    LINE, W_MINUS_QUARTER, H, LINE, ZERO, H, CLOSE };
            case 55: // chevron
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, ZERO, LINE, W_MINUS_QUARTER, ZERO, LINE, W, HALF_H,
                    LINE, W_MINUS_QUARTER, H, LINE, ZERO, H, LINE, QUARTER_W, HALF_H, CLOSE };
            case 20: // line
                return new int[] { NO_FILL, CLOSED, MOVE, ZERO, ZERO, LINE, W, H };
            default: // rectangle
                return new int[] { PRECISION, CLOSED, MOVE, ZERO, ZERO, LINE, W, ZERO, LINE, W, H,
                    LINE, ZERO, H, CLOSE };
        }
    }
}
