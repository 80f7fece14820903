package unnamed;

/**
 * A number met while a formula is evaluated.
 */
public final class NumberValue implements Textual {

	public static final NumberValue ZERO = new NumberValue(0);

	private final double value;

	public NumberValue(double value) {
		this.value = value;
	}

	public final double getNumberValue() {
		return value;
	}

	/**
	 * Whole numbers print without a fraction, e.g. 3 rather than 3.0.
	 */
	@Override
	public final String getText() {
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
			return Long.toString((long) value);
		}
		return Double.toString(value);
	}

	public final String toString() {
		return getClass().getName() + " [" + getText() + "]";
	}
}
