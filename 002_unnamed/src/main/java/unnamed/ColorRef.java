/*
 * Abstract holder that exposes one string value supplied by a subclass.
 */
package unnamed;

public abstract class ColorRef {

	public abstract String getValue();
}
