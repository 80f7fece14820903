/*
 * Writes one text-style element for a style table record. Version 0 becomes p:titleStyle and is
 * filled by TableWriter2, version 1 becomes p:bodyStyle and is filled by GroupConverter, and
 * version 4 becomes p:otherStyle and is filled by RunArrayRenderer. Each writer gets this
 * converter's shape tree and geometry context. Any other version, or a record that is not a
 * TableBox, appends nothing.
 */
package unnamed;

public final class StyleConverter extends PresetShapeBase {
    public StyleConverter(final NodeTree ctx) {
        super(ctx);
    }

    /**
     * Stores the context that the delegated writers receive; the single-argument constructor does
     * not set it here.
     */
    public StyleConverter(final NodeTree ctx, final PptContext geom) {
        super(ctx);

        this.geometry = geom;
    }

    /**
     * The new element is appended under endNode, and the writer fills it through that element's
     * own end node, so the style content nests inside it.
     */
    public final void convertStyle(final PptRecord alignmentRects, final EndNode endNode) {
        if ((alignmentRects instanceof TableBox)) {
            TableBox node = (TableBox) alignmentRects;
            NodeIndex nodeIndex = new NodeIndex(endNode);
            ElementNode el;
            EndNode elementEndNode;

            if (node.getVersion() == 0) {
                el = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_TITLESTYLE);
                elementEndNode = el.getEndNode();
                TableWriter2 tableWriter = new TableWriter2(this.shape, this.geometry);

                tableWriter.writeTable(node, elementEndNode);
            } else if (node.getVersion() == 1) {
                el = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_BODYSTYLE);
                elementEndNode = el.getEndNode();
                GroupConverter groupWriter = new GroupConverter(this.shape, this.geometry);

                groupWriter.writeGroup(node, elementEndNode);
            } else if (node.getVersion() == 4) {
                el = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_OTHERSTYLE);
                elementEndNode = el.getEndNode();

                RunArrayRenderer r = new RunArrayRenderer(this.shape, this.geometry);

                r.applyRuns(node, elementEndNode);
            }
        }
    }
}
