/*
 * Streams one xdr:pic drawing element for an embedded image: a numbered name and id, a blip that
 * points at the relationship id s through r:embed, and a rectangle geometry that the image is
 * stretched to fill.
 */
package unnamed;

public final class PictureWriter2 {
	/**
	 * Writes picture data to XML document.
	 */
	public final void writePicture(final XmlVisitor xmlVisitor, final String s, final int n) {
		xmlVisitor.startTag("xdr", "pic");
		xmlVisitor.startTag("xdr", "nvPicPr");
		xmlVisitor.startTag("xdr", "cNvPr");
		// Name is a fixed prefix plus n and the id is n + 1, so n = 3 gives the prefix followed by
		// "3" and id 4.
		xmlVisitor.writeAttribute("name", "\u56fe\u7247 " + n);
		xmlVisitor.writeIntAttribute("id", n + 1);
		xmlVisitor.endTag("xdr", "cNvPr");
		xmlVisitor.startTag("xdr", "cNvPicPr");
		xmlVisitor.endTag("xdr", "cNvPicPr");
		xmlVisitor.endTag("xdr", "nvPicPr");
		xmlVisitor.startTag("xdr", "blipFill");
		xmlVisitor.startTag("a", "blip");
		// The r prefix is declared on the blip so that the r:embed attribute that follows
		// resolves.
		xmlVisitor.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		xmlVisitor.writeAttributeRaw("r", "embed", s);
		xmlVisitor.endTag("a", "blip");
		xmlVisitor.startTag("a", "stretch");
		xmlVisitor.startTag("a", "fillRect");
		xmlVisitor.endTag("a", "fillRect");
		xmlVisitor.endTag("a", "stretch");
		xmlVisitor.endTag("xdr", "blipFill");
		xmlVisitor.startTag("xdr", "spPr");
		xmlVisitor.startTag("a", "prstGeom");
		xmlVisitor.writeAttribute("prst", "rect");
		xmlVisitor.endTag("a", "prstGeom");
		xmlVisitor.endTag("xdr", "spPr");
		xmlVisitor.endTag("xdr", "pic");
	}
}
