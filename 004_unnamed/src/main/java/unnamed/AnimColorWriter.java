/*
 * Converts a color-animation timing record into an animClr element. Its color-space and direction
 * attributes come from the record's extra atoms, and BehaviorWriter adds the behavior child.
 * Optional by, from and to children then come from the record's color scheme. Both write and
 * writeColorNode append through the shape tree held by NodeWriter and move the shared NodeIndex
 * cursor, so write resets that cursor to the animClr end node before each later child.
 */
package unnamed;

import java.util.List;

public final class AnimColorWriter
        extends NodeWriter {
    AnimColorWriter(NodeTree drawing, ShapeIdAllocator service) {
        super(drawing, service);
    }

    /**
     * Appends the wrapper element given as type, then one color child chosen by the record's
     * class; a record of none of the three handled classes leaves the wrapper empty.
     */
    private void writeColorNode(IndexRecord2 record, OfficeXmlElement type, NodeIndex nodeIndex) {
        shape.appendElement(nodeIndex, type);
        nodeIndex.movePreviousNode();
        if (record instanceof TripleValueRecord) {
            TripleValueRecord cvr = (TripleValueRecord) record;
            ElementNode srgb = shape.appendElement(nodeIndex, OfficeXmlElement.A2006_SRGBCLR);
            int r = cvr.getFirstValue();
            // The three components are packed into one int with the first value in the lowest byte
            // and the third in the highest: first 0x12, second 0x34 and third 0x56 give 0x563412
            // before hex conversion.
            int b = cvr.getThirdValue() << 16;
            int g = cvr.getSecondValue() << 8;
            srgb.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ByteUtils.toHex(r + g + b));
        } else {
            if ((record instanceof TripleIndexRecord)) {
                TripleIndexRecord hvr = (TripleIndexRecord) record;
                ElementNode hslNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_HSL);
                // Hue is scaled from 0..255 to 60000ths of a degree, so 255 gives 21600000; the
                // long literal keeps 255 * 360 * 60000, about 5.5 billion, from overflowing int.
                hslNode.setProperty(OoxmlPropertyTag.PR_P2006_HSL_H, (int) (hvr.getFirstValue() * 360L * 60000 / 255));
                // Lightness comes from the third value and saturation from the second, each scaled
                // from 0..255 to thousandths of a percent: 255 gives 100000 and 128 gives 50196.
                hslNode.setProperty(OoxmlPropertyTag.PR_P2006_HSL_L, (hvr.getThirdValue() * 100 * 1000 / 255));
                hslNode.setProperty(OoxmlPropertyTag.PR_P2006_HSL_S, (hvr.getSecondValue() * 100 * 1000 / 255));
            } else {
                if ((record instanceof SingleIndexRecord)) {
                    // An index record is resolved against color scheme 0 of the style table and
                    // then written as an srgbClr value.
                    int color = PptContext.getColorByIndex(((SingleIndexRecord) record).getIndex(),
                            context.styleTable.getColorScheme(0));
                    shape.appendElement(nodeIndex, OfficeXmlElement.A2006_SRGBCLR).
                            setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, ByteUtils.toHex(color));
                }
            }
        }
    }

    @Override
    public final void write(PptRecord timing, NodeIndex nodeIndex) {
        StyleContainer styleContainer;
        ParagraphGroup paragraphGroup;
        // Only TimingContainer and TimingLeaf are read, and both casts require the body to be a
        // StyleContainer. Any other timing type leaves both locals null, so animClr and the
        // behavior are still written but no attributes or color children.
        if ((timing instanceof TimingContainer)) {
            StyleContainer container = (StyleContainer) ((TimingContainer) timing).getBody();
            paragraphGroup = container.getParagraphGroup();
            styleContainer = container;
        } else {
            paragraphGroup = null;
            styleContainer = null;
            if ((timing instanceof TimingLeaf)) {
                StyleContainer container = (StyleContainer) ((TimingLeaf) timing).getBody();
                paragraphGroup = container.getParagraphGroup();
                styleContainer = container;
            }
        }
        ElementNode animClrNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_ANIMCLR);
        nodeIndex.movePreviousNode();
        BehaviorWriter behaviorWriter = new BehaviorWriter(shape, context);
        if (styleContainer != null) {
            styleContainer.getColorScheme();
            ParagraphGroup header = styleContainer.getParagraphGroup();
            if (header != null) {
                AtomListBox extras = header.getExtras();
                if (extras != null) {
                    // Each atom value is read as a little-endian int. Kind 4 picks the color space
                    // (0 RGB, 1 HSL) and kind 5 the direction (0 clockwise, 1 counter-clockwise);
                    // other kinds and values set nothing.
                    for (DataValueBox atom : (List<DataValueBox>) extras.getAtomList()) {
                        int type = atom.getKind();
                        int colorModel;
                        if (type == 4) {
                            colorModel = ByteUtils.readIntLe(atom.getValue());
                            if (colorModel == 0) {
                                animClrNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMCLR_CLRSPC, ColorModel.RGB);
                            } else {
                                if (colorModel == 1) {
                                    animClrNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMCLR_CLRSPC, ColorModel.HSL);
                                }
                            }
                        } else {
                            if (type == 5) {
                                colorModel = ByteUtils.readIntLe(atom.getValue());
                                if (colorModel == 0) {
                                    animClrNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMCLR_DIR, Rotation2.CW);
                                } else {
                                    if (colorModel == 1) {
                                        animClrNode.setProperty(OoxmlPropertyTag.PR_P2006_ANIMCLR_DIR, Rotation2.CCW);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        behaviorWriter.writeBehavior(timing, paragraphGroup, nodeIndex);
        if (styleContainer != null) {
            ColorSchemeAtom colorScheme = styleContainer.getColorScheme();
            IndexRecord2 firstColor = colorScheme.getFirstColor();
            if (firstColor != null) {
                // Resetting to the animClr end node places by after whatever the behavior writer
                // appended, wherever that call left the cursor.
                nodeIndex.setNode(animClrNode.getEndNode());
                shape.appendElement(nodeIndex, OfficeXmlElement.P2006_BY);
                nodeIndex.movePreviousNode();
                if ((firstColor instanceof TripleValueRecord)) {
                    TripleValueRecord cvr = (TripleValueRecord) firstColor;
                    ElementNode rgbNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_RGB);
                    // Unlike writeColorNode, by uses per-channel thousandths of a percent rather
                    // than a packed hex value: 51 gives 20000. Only RGB and HSL records are
                    // handled here, so an index record leaves by without a child.
                    rgbNode.setProperty(OoxmlPropertyTag.PR_P2006_RGB_R, (cvr.getFirstValue() * 100 * 1000 / 255));
                    rgbNode.setProperty(OoxmlPropertyTag.PR_P2006_RGB_G, (cvr.getSecondValue() * 100 * 1000 / 255));
                    rgbNode.setProperty(OoxmlPropertyTag.PR_P2006_RGB_B, (cvr.getThirdValue() * 100 * 1000 / 255));
                } else {
                    if ((firstColor instanceof TripleIndexRecord)) {
                        TripleIndexRecord hvr = (TripleIndexRecord) firstColor;
                        ElementNode hslNode = shape.appendElement(nodeIndex, OfficeXmlElement.P2006_HSL);
                        hslNode.setProperty(OoxmlPropertyTag.PR_P2006_HSL_H, (int) (hvr.getFirstValue() * 360L * 60000 / 255));
                        hslNode.setProperty(OoxmlPropertyTag.PR_P2006_HSL_L, (hvr.getThirdValue() * 100 * 1000 / 255));
                        hslNode.setProperty(OoxmlPropertyTag.PR_P2006_HSL_S, (hvr.getSecondValue() * 100 * 1000 / 255));
                    }
                }
            }
            // from and to are each appended at the animClr end node, so with all three present the
            // order is by, from, to.
            IndexRecord2 secondColor = colorScheme.getSecondColor();
            if (secondColor != null) {
                nodeIndex.setNode(animClrNode.getEndNode());
                writeColorNode(secondColor, OfficeXmlElement.P2006_FROM, nodeIndex);
            }
            IndexRecord2 thirdColor = colorScheme.getThirdColor();
            if (thirdColor != null) {
                nodeIndex.setNode(animClrNode.getEndNode());
                writeColorNode(thirdColor, OfficeXmlElement.P2006_TO, nodeIndex);
            }
        }
    }
}
