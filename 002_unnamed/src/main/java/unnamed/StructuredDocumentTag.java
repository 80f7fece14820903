/*
 * Wraps a dom4j element for sdt, keeping it as node and leaving document null.
 */
package unnamed;

public final class StructuredDocumentTag extends XmlBinding {

	public static final String[] ELEMENT_NAMES = { "sdt" };
	public static final Class<?> TYPE = StructuredDocumentTag.class;

	public StructuredDocumentTag(org.dom4j.Element id) {
		this.document = null;
		this.node = id;
	}

}
