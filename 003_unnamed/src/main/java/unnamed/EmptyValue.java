package unnamed;

/**
 * The value of a blank cell or of an argument left out of a function call.
 */
public final class EmptyValue implements Value {

	public static final EmptyValue INSTANCE = new EmptyValue();
	/** The same instance, under the name some functions use for a left-out argument. */
	public static final EmptyValue EMPTY = INSTANCE;

	private EmptyValue() {
	}

	public final String toString() {
		return getClass().getName() + " []";
	}
}
