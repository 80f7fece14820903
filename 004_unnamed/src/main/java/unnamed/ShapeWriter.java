/*
 * Converts one shape container record into a presentation shape element under a given parent node.
 * A container whose property record holds property 260 is handed entirely to PictureWriter. Any
 * other container gets a connector or ordinary shape element, and the shared PptContext is reset
 * before ShapeApplier and ShapeOutlineWriter fill in geometry and outline. Text then takes one of
 * three paths: the WordArt writer when property 255 exists, TextBodyConverter when a text box
 * child exists, or a built-in empty centered body. Every helper gets the same node tree and
 * context, so what one writes into the context is visible to the next.
 */
package unnamed;

import java.util.Iterator;

public final class ShapeWriter
extends PresetShapeBase {
    /**
     * Assigns no PptContext, yet writeShape resets and passes on this.geometry for every
     * non-picture shape, so the context has to be set before such shapes are written.
     */
    public ShapeWriter(NodeTree nodeTree) {
        super(nodeTree);
    }

    /**
     * Keeps the caller's context, so state written by the helpers stays visible to whoever owns
     * that context.
     */
    public ShapeWriter(NodeTree nodeTree, PptContext pptContext) {
        super(nodeTree);
        this.geometry = pptContext;
    }

    /**
     * A null container, or one missing the shape record or the property record, writes nothing.
     * Otherwise parentNode receives one shape element, or whatever PictureWriter writes for a
     * picture.
     */
    public final void writeShape(ShapeContainer shapeContainer, EndNode parentNode) {
        if (shapeContainer == null) {
            return;
        }
        // Pictures are detected before the shape record is checked, so a picture is delegated even
        // when it has no shape record.
        ChangeListener3 shapeProperties = (ChangeListener3)shapeContainer.getChildRecord((short) -4085);
        if ((shapeProperties != null ? shapeProperties.getProperty(260) : null) != null) {
            PictureWriter pictureWriter = new PictureWriter(this.shape, this.geometry);
            pictureWriter.writePicture(shapeContainer, parentNode);
            return;
        }
        ShapeRecord3 shapeAtom = (ShapeRecord3)shapeContainer.getChildRecord((short) -4086);
        shapeProperties = (ChangeListener3)shapeContainer.getChildRecord((short) -4085);
        // changeSink is optional and is passed on to the outline and WordArt writers even when
        // null.
        ChangeSink changeSink = (ChangeSink)shapeContainer.getChildRecord((short) -3806);
        if (shapeAtom == null || shapeProperties == null) {
            return;
        }
        NodeIndex nodeIndex = new NodeIndex(parentNode);
        // The shape type is the instance of the shape record; 32 is a connector.
        int shapeType = shapeAtom.getShapeType();
        // shape types 32 to 40 are written as connectors
        boolean isConnector = shapeType >= 32 && shapeType <= 40;
        // For example, shape type 20 gives a plain shape element and 32 gives a connector element.
        OfficeXmlElement shapeElement = isConnector ? OfficeXmlElement.P2006_CXNSP : OfficeXmlElement.P2006_SP;
        ElementNode shapeNode = this.shape.appendElement(nodeIndex, shapeElement);
        EndNode shapeEndNode = shapeNode.getEndNode();
        // The reset happens before any helper runs, so each shape starts from the context's reset
        // state instead of whatever the previous shape left there.
        this.geometry.reset();
        ShapeApplier shapeApplier = new ShapeApplier(this.shape, this.geometry);
        // Geometry is written before the outline, and both helpers append under shapeEndNode, so
        // the order of these two calls fixes the order of their output.
        shapeApplier.applyShape(shapeContainer, shapeEndNode, isConnector);
        ShapeOutlineWriter shapeOutlineWriter = new ShapeOutlineWriter(this.shape, this.geometry);
        shapeOutlineWriter.writeShapeOutline(shapeContainer, shapeAtom, shapeProperties, shapeEndNode, changeSink);
        ParagraphStyleSource paragraphStyleSource = null;
        // Looks under child -4079 for tag container 5000 and checks each of its 5002 children. The
        // loop never stops early, so when several tags match, the last one supplies the style
        // source.
        ShapeContainer childContainer = (ShapeContainer)shapeContainer.getChildRecord((short) -4079);
        if (childContainer != null) {
            ShapeContainer tagContainer = (ShapeContainer)childContainer.getChildRecord((short) 5000);
            if (tagContainer != null) {
                Iterator iterator = tagContainer.childIterator();
                while (iterator.hasNext()) {
                    ShapeContainer tagRecord = (ShapeContainer)iterator.next();
                    if (tagRecord.getRecordType() != 5002) continue;
                    RawRecord blipData = (RawRecord)tagRecord.getChildRecord((short) 5003);
                    byte[] header = new byte[8];
                    // Only the first 8 bytes are copied, enough to read the type at offset 2.
                    // blipData must exist and hold at least 8 bytes for this copy to succeed.
                    System.arraycopy(blipData.getData(), 0, header, 0, 8);
                    if (ByteUtil.readShort(header, 2) != ParagraphStyleSource.RECORD_TYPE) continue;
                    // The whole data array is parsed from offset 0, header included.
                    paragraphStyleSource = new ParagraphStyleSource(blipData.getData(), 0, blipData.getData().length);
                }
            }
        }
        // When property 255 exists, only the WordArt writer can add text, and only if bit 14 is
        // set or property 192 exists. In every other case of that branch the shape gets no text
        // body at all.
        IntProperty flagProperty = (IntProperty)shapeProperties.getProperty(255);
        if (flagProperty != null) {
            if (PropertyUtils.getFlagBit(flagProperty, 14) || shapeProperties.getProperty(192) != null) {
                WordArtTextBodyWriter wordArtTextBodyWriter = new WordArtTextBodyWriter(this.shape, this.geometry);
                wordArtTextBodyWriter.writeWordArtBody(shapeAtom, shapeProperties, shapeEndNode, changeSink);
            }
        } else {
            ShapeContainer textBoxRecord = (ShapeContainer)shapeContainer.getChildRecord((short) -4083);
            if (textBoxRecord != null) {
                TextBodyData textBodyData = new TextBodyData(textBoxRecord);
                // The style source found above goes with the text body and stays null when no tag
                // matched.
                TextBodyConverter textBodyConverter = new TextBodyConverter(this.shape, this.getGeometry(), paragraphStyleSource);
                textBodyConverter.convertTextBody(textBodyData, shapeEndNode, shapeProperties);
            } else {
                int bodyShapeType = shapeAtom.getShapeType();
                // shapes without text still get an empty centered text body, connectors and unknown types do not
                boolean needsEmptyBody = !(bodyShapeType >= 32 && bodyShapeType <= 40) && bodyShapeType >= 0 && bodyShapeType <= 202;
                // For example, type 1 gets the empty body, while 35, -1 and 203 do not.
                if (needsEmptyBody) {
                    // One cursor is used for the whole body. Moving it back after appending txBody
                    // and p is what places bodyPr and pPr relative to those new elements.
                    NodeIndex bodyIndex = new NodeIndex(shapeEndNode);
                    this.shape.appendElement(bodyIndex, OfficeXmlElement.P2006_TXBODY);
                    bodyIndex.movePreviousNode();
                    ElementNode bodyPrNode = this.shape.appendElement(bodyIndex, OfficeXmlElement.A2006_BODYPR);
                    if (shapeProperties != null) {
                        bodyPrNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, VAlign.CTR);
                        bodyPrNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, Shadow.NONE);
                        bodyPrNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RTLCOL, Integer.valueOf(0));
                        // Property 136 selects the direction: 0 horizontal, 1 EA vertical, 2 and 5
                        // vertical, 3 VERT270, 4 Mongolian. Any other value stays horizontal, and
                        // horizontal is never written, so value 3 writes VERT270 and value 9
                        // writes nothing.
                        IntProperty directionProperty = (IntProperty)shapeProperties.getProperty(136);
                        if (directionProperty != null) {
                            TextDirection textDirection = TextDirection.HORZ;
                            int direction = directionProperty.getIntValue();
                            switch (direction) {
                                case 0: {
                                    textDirection = TextDirection.HORZ;
                                    break;
                                }
                                case 1: {
                                    textDirection = TextDirection.EAVERT;
                                    break;
                                }
                                case 2: 
                                case 5: {
                                    textDirection = TextDirection.VERT;
                                    break;
                                }
                                case 3: {
                                    textDirection = TextDirection.VERT270;
                                    break;
                                }
                                case 4: {
                                    textDirection = TextDirection.MONGOLIANVERT;
                                }
                            }
                            if (textDirection != TextDirection.HORZ) {
                                bodyPrNode.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT, textDirection);
                            }
                        }
                    }
                    // lstStyle and then p are appended with the same cursor after bodyPr, giving
                    // the body its fixed child order.
                    this.shape.appendElement(bodyIndex, OfficeXmlElement.A2006_LSTSTYLE);
                    this.shape.appendElement(bodyIndex, OfficeXmlElement.A2006_P);
                    bodyIndex.movePreviousNode();
                    // The single empty paragraph is centered, and its end-of-paragraph run
                    // properties carry fixed language and alternate language values.
                    ElementNode paragraphPrNode = this.shape.appendElement(bodyIndex, OfficeXmlElement.A2006_PPR);
                    paragraphPrNode.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, TextAlign.CTR);
                    ElementNode endParaRunPrNode = this.shape.appendElement(bodyIndex, OfficeXmlElement.A2006_ENDPARARPR);
                    endParaRunPrNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_LANG, "zh-CN");
                    endParaRunPrNode.setProperty(OoxmlPropertyTag.PR_A2006_ENDPARARPR_ALTLANG, "en-US");
                }
            }
        }
    }
}
