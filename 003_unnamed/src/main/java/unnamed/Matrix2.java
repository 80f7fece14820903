package unnamed;

/**
 * A straightforward, minimal, row-major matrix implementation for doubles to
 * be used for fast internal computation of matrix operations which require many
 * operations.
 */
public final class Matrix2 {
    /**
     * data holds the entries row-major: entry (y, x) sits at index y * width + x, so in a 2x3
     * matrix entry (1, 2) is at index 5.
     */
    int height, width;
    double[] data;

    /**
     * Create a matrix of the given dimensions. The values of the matrix will be
     * 0.
     *
     * @param height The vertical size of the matrix.
     *
     * @param width The width of the matrix.
     */
    public Matrix2(int height, int width) {
        // A new double array is zero-filled, which gives the all-zero matrix.
        this(height, width, new double[height * width]);
    }

    /**
     * Create a matrix backed by the provided data. The given array has to have
     * a length of exactly {@code height * width}.
     *
     * @param height The height of the matrix.
     *
     * @param width The width of the matrix.
     *
     * @param data The data used for the matrix. This will <b>not</b> be
     * copied.
     *
     * @throws IllegalArgumentException If the provided array does not have a
     * length of exactly {@code height * width}.
     */
    public Matrix2(int height, int width, double[] data) {
        // The array is kept as given, so later writes to the caller's array show up in this matrix
        // and the other way round.
        if (data.length != height * width) throw new IllegalArgumentException();
        this.height = height;
        this.width = width;
        this.data = data;
    }

    /**
     * Exports the current internal matrix into a general {@link ValueMatrix}.
     *
     * @param m The matrix to convert.
     *
     * @return A representation as a {@link ValueMatrix}.
     */
    public static ValueMatrix toValueMatrix(Matrix2 m) {
        Value[] values = new Value[m.height * m.width];

        // NaN entries are exported as NOT_AVAILABLE and every other value as a NumberValue, using
        // the same row-major index as data.
        for (int y = 0; y < m.height; y++) {
            for (int x = 0; x < m.width; x++) {
                double v = m.get(y, x);
                if (Double.isNaN(v)) {
                    values[m.width * y + x] = ErrorValue.NOT_AVAILABLE;
                } else {
                    values[m.width * y + x] = new NumberValue(v);
                }
            }
        }

        return new ValueMatrix(m.height, m.width, values);
    }

    /**
     * Converts a general {@link Value} into a {@link Matrix2} if possible.
     *
     * @param value The value to be converted.
     *
     * @return A matrix representing this operation.
     *
     * @throws ErrorValueException Thrown in case that the value cannot be
     * converted so simply.
     */
    public static Matrix2 fromValue(Value value) throws ErrorValueException {
        // A reference is dereferenced once and must then yield a single number, which becomes a
        // 1x1 matrix.
        if (value instanceof ReferenceValue) {
            value = ((ReferenceValue) value).getInnerValue();
            if (value instanceof ErrorValue) {
                throw new ErrorValueException((ErrorValue) value);
            } else if (!(value instanceof NumberValue)) {
                throw new ErrorValueException(ErrorValue.VALUE);
            }

            return new Matrix2(1, 1, new double[]{((NumberValue) value).getNumberValue()});
        } else if (value instanceof Array2DValue) {
            Array2DValue array = (Array2DValue) value;
            double[] data = new double[array.getHeight() * array.getWidth()];

            // The first error cell aborts the whole conversion with that error, and any other
            // non-number cell fails with VALUE.
            for (int y = 0; y < array.getHeight(); y++) {
                for (int x = 0; x < array.getWidth(); x++) {
                    Value v = array.getValue(y, x);

                    if (v instanceof ErrorValue) {
                        throw new ErrorValueException((ErrorValue) v);
                    } else if (!(v instanceof NumberValue)) {
                        throw new ErrorValueException(ErrorValue.VALUE);
                    }

                    data[array.getWidth() * y + x] = ((NumberValue) v).getNumberValue();
                }
            }

            return new Matrix2(array.getHeight(), array.getWidth(), data);
        } else if (value instanceof ValueMatrix) {
            ValueMatrix valueMatrix = (ValueMatrix) value;
            double[] data = new double[valueMatrix.getRowCount() * valueMatrix
                    .getColumnCount()];

            for (int y = 0; y < valueMatrix.getRowCount(); y++) {
                for (int x = 0; x < valueMatrix.getColumnCount(); x++) {
                    Value v = valueMatrix.getCell(y, x);
                    // Unlike the Array2DValue branch, cells here may be references and are
                    // dereferenced before being checked.
                    if (v instanceof ReferenceValue) {
                        v = ((ReferenceValue) v).getInnerValue();
                    }

                    if (v instanceof ErrorValue) {
                        throw new ErrorValueException((ErrorValue) v);
                    } else if (!(v instanceof NumberValue)) {
                        throw new ErrorValueException(ErrorValue.VALUE);
                    }

                    data[valueMatrix.getColumnCount() * y + x] = ((NumberValue) v)
                            .getNumberValue();
                }
            }

            return new Matrix2(valueMatrix.getRowCount(), valueMatrix
                            .getColumnCount(), data);
        } else if (value instanceof ErrorValue) {
            throw new ErrorValueException((ErrorValue) value);
        } else if (!(value instanceof NumberValue)) {
            throw new ErrorValueException(ErrorValue.VALUE);
        }

        return new Matrix2(1, 1, new double[]{((NumberValue) value).getNumberValue()});
    }

