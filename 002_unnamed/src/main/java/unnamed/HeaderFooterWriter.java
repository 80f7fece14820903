/*
 * Writes a header part (w:hdr) or a footer part (w:ftr). Both public methods call one shared
 * routine. That routine opens the root element with the WordprocessingML, drawing, relationship
 * and VML namespace declarations, writes the story content between the pair's first and second
 * offsets, and then closes the same element.
 */
package unnamed;

public final class HeaderFooterWriter {
	public static void writeHeader(IntPair3 rangeLimits, TextDocument layerInfo, TrackedXmlWriter writer, int editCondition) throws ReadIoException {
		HeaderFooterWriter.writeHeaderFooter("w:hdr", rangeLimits, layerInfo, writer, editCondition);
	}

	private static void writeHeaderFooter(String elementName, IntPair3 rangeLimits, TextDocument layerInfo, TrackedXmlWriter writer, int editCondition) throws ReadIoException {
		writer.beginElement(elementName, "xmlns:w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main", "xmlns:wp",
				"http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "xmlns:r",
				"http://schemas.openxmlformats.org/officeDocument/2006/relationships", "xmlns:v",
				"urn:schemas-microsoft-com:vml", "xmlns:w10", "urn:schemas-microsoft-com:office:word", "xmlns:o",
				"urn:schemas-microsoft-com:office:office");
		int d = rangeLimits.getFirst();
		int limit = rangeLimits.getSecond();
		// The pair's first value is the start and its second the limit; editCondition is passed on
		// unchanged.
		DocumentWriter2.writeContent(layerInfo, d, limit, 0, writer, editCondition);
		writer.endElement(elementName);
	}

	public static void writeFooter(IntPair3 rangeLimits, TextDocument layerInfo, TrackedXmlWriter writer, int editCondition) throws ReadIoException {
		HeaderFooterWriter.writeHeaderFooter("w:ftr", rangeLimits, layerInfo, writer, editCondition);
	}
}
