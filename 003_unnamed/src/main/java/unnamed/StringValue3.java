/*
 * Immutable text value that rejects null, so equality and hash code can rely on the text; two
 * instances holding the same characters are equal.
 */
package unnamed;

public final class StringValue3 implements Textual  {
	/**
	 * Shared instance for empty text.
	 */
	public static final StringValue3 EMPTY = new StringValue3("");
	private final String text;
	
	public StringValue3(String value) {
		if (value == null) {
			throw new IllegalArgumentException("value must not be null");
		}
		this.text = value;
	}
	
	/**
	 * Builds from a parse token, which must be a RawStringToken or the cast throws
	 * ClassCastException.
	 */
	public StringValue3(FormulaToken token) {
		this((((RawStringToken) token).getValue()));
	}

	@Override
	public final String getText() {
		return text;
	}
	
	public final boolean equals(Object obj) {
		if (!(obj instanceof StringValue3)) {
			return false;
		}
		return ((StringValue3)obj).text.equals(text);
	}

	public final int hashCode() {
		return text.hashCode();
	}
	
	public final String toString() {
		StringBuilder sb = new StringBuilder(64);
		sb.append(getClass().getName()).append(" [");
		sb.append(text).append("]");
		return sb.toString();
	}

}
