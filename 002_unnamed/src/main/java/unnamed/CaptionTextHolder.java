/*
 * Declares one abstract accessor that returns caption text as a String.
 */
package unnamed;

public abstract class CaptionTextHolder {
	public abstract String getCaptionText();
}
