package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;

import java.util.List;
import java.util.Stack;

/**
 * Runs drawing commands on a canvas. It tracks a current path under construction, an optional
 * pending path in the state and a stack of saved states. canvas and viewport must be set before
 * drawing or changing modes.
 */
public class RenderContext2 {
    private static int FILL_CODE = 0xFF0062;
    protected CanvasPainter2 canvas;
    protected CommandTable commandTable;
    protected VectorPath currentPath;
    protected PathPool pathPool;
    protected List<Chunk> resources;
    protected GraphicsState state;
    protected Stack<GraphicsState> stateStack;
    protected ElementHost surface;
    protected Viewport viewport;

    /**
     * Stack of reusable paths. A later obtain hands a recycled path out again, so callers must not
     * touch it after recycling.
     */
    final class PathPool {
        int poolIndex = 0;
        VectorPath[] pool;
        int size;

        PathPool() {
            this.size = 10;
            this.pool = new VectorPath[this.size];
        }

        public final VectorPath obtain(Path.FillType fillType) {
            VectorPath path;
            // With nothing to reuse, the new path goes into slot 0 without advancing the index.
            // The next recycle overwrites that slot.
            if (this.poolIndex == 0) {
                this.pool[this.poolIndex] = new VectorPath(fillType);
                path = this.pool[this.poolIndex];
            } else {
                this.poolIndex--;
                path = this.pool[this.poolIndex];
                // A reused path is cleared and its fill type updated.
                path.setFillType(fillType);
            }
            return path;
        }

        public final void recycle(VectorPath p) {
            // Grows by 10 slots when full, so recycling never runs out of room.
            if (this.poolIndex == this.size) {
                VectorPath[] newArr = new VectorPath[this.size + 10];
                System.arraycopy(this.pool, 0, newArr, 0, this.size);
                this.pool = newArr;
                this.size = this.size + 10;
            }
            VectorPath[] arr = this.pool;
            int idx = this.poolIndex;
            arr[idx] = p;
            this.poolIndex = idx + 1;
        }
    }

    public RenderContext2(ElementHost surface, List<Chunk> resources) {
        this.stateStack = new Stack<GraphicsState>();
        this.state = new GraphicsState();
        this.commandTable = new CommandTable();
        this.currentPath = new VectorPath();
        this.pathPool = new PathPool();
        this.surface = surface;
        this.resources = resources;
    }

    /**
     * Add the current path to the pending state.
     */
    private void finishPath(boolean closePath) {
        // Appends to the pending path, which drops it if there is none. The path then goes back to
        // the pool, and the field is cleared so this context stops using it.
        if (this.currentPath != null) {
            if (closePath) {
                this.currentPath.close();
            }
            this.state.drawPath(this.currentPath);
            this.pathPool.recycle(this.currentPath);
            this.currentPath = null;
        }
    }

    /**
     * Emit a path into the pending path if there is one, else to the canvas.
     * @param path The path to emit.
     * @param fill If this is a fill path or not.
     */
    private void emitPath(VectorPath path, boolean fill) {
        // With a pending path, shapes accumulate there. Otherwise fill shapes are filled, and
        // every shape is stroked at once.
        if (this.hasPendingFill()) {
            this.state.drawPath(path);
        } else {
            if (fill) {
                this.canvas.fillPath(path);
            }
            this.canvas.strokePath(path);
        }
    }

