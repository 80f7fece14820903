/*
 * Imports a graphic frame element into a FillColorNode frame by walking its XML with the context's
 * reader cursor in document order. readContent reads the shape id from the non-visual properties.
 * It then sets position and size from the transform, mapping them into the parent's space when the
 * parent is a ScaledShapeNode. Last, it dispatches on the payload inside the graphic data: tables,
 * diagrams and charts go to formatChildNode, an OLE object becomes a picture fill through
 * loadOleImage, and alternate content is searched for an OLE fallback picture. applyInBounds later
 * replaces the bounds with any measured rectangle and reports the frame's geometry as the
 * context's in-bounds.
 */
package unnamed;

public class GraphicFrameImporter extends BaseShapeImporter {
    /**
     * Starts true and is cleared when the fallback of an OLE object's alternate content holds a
     * picture, just before that picture is formatted.
     */
    private boolean allowPicture = true;

    /**
     * Passes each child to formatChildNode while the current node's type has children, so each
     * formatChildNode call has to move the cursor forward for the loop to end.
     */
    private void readTableRows(LayoutContext ctx) {
        // read all the table content
        while (ctx.reader.getNode().getNodeType().hasChildren()) {
            formatChildNode(ctx);
        }
    }

    private static void loadOleImage(LayoutContext ctx) {
        // The OLE object's shape id is matched against the shape ids in the first VML drawing
        // related to the reader's document, and the picture of the matching shape becomes the
        // frame's fill.
        String shapeId = (String) ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_P2006_OLEOBJ_SPID).getValue();
        Relationship rels = (Relationship) ctx.reader.getContainer().getDocument().getRelationships().getByKind(ContentType.RELATIONSHIPS_VMLDRAWING).toArray()[0];
        PackagePart vmlDrawingPart = ctx.presentation.getDocument().getMiscPart(rels.getTarget());
        // give up if the VML drawing cannot be indexed
        NodeIndex vmlIndex;
        try {
            // A NullPointerException here, for example from a null drawing part, returns without
            // setting any fill.
            vmlIndex = new NodeIndex(vmlDrawingPart.getSourceTarget());
        }
        catch (NullPointerException err) {
            return;
        }

