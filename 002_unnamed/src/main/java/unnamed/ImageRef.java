/*
 * Abstract holder for one string value supplied by the subclass.
 */
package unnamed;

public abstract class ImageRef {

	public abstract String getValue();
}
