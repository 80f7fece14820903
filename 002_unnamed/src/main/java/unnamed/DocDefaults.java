/*
 * Wraps the docDefaults element: its static block registers the run and paragraph default bindings
 * under docDefaults-rPrDefault and docDefaults-pPrDefault. Its two getters fetch those children by
 * local name, wrapping each child found in a new object or returning null.
 */
package unnamed;

public class DocDefaults extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"docDefaults",
	};

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"docDefaults-rPrDefault", RPrDefault.type);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"docDefaults-pPrDefault", ParagraphPropertiesDefault.TYPE);
	}

	public static final Class<?> elementClass = DocDefaults.class;

	public DocDefaults(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	public final ParagraphPropertiesDefault getPPrDefault() {
		final org.dom4j.Element child = getChildNode("pPrDefault");
		return (child != null ? new ParagraphPropertiesDefault(child) : null);
	}

	public final RPrDefault getRPrDefault() {
		final org.dom4j.Element child = getChildNode("rPrDefault");
		return (child != null ? new RPrDefault(child) : null);
	}

}