    /**
     * Get the entry with the given coordinate. {@code (0, 0)} denotes the
     * top-left corner of the matrix.
     *
     * @param y The y coordinate (row) of the point.
     *
     * @param x The x coordinate (column) of the point.
     *
     * @return The value of the (y, x) (row-major ordering) entry.
     */
    public final double get(int y, int x) {
        // The explicit check is needed because a column past the width would otherwise quietly
        // read an entry of the next row in the flat array.
        if (y < 0 || y >= this.height || x < 0 || x >= this.width)
            throw new IndexOutOfBoundsException();

        return this.data[y * this.width + x];
    }

    /**
     * Reshape this matrix into a new matrix holding a copy of the data.
     *
     * @param newHeight The height of the new matrix.
     * @param newWidth The width of the new matrix.
     *
     * @throws IllegalArgumentException Thrown if the number of elements
     * contained in the array does not match the new dimensions.
     *
     * @return The reshaped matrix.
     */
    public final Matrix2 reshape(int newHeight, int newWidth) {
        // The row-major order is kept, so reshaping 2x3 into 3x2 keeps entries 0..5 in order, and
        // the data is copied so the result shares no array with this matrix.
        if (newHeight * newWidth != this.height * this.width) {
            throw new IllegalArgumentException();
        }

        return new Matrix2(newHeight, newWidth, this.data.clone());
    }

    /**
     * Swap two rows in the matrix.
     *
     * @param y1 The first row.
     *
     * @param y2 The second row.
     */
    public final void swapRows(int y1, int y2) {
        // Each element goes through get and set, so an out-of-range row index throws
        // IndexOutOfBoundsException before any entry is changed.
        for (int x = 0; x < this.width; x++) {
            double v = this.get(y1, x);
            this.set(y1, x, this.get(y2, x));
            this.set(y2, x, v);
        }
    }

    /**
     * Set an entry with the given coordinates. {@code (0, 0)} denotes the
     * top-left corner of the matrix.
     *
     * @param y The y coordinate (row) of the point.
     *
     * @param x The x coordinate (column) of the point.
     *
     * @param value The value of the entry to be set.
     */
    public final void set(int y, int x, double value) {
        if (y < 0 || y >= this.height || x < 0 || x >= this.width)
            throw new IndexOutOfBoundsException();
        this.data[y * this.width + x] = value;
    }

    /**
     * Clone this matrix. This is an alias of {@link #copy()}.
     *
     * @return The copied version of the current matrix.
     *
     * @throws CloneNotSupportedException Never thrown.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Built on copy rather than super.clone, so the data array is duplicated and not shared.
        return this.copy();
    }

    /**
     * Create the transpose of this matrix as a new object.
     *
     * @return The transposed version of the current matrix.
     */
    public final Matrix2 transpose() {
        // Entry (y, x) of the result is entry (x, y) of this matrix, so a 2x3 matrix becomes 3x2.
        Matrix2 t = new Matrix2(this.width, this.height, new double[this.data.length]);
        for (int y = 0; y < t.height; y++) {
            for (int x = 0; x < t.width; x++) {
                t.set(y, x, this.get(x, y));
            }
        }

        return t;
    }

    /**
     * Clone the contents of this matrix into a new object.
     *
     * @return The copied version of the current matrix.
     */
    public final Matrix2 copy() {
        return new Matrix2(this.height, this.width, this.data.clone());
    }

    /**
     * The height of the matrix.
     *
     * @return The vertical dimension of the matrix.
     */
    public final int getHeight() {
        return this.height;
    }

    /**
     * The width of the matrix.
     *
     * @return The horizontal dimension of the matrix.
     */
    public final int getWidth() {
        return this.width;
    }

    /**
     * Get a string representation of the current matrix. This should only be
     * used for simple visual cases, not for machine readable serialization.
     *
     * @return A detailed string representation of the matrix.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[\n");
        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                // Every value, including the last one in a row, is followed by ", ".
                sb.append(this.get(y, x)).append(", ");
            }

            sb.append("\n");
        }
        sb.append("]");

        return sb.toString();
    }
}
