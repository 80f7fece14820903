/*
 * Wraps a documentProtection element, keeping its dom4j node and a null document; no attributes
 * are read here.
 */
package unnamed;

public class DocumentProtection extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"documentProtection",
	};

	public static final Class<?> elementClass = DocumentProtection.class;

	public DocumentProtection(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
