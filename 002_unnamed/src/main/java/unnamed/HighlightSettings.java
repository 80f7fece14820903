/*
 * Abstract holder that exposes a single string value from its subclass.
 */
package unnamed;

public abstract class HighlightSettings {

	public abstract String getValue();
}
