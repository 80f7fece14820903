/*
 * Builds a p:txStyles element under the given end node and converts every style table of a
 * ColorMapHolder into it, in array order. Each table gets a fresh StyleConverter that shares this
 * converter's shape tree and geometry.
 */
package unnamed;

public final class StylesConverter extends PresetShapeBase {
    public StylesConverter(final NodeTree ctx) {
        super(ctx);
    }

    public StylesConverter(final NodeTree ctx, final PptContext geom) {
        super(ctx);

        this.geometry = geom;
    }

    /**
     * The record must be a ColorMapHolder or the cast throws; txStyles is appended even when the
     * table array is empty.
     */
    public final void convertStyles(final PptRecord alignmentRects, final EndNode endNode) {
        NodeIndex nodeIndex = new NodeIndex(endNode);
        ElementNode textStyles = this.shape.appendElement(nodeIndex, OfficeXmlElement.P2006_TXSTYLES);
        ColorMapHolder colorMapHolder = (ColorMapHolder) alignmentRects;
        TableBox[] styles = colorMapHolder.getTables();
        int len = styles.length;

        for (int i = 0; i < len; i++) {
            TableBox node = styles[i];
            StyleConverter styleConverter = new StyleConverter(this.shape, this.geometry);

            styleConverter.convertStyle(node, textStyles.getEndNode());
        }
    }
}
