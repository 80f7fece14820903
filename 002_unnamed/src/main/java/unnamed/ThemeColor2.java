/*
 * Abstract holder for one string value supplied by a subclass.
 */
package unnamed;

public abstract class ThemeColor2 {

	public abstract String getValue();
}