        // The do-while examines the first indexed node before testing isLast, and stops at the
        // first shape whose id equals the OLE shape id or when the index reports its last node.
        do {
            Property shapeIDProp = vmlIndex.getNode().getProperty(OoxmlPropertyTag.PR_V_SHAPE_ID);
            // Nodes whose shape id property is empty never match.
            if (!shapeIDProp.empty() && ((String) shapeIDProp.getValue()).equals(shapeId)) {
                vmlIndex.moveNextNode(); // move to imagedata node
                String relID = (String) vmlIndex.getNode().getProperty(OoxmlPropertyTag.PR_O_IMAGEDATA_RELID).getValue();
                // The relationship id is resolved against the VML part's own relationships, and
                // its target names the media part that the picture node is built from.
                String target = vmlIndex.getContainer().getDocument().getRelationships().getById(relID).getTarget();
                ExternalPartNode externalPartNode = (ExternalPartNode) vmlIndex.getContainer().getRelations().getMedia(target).getSourceTarget();
                PictureShape2 oleImgNode = new PictureShape2(2, externalPartNode.getPart());

                ((FillColorNode)ctx.frame).setFillColor(oleImgNode);
                ShapeProperties3 shapeProps = new ShapeProperties3();
                shapeProps.setName(relID);
                oleImgNode.setProperties(shapeProps);
                break;
            }
            // No match: step from this node to the next one the index offers.
            vmlIndex.toParent();
            vmlIndex.moveNextNode();
        }
        while (!vmlIndex.isLast());
    }

    @Override
    public final Frame createFrame() {
        // readContent casts this node to ShapeNode and loadOleImage casts it to FillColorNode, so
        // it must be both.
        return new FillColorNode();
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        // Steps into p:nvGraphicFramePr; when an expected element is absent the assert fails and,
        // with assertions off, the else branch that reads it is skipped.
        ctx.reader.moveNextNode();

        if (ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_NVGRAPHICFRAMEPR) {
            assert false;
        }
        else {
            ctx.reader.moveNextNode();

            if (ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_CNVPR) {
                assert false;
            }
            else {
                Node2 cnvPrProps = ctx.reader.getNode();
                ((ShapeNode)ctx.frame).setShapeId((Integer)cnvPrProps.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue());
                // toParent followed by moveNextNode is expected to land on the next sibling,
                // p:cNvGraphicFramePr, which the following check tests.
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
            }

            if (ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_CNVGRAPHICFRAMEPR) {
                assert false;
            }
            else {
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
            }

            if (ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_NVPR) {
                assert false;
            }
            else {
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
            }

            // One more step is needed before the cursor reaches p:xfrm, which the next check
            // expects.
            ctx.reader.moveNextNode();
        }

        if (ctx.reader.getNode().getNodeType() != OfficeXmlElement.P2006_XFRM) {
            assert false;
        }
        else {
            ctx.reader.moveNextNode();

            if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_OFF) {
                // Offsets are mapped into the parent group's space by subtracting
                // getOffsetX2/getOffsetY2 and multiplying by the scale, e.g. x 1000, offset 200,
                // scale 0.5 gives 400; the int cast truncates any fraction.
                int x = (Integer)ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).getValue();
                int y = (Integer)ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue();

                if (ctx.frame.getParent() instanceof ScaledShapeNode) {
                    ScaledShapeNode parentShapeNode = (ScaledShapeNode)ctx.frame.getParent();
                    x = (int)((x - parentShapeNode.getOffsetX2()) * parentShapeNode.getScaleX());
                    float relY = y - parentShapeNode.getOffsetY2();
                    y = (int)(parentShapeNode.getScaleY() * relY);
                }
                // Only x and y are known here; the a:ext branch supplies the size.
                ctx.frame.setBoundsFrom(new FloatRectangle(x, y, -2.1474836E+09F, -2.1474836E+09F));
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
            }

            if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXT) {
                int cx = (Integer)ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_EXT_CX).getValue();
                int cy = (Integer)ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY).getValue();

                // Sizes are lengths, not positions, so they are scaled without subtracting an
                // offset, e.g. cx 3000 at scale 0.5 gives 1500.
                if (ctx.frame.getParent() instanceof ScaledShapeNode) {
                    ScaledShapeNode parentShapeNode = (ScaledShapeNode)ctx.frame.getParent();
                    cx = (int)(cx * parentShapeNode.getScaleX());
                    cy = (int)(parentShapeNode.getScaleY() * cy);
                }

                FloatRectangle rc = new FloatRectangle();
                // Update if there is already a measured rectangle
                if (ctx.frame.copyGeometryTo(rc) != null) {
                    ctx.frame.copyGeometryTo(rc).setSize(cx, cy);
                    ctx.frame.setBoundsFrom(rc);
                }
                else {
                    ctx.frame.setBoundsFrom(new FloatRectangle(-2.1474836E+09F, -2.1474836E+09F, cx, cy));
                }
                ctx.reader.toParent();
                ctx.reader.moveNextNode();
            }
            // Leaves a:xfrm so the cursor is expected to reach a:graphic.
            ctx.reader.moveNextNode();
        }

        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRAPHIC;
        ctx.reader.moveNextNode();
        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_GRAPHICDATA;
        ctx.reader.moveNextNode();
        // Dispatches on the first child of a:graphicData; any type not listed is passed over
        // without reading.
        switch (ctx.reader.getNode().getNodeType()) {
            default:
                break;
            // Inside mc:AlternateContent the mc:Choice is passed over and only mc:Fallback is
            // read, looking for a p:oleObj whose picture is formatted as a child.
            case MC2006_ALTERNATECONTENT: {
                ctx.reader.moveNextNode();

                if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.MC2006_CHOICE) {
                    ctx.reader.toParent();
                    ctx.reader.moveNextNode();
                }

                if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.MC2006_FALLBACK) {
                    ctx.reader.moveNextNode();

                    if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_OLEOBJ) {
                        ctx.reader.moveNextNode();

                        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_EMBED) {
                            ctx.reader.toParent();
                            ctx.reader.moveNextNode();
                        }

                        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_PIC) {
                            // Cleared before formatChildNode, so the flag is already false while
                            // the fallback picture is formatted.
                            allowPicture = false;
                            formatChildNode(ctx);
                        }
                        ctx.reader.moveNextNode();
                    }
                    ctx.reader.moveNextNode();
                }
                ctx.reader.moveNextNode();
            } break;
            case A2006_TBL: {
                // read table content
                readTableRows(ctx);
            } break;
            // The cursor is still on p:oleObj, which is where loadOleImage reads the shape id
            // from.
            case P2006_OLEOBJ: {
                // load OLE image
                loadOleImage(ctx);
            } break;
            case DGM2006_RELIDS: {
                formatChildNode(ctx);
            } break;
            case C2006_CHART: {
                if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.C2006_CHART) {
                    formatChildNode(ctx);
                }
            } break;
        }
        ctx.reader.moveNextNode();

        ctx.reader.moveNextNode();

        skipPresentationExtLst(ctx);
        ctx.reader.moveNextNode();
    }

    @Override
    public final void applyInBounds(LayoutContext ctx) {
        super.applyInBounds(ctx);
        Frame frame = ctx.frame;

        // Measured bounds, when present, override the bounds read from the transform, and the
        // field is cleared afterwards so the same rectangle is not applied twice.
        if (ctx.measuredBounds != null) {
            frame.setBoundsFrom(ctx.measuredBounds);
        }
        else {
            assert false;
        }
        ctx.measuredBounds = null;

        FloatRectangle rect = new FloatRectangle();
        // The in-bounds are taken from the geometry the frame now holds.
        rect = frame.copyGeometryTo(rect);
        ctx.setInBounds(rect);
    }
}
