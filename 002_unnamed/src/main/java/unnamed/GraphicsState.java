package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * An object that stores information about the current rendering state.
 */
public final class GraphicsState {
    protected StrokeState clipState;
    protected Rect clipRect;
    protected int miterLimit;
    protected VectorPath path;
    protected Fill3 fillColor;
    protected Fill3 strokeColor;
    protected Path.FillType fillType;
    /**
     * Accumulated viewport scale factors, kept apart from matrix. getScaleX reads the matrix, not
     * these fields.
     */
    protected float scaleX;
    protected float scaleY;
    /**
     * Current transform. scale, translate and transform all pre-concatenate onto it.
     */
    protected Matrix matrix;
    protected Matrix pathMatrix;

    public GraphicsState() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.matrix = new Matrix();
        this.fillType = Path.FillType.WINDING;
        this.miterLimit = 10;
        this.pathMatrix = new Matrix();
    }

    /**
     * Set the path transformation matrix.
     * @param matrix The matrix
     */
    public final void setPathMatrix(Matrix matrix) {
        this.pathMatrix = matrix;
    }

    /**
     * Start a new pending path with the given fill type, reusing the existing one if present.
     * @param fillType The fill type
     */
    public final void setFillType2(Path.FillType fillType) {
        // Keeps the contents of an existing pending path and only changes its fill type.
        if (this.path == null) {
            this.path = new VectorPath(fillType);
        } else {
            this.path.setFillType(fillType);
        }
    }

    /**
     * Set the clipping rectangle.
     * @param rect The rectangle
     */
    public final void setClipRect(Rect rect) {
        this.clipRect = rect;
    }

    /**
     * Copy state from another state.
     * @param state The state to copy
     */
    public final void copyFrom(GraphicsState state) {
        // Shares references rather than copying. Later changes to matrix, pathMatrix or path
        // through either state affect both.
        this.fillColor = state.fillColor;
        this.clipState = state.clipState;
        this.strokeColor = state.strokeColor;
        this.matrix = state.matrix;
        this.clipRect = state.clipRect;
        this.fillType = state.fillType;
        this.miterLimit = state.miterLimit;
        this.pathMatrix = state.pathMatrix;
        this.path = state.path;
        this.scaleX = state.scaleX;
        this.scaleY = state.scaleY;
    }

    /**
     * Set the fill color.
     * @param color The color
     */
    public final void setFillColor(Fill3 color) {
        this.fillColor = color;
    }

    /**
     * Set the current path.
     * @param path The new path
     */
    public final void setPath(VectorPath path) {
        this.path = path;
    }

    /**
     * Set the clipping state.
     * @param state The state
     */
    public final void setClipState(StrokeState state) {
        this.clipState = state;
    }

    /**
     * Set the miter limit.
     * @param miterLimit The limit
     */
    public final void setMiterLimit(int miterLimit) {
        this.miterLimit = miterLimit;
    }

    /**
     * Append a transform matrix.
     * @param matrix The matrix
     */
    public final void postConcatPathMatrix(Matrix matrix) {
        this.pathMatrix.postConcat(matrix);
    }

    /**
     * Set the stroke color.
     * @param color The color
     */
    public final void setStrokeColor(Fill3 color) {
        this.strokeColor = color;
    }

    /**
     * Add a path to the current path.
     * @param path The path to add
     */
    public final void drawPath(VectorPath path) {
        // Without a pending path the added path is dropped. With a path matrix the geometry is
        // transformed as it is appended.
        if (this.path != null) {
            if (this.pathMatrix != null) {
                this.path.appendPath(path, this.pathMatrix);
            } else {
                this.path.addPath(path);
            }
        }
    }

    /**
     * Release the references held by this state.
     */
    public final void destroy() {
        // Only this object's references are nulled, so objects still held by another state stay
        // intact. scale, translate and transform need resetMatrix first.
        this.fillColor = null;
        this.clipState = null;
        this.strokeColor = null;
        this.matrix = null;
        this.clipRect = null;
        this.fillType = null;
        this.pathMatrix = null;
        this.path = null;
    }

    /**
     * Get the current fill type.
     * @return The fill type
     */
    public final Path.FillType getFillType() {
        return this.fillType;
    }

    /**
     * Get the scale in the x axis.
     * @return The x scale
     */
    public final float getScaleX() {
        // Derived from the matrix, so it can differ from the scaleX field.
        return ShapeUtils.getScaleX(this.matrix);
    }

    /**
     * Reset the current CTM.
     */
    public final void resetMatrix() {
        // Recreates the matrix after destroy has nulled it.
        if (this.matrix == null) {
            this.matrix = new Matrix();
            return;
        }
        this.matrix.reset();
    }

    /**
     * Get the clipping rectangle.
     * @return The clipping rectangle
     */
    public final Rect getClipRect() {
        return this.clipRect;
    }

    /**
     * Get the miter limit.
     * @return The miter limit
     */
    public final int getMiterLimit() {
        return this.miterLimit;
    }

    /**
     * Reset the path matrix.
     */
    public final void resetPathMatrix() {
        if (this.pathMatrix == null) {
            this.pathMatrix = new Matrix();
            return;
        }
        this.pathMatrix.reset();
    }

    /**
     * Get the current path.
     * @return The path
     */
    public final VectorPath getPath() {
        return this.path;
    }

    /**
     * Create a new state from the current one.
     * @return A copy of this state
     */
    public final GraphicsState copy() {
        GraphicsState state = new GraphicsState();
        state.fillColor = this.fillColor;
        state.clipState = this.clipState;
        state.strokeColor = this.strokeColor;
        // Matrices and path are duplicated, so the saved copy is unaffected by later changes.
        // Fill, stroke, clip state and clip rect stay shared.
        state.matrix = new Matrix(this.matrix);
        state.clipRect = this.clipRect;
        state.fillType = this.fillType;
        state.miterLimit = this.miterLimit;
        state.pathMatrix = new Matrix(this.pathMatrix);
        state.scaleX = this.scaleX;
        state.scaleY = this.scaleY;
        if (this.path != null) {
            state.path = this.path.copy();
        }
        return state;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * Initialize the default rendering state.
     */
    public final void reset() {
        // Matrix, path matrix and scale factors are left unchanged.
        this.strokeColor = ColorValue2.WHITE;
        this.fillColor = ColorValue2.BLACK;
        this.clipState = new StrokeState();
        this.miterLimit = 10;
        this.fillType = Path.FillType.WINDING;
        this.path = null;
    }

    /**
     * Scale the CTM.
     * @param x The x scale
     * @param y The y scale
     */
    public final void scale(float x, float y) {
        this.matrix.preScale(x, y);
    }

    /**
     * Set the current fill type.
     * @param fillType The fill type
     */
    public final void setFillType(Path.FillType fillType) {
        this.fillType = fillType;
    }

    /**
     * Concatenate a matrix to the CTM.
     * @param matrix The transform
     */
    public final void transform(Matrix matrix) {
        this.matrix.preConcat(matrix);
    }

    /**
     * Translate the coordinate system.
     * @param x The x offset
     * @param y The y offset
     */
    public final void translate(float x, float y) {
        // A zero translation leaves the matrix untouched.
        if (x == 0.0f && y == 0.0f) {
            return;
        }
        this.matrix.preTranslate(x, y);
    }
}
