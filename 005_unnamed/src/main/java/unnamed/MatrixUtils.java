/*
 * Builds Android Matrix objects from six affine values given column by column. The values are
 * converted to the row-major nine-value layout that Matrix.setValues expects, with a fixed 0 0 1
 * bottom row.
 */
package unnamed;

import android.graphics.Matrix;

public final class MatrixUtils {

    public static void setMatrixValues(Matrix matrix, float m00, float m10, float m01, float m11,
            float m02, float m12) {
        // Example: 2,0,0,3,5,7 become rows 2 0 5 / 0 3 7 / 0 0 1, which scales by 2 and 3 and
        // translates by (5,7).
        matrix.setValues(new float[] { m00, m01, m02, m10, m11, m12, 0, 0, 1 });
    }

    /**
     * Uses the first six entries in the same order; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void setMatrixValues(Matrix matrix, float[] values) {
        setMatrixValues(matrix, values[0], values[1], values[2], values[3], values[4],
                values[5]);
    }

    public static Matrix newMatrix(float m00, float m10, float m01, float m11,
            float m02, float m12) {
        Matrix matrix = new Matrix();
        setMatrixValues(matrix, m00, m10, m01, m11, m02, m12);
        return matrix;
    }

    public static Matrix createMatrix(float[] values) {
        return newMatrix(values[0], values[1], values[2], values[3], values[4],
                values[5]);
    }
}
