/*
 * Appends a text element at the given node and, when a buffer is supplied, a text node holding its
 * full contents; a null buffer leaves the element empty.
 */
package unnamed;

public final class TextRunWriter2 extends PresetShapeBase {

	public TextRunWriter2(NodeTree shape) {
		super(shape);
	}

	public TextRunWriter2(NodeTree shape, PptContext context) {
		super(shape);
		geometry = context;
	}

	public final void writeText(StringBuffer stringbuffer, EndNode node) {
		NodeIndex nodeNI = new NodeIndex(node);
		ElementNode textNode = shape.appendElement(nodeNI, OfficeXmlElement.A2006_T);
		EndNode textEnd = textNode.getEndNode();
		if (stringbuffer != null) {
			PlaceholderType srcPlaceholderType = geometry.getPlaceholderType();
			// A non-empty footer placeholder also stores its text minus the first character in the
			// header/footer entry keyed by the low 16 bits of the current id; id 0x00030007 uses
			// key 7.
			if (srcPlaceholderType == PlaceholderType.ftr && stringbuffer.length() > 0) {
				int id = geometry.getCurrentId() & 0xFFFF;
				geometry.getHeaderFooterSet(id).getEntry(srcPlaceholderType)
						.setText(stringbuffer.substring(1));
			}
			String textString = stringbuffer.toString();
			new TextNode(textString, new NodeIndex(textEnd));
		}
	}
}
