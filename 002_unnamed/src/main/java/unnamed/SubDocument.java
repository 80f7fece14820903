/*
 * Binds subDoc and six further element names listed in ELEMENT_NAMES, wrapping the given element.
 */
package unnamed;

public class SubDocument extends XmlBinding {

	public static final Class<?> TYPE = SubDocument.class;

	private static final String[] ELEMENT_NAMES = { "subDoc",
			"attachedTemplate", "src", "recipientData", "dataSource",
			"headerSource", "printerSettings" };

	public SubDocument(org.dom4j.Element id) {
		this.document = null;
		this.node = id;
	}

	/**
	 * Returns null without an id attribute; otherwise wraps that attribute as a SignedTwips.
	 */
	public final SignedTwips getIdRef() {
		SignedTwips i = null;
		final org.dom4j.Element element = node;
		final org.dom4j.Attribute a1 = this.node.attribute("id");
		if (a1 != null) {
			i = new SignedTwips(a1);
		}
		return i;
	}
}
