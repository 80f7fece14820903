package unnamed;

/**
 * Base wrapper for shapes carrying "path" and "adj" attributes.
 *
 */
public abstract class PathShape extends VmlShapeBase {
	/**
	 * Construct Java representation of a path shape element.
	 */
	public PathShape(org.dom4j.Element node) {
		super(node);
	}

	/**
	 * @return whether the "path" attribute is present.
	 */
	public final boolean hasPath() {
		// True exactly when getPathAttribute would return non-null. The attribute stays on the element.
		org.dom4j.Attribute attr = node.attribute("path");
		if (attr != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return value of the "adj" attribute.
	 */
	public final String getAdj() {
		// Returned unparsed, and null when absent.
		org.dom4j.Attribute attr = node.attribute("adj");
		return (attr != null) ? attr.getValue() : null;
	}

	/**
	 * @return value of the "path" attribute.
	 */
	public final String getPathAttribute() {
		org.dom4j.Attribute attr = node.attribute("path");
		return (attr != null) ? attr.getValue() : null;
	}
}
