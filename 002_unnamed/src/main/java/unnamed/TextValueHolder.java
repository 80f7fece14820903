/*
 * Declares one abstract accessor that returns a text value as a String.
 */
package unnamed;

public abstract class TextValueHolder {
	public abstract String getTextValue();
}
