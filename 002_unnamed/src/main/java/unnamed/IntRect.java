package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

/** Defines a cartesian rectangle with <code>int</code> precision. */
public final class IntRect {
    /** The x, y, width and height values. */
    public int x, y, width, height;

    /** Creates a empty cartesian rectangle. */
    public IntRect() {
        super();
    }

    /** Creates a rectangle with <code>x, y</code> the top left corner location and its <code>width</code> and {@code height}. */
    public IntRect(int x, int y, int width, int height) {
        super();
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public IntRect(IntRect other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
    }

    /** Returns a new transformed rectangle. */
    final public IntRect transform(Matrix coordMatrix) {
        float[] m = new float[9];
        coordMatrix.getValues(m);
        float mxX = m[Matrix.MSCALE_X];
        float mxXY = m[Matrix.MSKEW_X];
        float mxY = m[Matrix.MTRANS_X];
        float mxYX = m[Matrix.MSKEW_Y];
        float mxYY = m[Matrix.MSCALE_Y];
        float mxT = m[Matrix.MTRANS_Y];

        IntRect bounds = new IntRect();
        bounds.x = Math.round(x * mxX + y * mxXY + mxY);
        bounds.y = Math.round(x * mxYX + y * mxYY + mxT); // set transformed to Rectangle
        bounds.width = Math.round(width * mxX + height * mxXY);
        bounds.height = Math.round(width * mxYX + height * mxYY);

        return bounds;
    }

    /** Returns a new rectangle. */
    public final Rect toRect() {
        return new Rect(x, y, x + width, y + height);
    }

    /** Return the string representation of this cartesian rectangle. */
    @Override
    public final String toString() {
        StringBuilder buffer = new StringBuilder("x  ").append(x);
        buffer.append("\ny  ").append(y);
        buffer.append("  \nwidth  ").append(width);
        buffer.append("  \nheight  ").append(height);
        return buffer.toString();
    }
}
