package unnamed;

/**
 * A boolean met while a formula is evaluated; there are only the two instances TRUE and FALSE.
 */
public final class BoolValue implements Textual {

	public static final BoolValue FALSE = new BoolValue(false);
	public static final BoolValue TRUE = new BoolValue(true);

	private final boolean value;

	private BoolValue(boolean value) {
		this.value = value;
	}

	public static BoolValue valueOf(boolean b) {
		return b ? TRUE : FALSE;
	}

	public final boolean getBooleanValue() {
		return value;
	}

	public final double getNumberValue() {
		return value ? 1 : 0;
	}

	@Override
	public final String getText() {
		return value ? "TRUE" : "FALSE";
	}

	public final String toString() {
		return getClass().getName() + " [" + getText() + "]";
	}
}
