/*
 * Collects one cell's border lines (four edges, two diagonals and two center lines) with their
 * resolved colors, and draws the lines a caller selects. load fills the edges and diagonals from
 * the host's cell, after any conditional-format border override and merged-range trimming, and
 * reports whether any line is present. loadDiagonals refreshes only the diagonals. drawBorders
 * then reads these fields and passes each line to LineStyleDrawer through the shared linePoints
 * buffer. load never sets the horizontal and vertical lines, so they reach drawBorders only when
 * set through their public fields.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CellBorders {
    public short leftStyle;
    public short rightStyle;
    public short topStyle;
    public short bottomStyle;
    public short diagonalDownStyle;
    public short diagonalUpStyle;
    public short horizontalStyle;
    public short verticalStyle;
    public int horizontalColor;
    public int verticalColor;
    public int leftColor;
    public int rightColor;
    public int topColor;
    public int bottomColor;
    public int diagonalColor;
    public boolean dirty;
    /**
     * Scratch buffer reused for every line drawBorders draws, filled as x and y of one end, then x
     * and y of the other. Calls that share an instance must not overlap.
     */
    private float[] linePoints = new float[4];

    private static int resolveColor(ColorPalette3 palette, int colorIndex) {
        // When PaletteMatcher.isTransparent reports true, the value is looked up in the palette as
        // a short index; otherwise it is returned unchanged as the color.
        return PaletteMatcher.isTransparent(colorIndex) ? palette.getColor((short) colorIndex) : colorIndex;
    }

    /**
     * Reads the diagonal border style from a cell.
     * @param cell Source cell with border set.
     * @param diagonalUp true to test flag bit 1; false to test flag bit 2.
     * @return Diagonal border style, or 0 if the bit is not set.
     */
    private static short readDiagonalStyle(Cell3 cell, boolean diagonalUp) {
        // Both diagonals share one style, and the direction bitmask only chooses which lines carry
        // it. For example, direction 3 gives both lines the same style, and direction 0 gives
        // neither.
        short borderSet = (short) cell.getDiagonalDirection();
        short borderStyle8b = cell.getDiagonalStyle();
        if (diagonalUp) {
            if ((borderSet & 1) != 0) {
                return borderStyle8b;
            }
        } else {
            if ((borderSet & 2) != 0) {
                return borderStyle8b;
            }
        }
        return 0;
    }

    /** Returns true if this border style is set (i.e. drawable). */
    private static boolean hasStyle(short style) {
        return style != 0;
    }

    /** Returns a 1-pixel inset for border styles 2 and 5. */
    private static int getInset(int style) {
        return style != 2 && style != 5 ? 0 : 1;
    }

    /**
     * Draws the border lines selected by the bits of flags.
     */
    public final void drawBorders(short flags, Canvas canvas, Paint paint, Rect rect) {
        // Bits of flags: 1 is left, 2 right, 4 top, 8 bottom, 0x10 and 0x20 the two diagonals,
        // 0x40 the horizontal and 0x80 the vertical center line. A set bit draws nothing when its
        // style is 0.
        int inset;
        if ((flags & 1) != 0 && hasStyle(this.leftStyle)) {
            inset = getInset(this.leftStyle);
            linePoints[0] = rect.left;
            // Vertical edges run from bottom to top, shortened by the inset at both ends. A left
            // edge of style 2 with top 10 and bottom 30 runs from y 29 to y 11.
            linePoints[1] = rect.bottom - inset;
            linePoints[2] = rect.left;
            linePoints[3] = rect.top + inset;
            LineStyleDrawer.drawLinePattern(this.leftStyle, canvas, paint, this.leftColor, linePoints);
        }
        if ((flags & 2) != 0 && hasStyle(this.rightStyle)) {
            inset = getInset(this.rightStyle);
            linePoints[0] = rect.right;
            linePoints[1] = rect.bottom - inset;
            linePoints[2] = rect.right;
            linePoints[3] = rect.top + inset;
            LineStyleDrawer.drawLinePattern(this.rightStyle, canvas, paint, this.rightColor, linePoints);
        }
        if ((flags & 4) != 0 && hasStyle(this.topStyle)) {
            inset = getInset(this.topStyle);
            // Horizontal edges run left to right, with the same inset taken off each end.
            linePoints[0] = rect.left + inset;
            linePoints[1] = rect.top;
            linePoints[2] = rect.right - inset;
            linePoints[3] = rect.top;
            LineStyleDrawer.drawLinePattern(this.topStyle, canvas, paint, this.topColor, linePoints);
        }
        if ((flags & 8) != 0 && hasStyle(this.bottomStyle)) {
            inset = getInset(this.bottomStyle);
            linePoints[0] = rect.left + inset;
            linePoints[1] = rect.bottom;
            linePoints[2] = rect.right - inset;
            linePoints[3] = rect.bottom;
            LineStyleDrawer.drawLinePattern(this.bottomStyle, canvas, paint, this.bottomColor, linePoints);
        }
        if ((flags & 0x10) != 0 && hasStyle(this.diagonalDownStyle)) {
            // Diagonals ignore the inset and both use diagonalColor. This one runs from the
            // top-right to the bottom-left corner, and the next from bottom-right to top-left.
            linePoints[0] = rect.right;
            linePoints[1] = rect.top;
            linePoints[2] = rect.left;
            linePoints[3] = rect.bottom;
            LineStyleDrawer.drawLinePattern(this.diagonalDownStyle, canvas, paint, this.diagonalColor, linePoints);
        }
        if ((flags & 0x20) != 0 && hasStyle(this.diagonalUpStyle)) {
            linePoints[0] = rect.right;
            linePoints[1] = rect.bottom;
            linePoints[2] = rect.left;
            linePoints[3] = rect.top;
            LineStyleDrawer.drawLinePattern(this.diagonalUpStyle, canvas, paint, this.diagonalColor, linePoints);
        }
        if ((flags & 0x40) != 0 && hasStyle(this.horizontalStyle)) {
            linePoints[0] = rect.right;
            // The center lines use the exact float center, so a rect with an odd size puts them on
            // a half pixel.
            linePoints[1] = rect.exactCenterY();
            linePoints[2] = rect.left;
            linePoints[3] = rect.exactCenterY();
            LineStyleDrawer.drawLinePattern(this.horizontalStyle, canvas, paint, this.horizontalColor, linePoints);
        }
        if ((flags & 0x80) != 0 && hasStyle(this.verticalStyle)) {
            linePoints[0] = rect.exactCenterX();
            linePoints[1] = rect.bottom;
            linePoints[2] = rect.exactCenterX();
            linePoints[3] = rect.top;
            LineStyleDrawer.drawLinePattern(this.verticalStyle, canvas, paint, this.verticalColor, linePoints);
        }
    }

    /**
     * Loads the diagonal borders of a cell without clearing the other borders.
     *
     * @param cell    The cell whose diagonal border attributes to read.
     * @param palette Color palette for resolving palette-indexed diagonal color.
     * @return true if any diagonal line is present.
     */
    public final boolean loadDiagonals(Cell3 cell, ColorPalette3 palette) {
        // Only the two diagonal styles are written, plus diagonalColor when one of them is set.
        // When neither is set, diagonalColor keeps its previous value.
        this.diagonalDownStyle = readDiagonalStyle(cell, false);
        this.diagonalUpStyle = readDiagonalStyle(cell, true);
        if (hasStyle(this.diagonalDownStyle) || hasStyle(this.diagonalUpStyle)) {
            this.diagonalColor = resolveColor(palette, cell.getDiagonalBorderColor());
            return true;
        }
        return false;
    }

    /**
     * Loads the borders of a cell, with any conditional-format border applied.
     * Inside a merged range only the outer edges of the range are kept and
     * diagonal lines are dropped.
     *
     * @return true if any border line is present.
     */
    public final boolean load(SheetHost host, int row, int col) {
        // Every field is reset first, so a call that returns false, including one for a missing
        // cell, leaves no lines from an earlier load.
        this.dirty = false;
        this.leftStyle = 0;
        this.rightStyle = 0;
        this.topStyle = 0;
        this.bottomStyle = 0;
        this.diagonalDownStyle = 0;
        this.diagonalUpStyle = 0;
        this.horizontalStyle = 0;
        this.verticalStyle = 0;
        this.leftColor = 16777215;
        this.rightColor = 16777215;
        this.topColor = 16777215;
        this.bottomColor = 16777215;
        this.diagonalColor = 16777215;
        this.horizontalColor = 16777215;
        this.verticalColor = 16777215;

        Cell3 cell = host.getCell(row, col);
        // When a conditional border applies, the four edge styles and colors of a Cell3.copy are
        // overwritten with it, while the diagonal settings still come from the original cell.
        BorderData cfBdr = host.getWrappedSheet().getConditionalFormats().getIconSetFormat(row, col);
        if (cfBdr != null) {
            cell = Cell3.copy(cell);
            cell.setLeftBorderStyle((short) cfBdr.getLeftStyle());
            cell.setTopBorderStyle((short) cfBdr.getTopStyle());
            cell.setRightBorderStyle((short) cfBdr.getRightStyle());
            cell.setBottomBorderStyle((short) cfBdr.getBottomStyle());
            cell.setLeftBorderColor((short) cfBdr.getLeftColor());
            cell.setRightBorderColor((short) cfBdr.getRightColor());
            cell.setTopBorderColor((short) cfBdr.getTopColor());
            cell.setBottomBorderColor((short) cfBdr.getBottomColor());
        }

        if (cell != null) {
            this.leftStyle = cell.getLeftBorderStyle();
            this.rightStyle = cell.getRightBorderStyle();
            this.topStyle = cell.getTopBorderStyle();
            this.bottomStyle = cell.getBottomBorderStyle();
            CellRange4 mergedCellAt = host.getRangeAt(row, col);
            // Inside a merged range, only the sides that lie on the range's outer edge survive.
            // For example, in a range of rows 2 to 4 and columns 1 to 3, cell (3,1) keeps only its
            // left edge.
            if (mergedCellAt != null) {
                boolean isTopLeft = mergedCellAt.topLeft.row == row;
                boolean isBottomRight = mergedCellAt.bottomRight.row == row;
                boolean isFirstCol = mergedCellAt.topLeft.column == col;
                boolean isLastCol = mergedCellAt.bottomRight.column == col;
                if (!isTopLeft) {
                    this.topStyle = 0;
                }
                if (!isBottomRight) {
                    this.bottomStyle = 0;
                }
                if (!isFirstCol) {
                    this.leftStyle = 0;
                }
                if (!isLastCol) {
                    this.rightStyle = 0;
                }

                this.diagonalDownStyle = 0;
                this.diagonalUpStyle = 0;
            } else {
                // Non-merged cell: read diagonal styles from the cell
                this.diagonalDownStyle = readDiagonalStyle(cell, false);
                this.diagonalUpStyle = readDiagonalStyle(cell, true);
            }
            ColorPalette3 palette = host.getViewModel();
            // Colors are resolved only for lines that have a style, and dirty turns true as soon
            // as one does, so the return value tells whether any edge or diagonal is present.
            if (hasStyle(this.leftStyle)) {
                this.leftColor = resolveColor(palette, cell.getLeftBorderColor());
                this.dirty = true;
            }
            if (hasStyle(this.rightStyle)) {
                this.rightColor = resolveColor(palette, cell.getRightBorderColor());
                this.dirty = true;
            }
            if (hasStyle(this.topStyle)) {
                this.topColor = resolveColor(palette, cell.getTopBorderColor());
                this.dirty = true;
            }
            if (hasStyle(this.bottomStyle)) {
                this.bottomColor = resolveColor(palette, cell.getBottomBorderColor());
                this.dirty = true;
            }

            // Both diagonal lines share one color.
            if (hasStyle(this.diagonalDownStyle) || hasStyle(this.diagonalUpStyle)) {
                this.diagonalColor = resolveColor(palette, cell.getDiagonalBorderColor());
                this.dirty = true;
            }
            return this.dirty;
        }

        return false;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof CellBorders) {
            CellBorders other = (CellBorders) obj;
            // Compares the four edges and both diagonals together with their colors; the
            // horizontal and vertical lines and dirty are left out.
            return this.topStyle == other.topStyle
                    && this.topColor == other.topColor
                    && this.bottomStyle == other.bottomStyle
                    && this.bottomColor == other.bottomColor
                    && this.leftStyle == other.leftStyle
                    && this.leftColor == other.leftColor
                    && this.rightStyle == other.rightStyle
                    && this.rightColor == other.rightColor
                    && this.diagonalDownStyle == other.diagonalDownStyle
                    && this.diagonalColor == other.diagonalColor
                    && this.diagonalUpStyle == other.diagonalUpStyle;
        }
        return false;
    }
}
