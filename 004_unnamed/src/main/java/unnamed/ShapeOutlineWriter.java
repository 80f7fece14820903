package unnamed;

/**
 * Writes the p:spPr of a .ppt shape: its transform (anchor, rotation, flips), preset geometry,
 * fill, line and outer shadow, each through the converter's own writer.
 */
public final class ShapeOutlineWriter extends PresetShapeBase {
    public ShapeOutlineWriter(NodeTree nodeTree, PptContext pptContext) {
        super(nodeTree);
        this.geometry = pptContext;
    }

    /**
     * Writes the transform of a shape into spPr and returns the bounds read from its anchor
     * (client anchor 0xF010, else child anchor 0xF00F), or null when it has none.
     */
    static FloatRectangle writeTransform(NodeTree tree, ShapeContainer container, ShapeRecord3 shapeAtom,
            ChangeListener3 properties, EndNode spPrEnd) {
        ElementNode xfrm = tree.appendElement(new NodeIndex(spPrEnd), OfficeXmlElement.A2006_XFRM);
        // Property 4 holds the rotation in 16.16 fixed degrees; DrawingML counts 60000ths.
        IntProperty rotation = properties != null ? (IntProperty) properties.getProperty(4) : null;
        int rot = rotation != null ? (int) Math.round(rotation.getIntValue() / 65536.0 * 60000.0) : 0;
        if (rot != 0) {
            xfrm.setProperty(OoxmlPropertyTag.PR_A2006_XFRM_ROT, Integer.valueOf(rot));
        }
        if (shapeAtom != null && (shapeAtom.getFlags() & ShapeRecord3.FLAG_FLIPHORIZ) != 0) {
            xfrm.setProperty(OoxmlPropertyTag.PR_A2006_XFRM_FLIPH, Integer.valueOf(1));
        }
        if (shapeAtom != null && (shapeAtom.getFlags() & ShapeRecord3.FLAG_FLIPVERT) != 0) {
            xfrm.setProperty(OoxmlPropertyTag.PR_A2006_XFRM_FLIPV, Integer.valueOf(1));
        }
        BlipRecord anchor = container.getRecord((short) -4080);
        if (anchor == null) {
            anchor = container.getRecord((short) -4081);
        }
        if (anchor == null) {
            return null;
        }
        ShapeOffsetWriter offsetWriter = new ShapeOffsetWriter(tree);
        offsetWriter.writeOffsetAndExtent(anchor, xfrm.getEndNode(), rot);
        return offsetWriter.getBounds();
    }

    /** Whether a shape is filled: fill flags 447 with the use bit set decide, else it is. */
    static boolean isFilled(ChangeListener3 properties) {
        IntProperty fill = (IntProperty) properties.getProperty(447);
        return fill == null || (fill.getValue() & 0x00100000) == 0 || (fill.getValue() & 0x10) != 0;
    }

    public final void writeShapeOutline(ShapeContainer container, ShapeRecord3 shapeAtom,
            ChangeListener3 properties, EndNode shapeEnd, ChangeSink changeSink) {
        ElementNode spPr = this.shape.appendElement(new NodeIndex(shapeEnd), OfficeXmlElement.P2006_SPPR);
        EndNode spPrEnd = spPr.getEndNode();
        FloatRectangle bounds = writeTransform(this.shape, container, shapeAtom, properties, spPrEnd);
        int shapeType = shapeAtom.getShapeType();
        // Text boxes (202) and rectangles are plain rects without adjust values.
        boolean isRect = shapeType == 1 || shapeType == 202;
        String preset = getPresetName(shapeType);
        if (bounds != null && !isRect && ("min".equals(preset) || "nil".equals(preset))) {
            // no preset for the shape type (a freeform, or no type at all): its own paths and guides
            new FreeformGeometryWriter(this.shape).writeGeometry(properties, spPrEnd, shapeType);
        } else if (bounds != null) {
            new PresetGeometryWriter(this.shape).writePresetGeometry(properties, spPrEnd, isRect, shapeType,
                    preset, bounds);
        }
        // Connectors (32..40) have no fill, and their line is required.
        boolean isConnector = shapeType >= 32 && shapeType <= 40;
        boolean filled = !isConnector && isFilled(properties);
        if (!isConnector) {
            new FillWriter(this.shape, this.geometry).writeFill(properties, spPrEnd, changeSink);
        }
        new ShapeLineWriter(this.shape, this.geometry).writeLine(properties, spPrEnd, changeSink, filled,
                isConnector || shapeType != 202);
        new OuterShadowWriter(this.shape, this.geometry).writeOuterShadow(properties, spPrEnd);
    }
}
