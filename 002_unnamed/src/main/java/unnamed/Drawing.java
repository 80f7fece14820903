/*
 * Wraps a drawing element whose inline or anchor child comes from the wordprocessingDrawing
 * namespace rather than the main one. Its static block registers those two children under the
 * plain keys inline and anchor, without the parent-tag prefix used for keys in the main namespace.
 * The getters wrap whichever child exists and return null otherwise.
 */
package unnamed;

public class Drawing extends XmlBinding {

	private static final String[] tagNames = new String[] {
		"drawing",
	};

	static {
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"inline", InlineDrawing.type);
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
				"anchor", AnchorDrawing.type);
	}

	public static final Class<?> elementClass = Drawing.class;

	public Drawing() {
	}

	public Drawing(final org.dom4j.Element node) {
		this.document = null;
		this.node = node;
	}

	@Override
	public final void bind(org.dom4j.Element element) {
		super.bind(element);
	}

	public final InlineDrawing getInline() {
		org.dom4j.Element child = getChildNode("inline");
		return (child != null ? new InlineDrawing(child) : null);
	}

	public final AnchorDrawing getAnchor() {
		final org.dom4j.Element child = getChildNode("anchor");
		return (child != null ? new AnchorDrawing(child) : null);
	}

}
