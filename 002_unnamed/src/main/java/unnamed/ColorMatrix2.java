package unnamed;

/**
 * A 4x5 color matrix stored row by row in 20 floats. Entry (row r, column c) sits at r * 5 + c,
 * and column 4 holds the offset.
 */
public final class ColorMatrix2 {

	private final float[] values = new float[20];
	
	/**
	 * Creates an identity instance.
	 */
	public ColorMatrix2() {
		this.reset();
	}
	
	/**
	 * Copy constructor.
	 */
	public ColorMatrix2(ColorMatrix2 source) {
		System.arraycopy(source.values, 0, this.values, 0, 20);
	}
	
	/**
	 * Creates a new instance with given values.
	 */
	public ColorMatrix2(float[] values) {
		System.arraycopy(values, 0, this.values, 0, 20);
	}
	
	private void reset() {
		final float[] m = this.values;
		for (int i = 19; i > 0; i--) m[i] = 0.0F;
		// Indices 0, 6, 12 and 18 form the diagonal. The loop above stops before index 0, which is
		// set to 1 here instead.
		m[18] = m[12] = m[6] = m[0] = 1.0F;
	}
	
	/**
	 * Sets this 4x5 matrix to the product of the given matrix and this one.
	 */
	public final void multiply(ColorMatrix2 other) {
		
		// The product is always built in a fresh array and copied back, so x is never overwritten
		// while it is still being read.
		final float[] dst = (other == this || this == this) ? new float[20] : this.values;
		
		final float[] y = other.values;
		final float[] x = this.values;
		
		int i, j = i = 0;
		do {
			int k = 0;
			do {
				dst[i] = y[j + 0] * x[k + 0]
						+ y[j + 1] * x[k + 5]
						+ y[j + 2] * x[k + 10]
						+ y[j + 3] * x[k + 15];
				i++;
			} while (++k < 4);
			// This matrix's offsets pass through other's rows, then other's own offset is added,
			// as if both had a fifth row 0 0 0 0 1.
			dst[i] = y[j + 0] * x[4]
					+ y[j + 1] * x[9]
					+ y[j + 2] * x[14]
					+ y[j + 3] * x[19] + y[j + 4];
			i++;
		} while ((j += 5) < 20);
		
		if (dst != this.values) {
			System.arraycopy(dst, 0, this.values, 0, 20);
		}
	}
	
	/**
	 * Returns the internal float array.
	 */
	public final float[] getArray() {
		return this.values;
	}
	
	public final void set(float[] values) {
		System.arraycopy(values, 0, this.values, 0, 20);
	}
	
}
