/*
 * Wraps endnotePr and, on class initialization, registers Endnote.TYPE for endnotePr-endnote
 * children; the constructor only stores the node.
 */
package unnamed;

public class EndnotePr extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"endnotePr",
	};

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/wordprocessingml/2006/main",
				"endnotePr-endnote", Endnote.TYPE);
	}

	public static final Class<?> elementClass = EndnotePr.class;

	public EndnotePr(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

}
