package unnamed;

/**
 * Wrapper for the "imagedata" element.
 *
 */
public class ImageData2 extends XmlBinding {
	static private final String[] elementNames = { "imagedata", };
	static public final Class<?> elementClass = ImageData2.class;

	/** namespace for r:id attribute */
	static protected final org.dom4j.Namespace relationshipNamespace = new org.dom4j.Namespace("r",
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships");

	/**
	 * Construct Java representation of the "imagedata" element.
	 */
	public ImageData2(org.dom4j.Element node) {
		super();
		cachedValue = null;
		this.node = node;
	}

	/**
	 * @return wrapper for the optional "id" attribute in the relationships namespace.
	 */
	public final SignedTwips getId() {
		// Built fresh on each call. dom4j matches namespace URI and local name, so only an "id" in
		// the relationships namespace is found, and any prefix works.
		org.dom4j.QName qname = new org.dom4j.QName("id", relationshipNamespace);
		org.dom4j.Attribute attr = node.attribute(qname);
		return (attr != null) ? new SignedTwips(attr) : null;
	}
}
