/*
 * Immutable Value wrapper around a string, which may be null; toString prints the class name
 * followed by the string in brackets.
 */
package unnamed;

public final class StringHolder implements Value {

	private final String value;

	public StringHolder(String value) {
		this.value = value;
	}
	public final String getValue() {
		return value;
	}
	public final String toString() {
		StringBuffer sb = new StringBuffer(64);
		sb.append(getClass().getName()).append(" [");
		sb.append(value).append("]");
		return sb.toString();
	}


}
