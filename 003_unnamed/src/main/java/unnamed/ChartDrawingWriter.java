/*
 * Writes, through the supplied XmlVisitor, the xdr:graphicFrame element that places a chart or a
 * diagram in a drawing. writeChartFrame and writeDiagramFrame both use writeFrameProperties for
 * the name and id and writeTransform for position and size. They differ only in the graphicData
 * payload: one chart relationship id, or four diagram relationship ids. Each startTag is closed by
 * a matching endTag in reverse order. Attributes and namespaces are written right after the
 * startTag they belong to.
 */
package unnamed;

public final class ChartDrawingWriter {


    /**
     * Frame types for writeFrameProperties. They only choose the prefix of the frame name.
     */
    public static byte TYPE_CHART = 0;

    public static byte TYPE_DIAGRAM = 1;

    /**
     * The name is a prefix chosen by type, followed by the index, and the id is index + 1. For
     * example, a chart at index 3 gets a name ending in "3" and id 4.
     */
    private static void writeFrameProperties(XmlVisitor writer, int index, byte type) {
        writer.startTag("xdr", "nvGraphicFramePr");
        writer.startTag("xdr", "cNvPr");
        String name = null;
        if (type == TYPE_CHART) {
            name = "图表 " + index;
        } else if (type == TYPE_DIAGRAM) {
            name = "图示 " + index;
        }
        writer.writeAttribute("name", name);
        writer.writeIntAttribute("id", index + 1);
        writer.endTag("xdr", "cNvPr");
        writer.startTag("xdr", "cNvGraphicFramePr");
        writer.endTag("xdr", "cNvGraphicFramePr");
        writer.endTag("xdr", "nvGraphicFramePr");

    }

    /**
     * Every frame gets offset (0, 0) and extent 0 by 0. No position or size comes from the caller.
     */
    private static void writeTransform(XmlVisitor writer) {
        writer.startTag("xdr", "xfrm");
        writer.startTag("a", "off");
        writer.writeIntAttribute("x", 0);
        writer.writeIntAttribute("y", 0);
        writer.endTag("a", "off");
        writer.startTag("a", "ext");
        writer.writeIntAttribute("cx", 0);
        writer.writeIntAttribute("cy", 0);
        writer.endTag("a", "ext");
        writer.endTag("xdr", "xfrm");

    }

    public final void writeChartFrame(XmlVisitor writer, String chartRelId, int id) {
        writer.startTag("xdr", "graphicFrame");
        writer.writeAttribute("macro", "");
        writeFrameProperties(writer, id, TYPE_CHART);
        writeTransform(writer);
        writer.startTag("a", "graphic");
        writer.startTag("a", "graphicData");
        writer.writeAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.startTag("c", "chart");
        // The c and r prefixes are declared on the chart element itself, so the element does not
        // rely on declarations from enclosing elements.
        writer.writeNamespace("c", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        writer.writeAttributeRaw("r", "id", chartRelId);
        writer.endTag("c", "chart");
        writer.endTag("a", "graphicData");
        writer.endTag("a", "graphic");
        writer.endTag("xdr", "graphicFrame");

    }

    public final void writeDiagramFrame(XmlVisitor writer, String dataId, String layoutId, String quickStyleId, String colorsId, int id) {
        writer.startTag("xdr", "graphicFrame");
        writer.writeAttribute("macro", "");
        writeFrameProperties(writer, id, TYPE_DIAGRAM);
        writeTransform(writer);
        writer.startTag("a", "graphic");
        writer.startTag("a", "graphicData");
        writer.writeAttribute("uri", "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        writer.startTag("dgm", "relIds");
        writer.writeNamespace("dgm", "http://schemas.openxmlformats.org/drawingml/2006/diagram");
        writer.writeNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
        // The four ids go to r:dm, r:lo, r:qs and r:cs in that order, matching the dataId,
        // layoutId, quickStyleId and colorsId parameters.
        writer.writeAttributeRaw("r", "dm", dataId);
        writer.writeAttributeRaw("r", "lo", layoutId);
        writer.writeAttributeRaw("r", "qs", quickStyleId);
        writer.writeAttributeRaw("r", "cs", colorsId);
        writer.endTag("dgm", "relIds");
        writer.endTag("a", "graphicData");
        writer.endTag("a", "graphic");
        writer.endTag("xdr", "graphicFrame");


    }


}
