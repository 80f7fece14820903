/*
 * Wraps a documentType element, storing only its dom4j node and a null document.
 */
package unnamed;

public class DocumentType3 extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"documentType",
	};

	public static final Class<?> elementClass = DocumentType3.class;

	public DocumentType3(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
