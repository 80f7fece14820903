package unnamed;

/**
 * Writes the p:spPr of a .ppt picture: its transform, a rect preset geometry, and the picture's
 * line and outer shadow (the picture itself is the blip fill written before it).
 */
public final class PictureShapeWriter extends PresetShapeBase {
    public PictureShapeWriter(NodeTree nodeTree, PptContext pptContext) {
        super(nodeTree);
        this.geometry = pptContext;
    }

    public final void writePictureShape(ShapeContainer container, ShapeRecord3 shapeAtom,
            ChangeListener3 properties, EndNode pictureEnd, ChangeSink changeSink) {
        ElementNode spPr = this.shape.appendElement(new NodeIndex(pictureEnd), OfficeXmlElement.P2006_SPPR);
        EndNode spPrEnd = spPr.getEndNode();
        FloatRectangle bounds = ShapeOutlineWriter.writeTransform(this.shape, container, shapeAtom, properties, spPrEnd);
        if (bounds != null) {
            new PresetGeometryWriter(this.shape).writePresetGeometry(properties, spPrEnd, true, 75, "rect", bounds);
        }
        if (properties == null) {
            return;
        }
        // A picture's line is drawn only when it sets one.
        new ShapeLineWriter(this.shape, this.geometry).writeLine(properties, spPrEnd, changeSink, true, false);
        new OuterShadowWriter(this.shape, this.geometry).writeOuterShadow(properties, spPrEnd);
    }
}
