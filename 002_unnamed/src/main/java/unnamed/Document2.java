/*
 * Wraps the root document element and registers Body.TYPE for the document-body key when the class
 * initializes.
 */
package unnamed;

public class Document2 extends XmlBinding {

	public static final String[] tagNames = new String[] {
		"document",
	};

	public static final Class<?> elementClass = Document2.class;

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"document-body", Body.TYPE);
	}

	public Document2(final org.dom4j.Element node) {
		// Enforced only when assertions are enabled.
		assert(node != null);
		this.document = null;
		this.node = node;
	}

}