    /**
     * Fill a rectangle.
     */
    private void fillRect(IntRect rect) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        path.addRect(rect);
        // clipPath fills the path on the canvas; it does not clip.
        this.clipPath(path);
        this.pathPool.recycle(path);
    }

    /**
     * Add a moveTo command to the path.
     * @param x The x offset
     * @param y The y offset
     */
    public final void moveTo(int x, int y) {
        if (this.currentPath == null) {
            this.currentPath = this.pathPool.obtain(this.state.getFillType());
        }
        this.currentPath.moveTo(x, y);
    }

    /**
     * Add a lineTo command to the path.
     * @param x The x offset
     * @param y The y offset
     */
    public final void lineTo(int x, int y) {
        if (this.currentPath == null) {
            this.currentPath = this.pathPool.obtain(this.state.getFillType());
        }
        this.currentPath.lineTo(x, y);
        // Without a pending path each segment is stroked immediately. The path then restarts at
        // the segment's end point so the next segment continues from there.
        if (!this.hasPendingFill()) {
            this.drawPath(this.currentPath);
            this.currentPath.reset();
            this.currentPath.moveTo(x, y);
        }
    }

    /**
     * Draw a bitmap, or fill the rectangle for the raster operations that need no source.
     * @param x The x offset
     * @param y The y offset
     * @param width The width
     * @param height The height
     * @param op The raster operation
     * @param source The image source
     * @param matrix An optional transform
     */
    public final void drawBitmap(int x, int y, int width, int height, int op, ImageSource2 source, Matrix matrix) {
        IntRect rect = new IntRect(x, y, width, height);
        // These three op codes fill the rectangle and ignore source and matrix. The first two
        // leave the stroke color set to black or white for later commands. 0xF00021 uses the
        // stroke color already set.
        if (op == 66) {
            ColorValue2 color = ColorValue2.BLACK;
            this.state.setStrokeColor(color);
            this.fillRect(rect);
            return;
        }
        if (op == RenderContext2.FILL_CODE) {
            ColorValue2 color = ColorValue2.WHITE;
            this.state.setStrokeColor(color);
            this.fillRect(rect);
            return;
        }
        if (op == 0xF00021) {
            this.fillRect(rect);
            return;
        }
        // With a matrix, only its translation (values 2, 5) and scale (values 0, 4) are used.
        // Scale 2, translation 10, x 5 and width -3 draw at x 15 with width 6.
        if (matrix == null) {
            this.canvas.drawBitmap(source, x, y, width, height);
        } else {
            CanvasPainter2 canvas = this.canvas;
            if (source != null) {
                float[] values = ShapeUtils.matrixValues;
                matrix.getValues(values);
                canvas.drawBitmap(source, ((int) values[2]) + x, ((int) values[5]) + y, ((int) (Math.abs(width) * values[0])),
                        ((int) (Math.abs(height) * values[4])));
            }
        }
    }

    /**
     * Clip the canvas to a path.
     * @param path The path
     * @param op The region operation code
     */
    public final void clipToPath(VectorPath path, int op) {
        if (path != null) {
            Region.Op clipOp = ShapeUtils.regionOp(op);
            this.canvas.clipPath(path, clipOp);
            // Clipping discards the pending path.
            this.state.setPath((VectorPath) null);
        }
    }

    /**
     * Clip the canvas to a rectangle.
     * @param rect The rectangle
     * @param op The region operation code
     */
    public final void clipToRect(IntRect rect, int op) {
        if (rect != null) {
            Region.Op clipOp = ShapeUtils.regionOp(op);
            this.canvas.clipRect(rect, clipOp);
            this.state.setPath((VectorPath) null);
        }
    }

    /**
     * Draw an open polyline.
     * @param points Interleaved x and y coordinates
     * @param len The number of values to use
     */
    public final void polylineInts(int[] points, int len) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        // len counts coordinate values, not points.
        ShapeUtils.addIntPointsCount(path, points, len);
        if (path != null) {
            this.emitPath(path, false);
        }
        this.pathPool.recycle(path);
    }

    /**
     * Draw a closed, filled polygon.
     * @param points The points
     */
    public final void polygon(Point[] points) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        ShapeUtils.addPoints(path, points);
        if (path != null) {
            path.close();
            this.emitPath(path, true);
        }
        this.pathPool.recycle(path);
    }

    /**
     * Draw an open polyline.
     * @param points The points
     * @param len The number of points to use
     */
    public final void polyline(Point[] points, int len) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        ShapeUtils.addPointsCount(path, points, len);
        if (path != null) {
            this.emitPath(path, false);
        }
        this.pathPool.recycle(path);
    }

    /**
     * Draw several polygons as one path.
     * @param points Interleaved x and y coordinates per polygon
     * @param counts The number of points per polygon
     * @param hole Whether to close and fill the polygons
     */
    public final void polyPolygonInts(int[][] points, int[] counts, boolean hole) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        for (int i = 0; i < counts.length; i++) {
            // points needs at least counts.length entries. Entry i reads counts[i] * 2 values.
            // With hole set, each subpath is closed and the whole path is filled.
            ShapeUtils.addIntPointsCount(path, points[i], counts[i] * 2);
            if (hole) {
                path.close();
            }
        }
        this.emitPath(path, hole);
        this.pathPool.recycle(path);
    }

    /**
     * Draw several polygons as one path.
     * @param points The points per polygon
     * @param counts The number of points per polygon
     * @param hole Whether to close and fill the polygons
     */
    public final void polyPolygon(Point[][] points, int[] counts, boolean hole) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        for (int i = 0; i < counts.length; i++) {
            // Entry i uses counts[i] points. With hole set, each subpath is closed and the result
            // is filled.
            ShapeUtils.addPointsCount(path, points[i], counts[i]);
            if (hole) {
                path.close();
            }
        }
        this.emitPath(path, hole);
        this.pathPool.recycle(path);
    }

    /**
     * Draw a closed, filled polygon.
     * @param points Interleaved x and y coordinates
     */
    public final void polygonInts(int[] points) {
        VectorPath path = this.pathPool.obtain(this.state.getFillType());
        ShapeUtils.addIntPoints(path, points);
        if (path != null) {
            path.close();
            this.emitPath(path, true);
        }
        this.pathPool.recycle(path);
    }

    /**
     * Add lines from the current point to the current path.
     * @param points Interleaved x and y coordinates
     * @param len The number of values to use
     */
    public final void polylineTo(int[] points, int len) {
        if (this.currentPath == null) {
            this.currentPath = this.pathPool.obtain(this.state.getFillType());
        }
        // len is clamped to the array length. Values are read as x,y pairs, and an odd trailing
        // value is skipped. Null points adds nothing.
        int n = points == null ? 0 : Math.min(len, points.length);
        for (int i = 0; i + 1 < n; i += 2) {
            this.currentPath.lineTo(points[i], points[i + 1]);
        }
        // Immediate mode: stroke, then restart at the last point given. len 4 restarts at
        // (points[2], points[3]).
        if (!this.hasPendingFill()) {
            this.drawPath(this.currentPath);
            this.currentPath.reset();
            if (n >= 2) {
                this.currentPath.moveTo(points[n - 2], points[n - 1]);
            }
        }
    }

    /**
     * Draw a series of cubic Bezier curves starting at the first point.
     * @param points The start point followed by three points per curve
     * @param len The number of points to use
     */
    public final void polyBezier(Point[] points, int len) {
        // Null or empty input draws nothing. The first point starts the path and each further
        // three points add one curve, with leftovers ignored. len 7 gives two curves, len 6 gives
        // one.
        if (points != null && points.length > 0) {
            VectorPath path = this.pathPool.obtain(this.state.getFillType());
            Point p0 = points[0];
            path.moveTo(p0.x, p0.y);
            int n = Math.min(len, points.length);
            for (int i = 1; i + 2 < n; i += 3) {
                Point p1 = points[i];
                Point p2 = points[i + 1];
                Point p3 = points[i + 2];
                path.cubicTo(p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
            }
            this.emitPath(path, false);
            this.pathPool.recycle(path);
        }
    }

    /**
     * Remove a command from the command table.
     * @param idx The index of the command
     */
    public final void removeCommand(int idx) {
        this.commandTable.remove(idx);
    }

    /**
     * Execute a command by index.
     * @param idx The command index
     */
    public final void runCommand(int idx) {
        Command2 cmd = this.commandTable.get(idx);
        if (cmd != null) {
            cmd.execute(this);
        }
    }

    /**
     * Set the viewport rendering mode.
     * @param mode The mode
     */
    public final void setMode(int mode) {
        // Modes 7 and 1 turn aspect keeping off. Every other mode turns it on.
        if (mode == 7 || mode == 1) {
            this.viewport.setKeepAspect(false);
        } else {
            this.viewport.setKeepAspect(true);
        }
        this.viewport.mode = mode;
    }

    /**
     * Set the current fill rule.
     * @param rule The rule
     */
    public final void setFillRule(int rule) {
        // Rule 1 selects even-odd. Every other value, including 2, selects winding.
        Path.FillType fillType = Path.FillType.WINDING;
        if (rule == 2) {
            fillType = Path.FillType.WINDING;
        } else if (rule == 1) {
            fillType = Path.FillType.EVEN_ODD;
        }
        this.state.setFillType(fillType);
    }

    /**
     * Draw a path.
     * @param path The path
     */
    public final void drawPath(VectorPath path) {
        if (path != null) {
            this.canvas.strokePath(path);
        }
    }

    /**
     * Add cubic Bezier curves to the current path.
     * @param points Six coordinates per curve
     * @param len The number of values to use
     */
    public final void polyBezierTo(int[] points, int len) {
        if (this.currentPath == null) {
            this.currentPath = this.pathPool.obtain(this.state.getFillType());
        }
        int n = points == null ? 0 : Math.min(len, points.length);
        if (points != null && points.length > 0) {
            // Six values per curve. A partial group at the end is ignored.
            for (int j = 0; j + 5 < n; j += 6) {
                this.currentPath.cubicTo(points[j], points[j + 1], points[j + 2], points[j + 3], points[j + 4], points[j + 5]);
            }
        }
        // Immediate mode restarts at the last two values. With n = 12 that is the end point of the
        // second curve.
        if (!this.hasPendingFill()) {
            this.drawPath(this.currentPath);
            this.currentPath.reset();
            if (n >= 2) {
                this.currentPath.moveTo(points[n - 2], points[n - 1]);
            }
        }
    }

    /**
     * Fill the supplied path.
     * @param path The path to fill
     */
    public final void clipPath(VectorPath path) {
        if (path != null) {
            this.canvas.fillPath(path);
        }
    }

    /**
     * Emit a path as a filled path.
     * @param path The path to add
     */
    public final void addPath(VectorPath path) {
        this.emitPath(path, true);
    }

    /**
     * Delete internal resources.
     */
    public final void destroy() {
        // The context cannot draw after this, because state, canvas and pool are gone. The
        // resources list is the one passed in, so clearing it also empties the caller's list.
        this.surface = null;
        this.resources.clear();
        this.viewport = null;
        this.canvas = null;
        this.state = null;
        this.commandTable.destroy();
        this.stateStack.clear();
        this.pathPool.poolIndex = 0;
        this.pathPool.pool = null;
    }

    /**
     * Update the viewport's transform.
     */
    public final void updateViewport() {
        this.viewport.updateTransform();
    }

    public final CanvasPainter2 getCanvas() {
        return this.canvas;
    }

    public final Viewport getViewport() {
        return this.viewport;
    }

    public final GraphicsState getState() {
        return this.state;
    }

    public final CommandTable getCommandTable() {
        return this.commandTable;
    }

    public final Path.FillType getFillType() {
        return this.state.getFillType();
    }

    /**
     * Save the current state to the state stack.
     */
    public final void save() {
        // Records the canvas clip bounds in the live state first, so restore can reapply them with
        // REPLACE.
        this.state.setClipRect(this.canvas.canvas.getClipBounds());
        GraphicsState state = this.state.copy();
        this.stateStack.push(state);
    }

    /**
     * Restore the last saved state from the state stack.
     */
    public final void restore() {
        // An empty stack is a no-op. copyFrom takes the popped state's objects by reference.
        // destroy then clears only the popped object's fields, so the live state keeps those
        // objects.
        if (!this.stateStack.empty()) {
            GraphicsState state = this.stateStack.pop();
            this.state.copyFrom(state);
            this.canvas.canvas.clipRect(state.getClipRect(), Region.Op.REPLACE);
            state.destroy();
        }
    }

    /**
     * Close the current path.
     */
    public final void closePath() {
        this.finishPath(true);
    }

    /**
     * Start a new pending path and reset the path matrix.
     */
    public final void resetState() {
        // Creates the pending path if absent, keeping an existing one's contents. From then on
        // shapes collect there instead of being drawn.
        this.state.setFillType2(this.state.getFillType());
        this.state.resetPathMatrix();
    }

    /**
     * Flush the current path.
     */
    public final void flushPath() {
        // Unlike closePath, this acts only when a pending path exists, and it leaves the path
        // open.
        if (this.state.path != null) {
            this.finishPath(false);
        }
    }

    /**
     * Check whether the state holds a pending path.
     * @return if a pending path exists
     */
    public final boolean hasPendingFill() {
        return this.state.path != null;
    }

    /**
     * Check if a path is being evaluated.
     * @return if a path is currently being parsed
     */
    public final boolean hasCurrentPath() {
        return this.currentPath != null;
    }

    public final VectorPath getCurrentPath() {
        return this.currentPath;
    }
}
