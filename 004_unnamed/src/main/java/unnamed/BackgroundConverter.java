/*
 * Writes a slide background under a cSld node. applyBackground reads the shape's property record,
 * then either appends a bg element with a bgPr child and fills it, or writes nothing. When
 * property 390 is present, the fill goes to FillWriter or BlipFillConverter. Otherwise two flag
 * properties may veto the background before FillWriter runs. Nodes go into the shape tree held by
 * PresetShapeBase.
 */
package unnamed;

public final class BackgroundConverter extends PresetShapeBase {
    public BackgroundConverter(NodeTree node) {
        super(node);
    }

    public BackgroundConverter(NodeTree shapeTree, PptContext geometry) {
        super(shapeTree);
        this.geometry = geometry;
    }

    public final void applyBackground(ShapeContainer shape, EndNode cSldElement) {
        int result = 0;
        if (shape != null) {
            ChangeListener3 properties = (ChangeListener3) shape.getChildRecord((short) -4085);
            ChangeSink targetNode = (ChangeSink) (Object) shape.getChildRecord((short) -3806);
            ShapeProperty backgroundTargetRef = properties.getProperty(390);
            NodeIndex cSldPr = new NodeIndex(cSldElement);
            if (backgroundTargetRef != null) {
                Node2 bg = this.shape.appendElement(cSldPr, OfficeXmlElement.P2006_BG);
                NodeIndex bgPr = new NodeIndex(bg.getEndNode());
                Node2 bgPrEndNode = this.shape.appendElement(bgPr, OfficeXmlElement.P2006_BGPR);
                // A value of exactly 1 selects FillWriter; any other value writes a blipFill
                // element instead.
                if ((((IntProperty) properties.getProperty(384)).getIntValue() == 1)) {
                    new FillWriter(this.shape, geometry).writeFill(properties, bgPrEndNode.getEndNode(), targetNode);
                } else {
                    new BlipFillConverter(this.shape, geometry).writeBlipFill(properties, targetNode, bgPrEndNode.getEndNode(), OfficeXmlElement.A2006_BLIPFILL);
                }
            } else {
                IntProperty fillStyle = (IntProperty) properties.getProperty(831);
                if (fillStyle != null) {
                    int flags = fillStyle.getIntValue();
                    // Only flags with both 0x10000 and bit 0 set leave result at 1: 0x10001
                    // continues, while 0x10000 or 0x1 return with no background. A missing
                    // property skips this check.
                    if ((((flags & 0x10000) == 0x10000) ? true : false)) {
                        result = (((flags & 1) == 1)) ? 1 : 0;
                    }
                    if (result == 0) {
                        return;
                    }
                }
                result = 0;
                IntProperty lineStyle = (IntProperty) properties.getProperty(447);
                if (lineStyle != null) {
                    int flags = lineStyle.getIntValue();
                    boolean hasLineWithBlip = (flags & 0x100000) == 0x100000;
                    // The veto fires only when 0x100000 is set and 0x10 is clear: 0x100000
                    // returns, while 0x100010 or 0x10 go on to write the fill.
                    if ((hasLineWithBlip) &&
                            ((flags & 0x10) != 16)) {
                        result = 0;
                    } else {
                        result = 1;
                    }
                    if (result == 0) {
                        return;
                    }
                }
                Node2 bg = this.shape.appendElement(cSldPr, OfficeXmlElement.P2006_BG);
                NodeIndex bgPr = new NodeIndex(bg.getEndNode());
                Node2 bgPrEndNode = this.shape.appendElement(bgPr, OfficeXmlElement.P2006_BGPR);
                new FillWriter(this.shape, geometry).writeFill(properties, bgPrEndNode.getEndNode(), targetNode);
            }
        }
    }
}
