/*
 * Reads one drawing shape into a ShapeNode2. The model id becomes the shape name, the non-visual
 * properties are skipped, and the shape properties and style references are applied in a fixed
 * order through inherited methods before the text body is handed on. A following txXfrm element
 * then adjusts the first child frame, a TimeOffset. It writes the rotation and flip values into
 * that frame, places it relative to the shape's bounds, and swaps its width and height when the
 * combined rotation is a quarter turn.
 */
package unnamed;

public final class SpShapeParser extends CanvasLayoutHandler {
    @Override
    protected final void parseStyleTail(LayoutContext ctx) {
        // Only a fontRef is handled here. Its single colour is wrapped in a FillShape and set as
        // the shape's owner, and the second move closes the fontRef.
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_FONTREF) {
            Color2 fillColor;
            ctx.reader.moveNextNode();
            fillColor = ColorParser.parseColor(ctx);
            ((ShapeNode2) ctx.frame).setOwner(new FillShape(fillColor));
            ctx.reader.moveNextNode();
        }
    }

    @Override
    public final void applyAlignment(Frame shape, VAlign alignMode) {
        // A shape without children has nothing to align.
        if (shape.getChildren().getItemCount() == 0)
            return;

        Frame nodeList = shape.getChildren().getFirst();
        float firstNodeTop = nodeList.getOffsetY();
        float firstNodeCenter = (nodeList.getHeight() / 2) + firstNodeTop + shape.getOffsetY();
        float p1 = shape.getOffsetY() + (shape.getHeight() / 2);
        // Worked example: a shape with offsetY 100 and height 200 has its centre at 200. A first
        // child with offsetY 10 and height 40 has its centre at 100+10+20=130, so the offset is
        // 70. B doubles it to 140, and every other mode keeps 70.
        float firstNodeGlobalOffset = p1 - firstNodeCenter;

        if (VAlign.CTR == alignMode)
            firstNodeGlobalOffset = firstNodeGlobalOffset;
        else if (VAlign.B == alignMode)
            firstNodeGlobalOffset = firstNodeGlobalOffset * 2;

        adjustChildHeights(shape, firstNodeGlobalOffset);
    }

    @Override
    public final Frame createFrame() {
        ShapeNode2 resultShape = new ShapeNode2();
        return resultShape;
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        // The name is the point model id that TxBodyParser uses to find this shape's TitleRecord.
        String modelId = (String) ctx.reader.getNode().getProperty(OoxmlPropertyTag.PR_DSP2008_SP_MODELID).getValue();
        ((ShapeNode2) ctx.frame).setName(modelId);

        ctx.reader.moveNextNode();

        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_NVSPPR) {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_SPPR) {
            ctx.reader.moveNextNode();

            // These calls share the reader cursor, so their order follows the order of the
            // children in spPr.
            applyXfrm(ctx);
            applyGeometry(ctx);
            applyOutline(ctx);
            applyAltText(ctx);
            applyEffects(ctx);
            applyScene3d(ctx);
            applySp3d(ctx);
            skipDrawingExtLst(ctx);

            ctx.reader.moveNextNode();
        }

        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_STYLE) {
            ctx.reader.moveNextNode();

            applyLineStyleRef(ctx);
            applyFillStyleRef(ctx);
            skipUnsupported(ctx); // TODO: parseEffectRef
            parseStyleTail(ctx);

            ctx.reader.moveNextNode();
        }

        // formatChildNode creates the child frame that the txXfrm handling below reads back
        // through getFirst.
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_TXBODY)
            formatChildNode(ctx);

        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DSP2008_TXXFRM) {
            Node2 n = ctx.reader.getNode();

            // compute proper text transform
            Frame u = ctx.frame.getChildren().getFirst();
            if (u != null) {
                TimeOffset info = (TimeOffset) u;

                // rot value
                Property p = n.getProperty(OoxmlPropertyTag.PR_DSP2008_TXXFRM_ROT);
                // Integer.MIN_VALUE marks an attribute that is absent, for the rotation here and
                // for both flips below.
                int rot_value = p.empty() ? Integer.MIN_VALUE : (Integer) p.getValue();
                info.setOffsetMillis(rot_value);

                // flipH value
                p = n.getProperty(OoxmlPropertyTag.PR_DSP2008_TXXFRM_FLIPH);
                int flipH_value = p.empty() ? Integer.MIN_VALUE : (Integer) p.getValue();
                info.setBeginOffset(flipH_value);

                // flipV value
                p = n.getProperty(OoxmlPropertyTag.PR_DSP2008_TXXFRM_FLIPV);
                int flipV_value = p.empty() ? Integer.MIN_VALUE : (Integer) p.getValue();
                info.setEndOffset(flipV_value);
            }

            ctx.reader.moveNextNode();
            if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_OFF) {
                n = ctx.reader.getNode();

                int x = (Integer) n.getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).getValue();
                int y = (Integer) n.getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue();

                // need to apply translation to any text group
                FloatRectangle mainBounds = new FloatRectangle();
                ctx.frame.copyGeometryTo(mainBounds);

                // The offset becomes relative to the shape. For example, off (500, 300) with shape
                // bounds at left 200 and top 100 places the text group at (300, 200).
                x -= mainBounds.getLeft();
                y -= mainBounds.getTop();

                Frame textGroupNode = ctx.frame.getChildren().getFirst();

                if (textGroupNode != null)
                    textGroupNode.setBoundsFrom(new FloatRectangle(x, y, -2147483648, -2147483648));

                // The first move leaves the off element and the second closes it.
                ctx.reader.moveNextNode();
                ctx.reader.moveNextNode();
            }

            if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXT) {
                n = ctx.reader.getNode();

                int cx = (Integer) n.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CX).getValue();
                int cy = (Integer) n.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY).getValue();

                // need to apply transform to text group
                Frame textGroupNode = ctx.frame.getChildren().getFirst();

                if (textGroupNode != null) {
                    FloatRectangle r = new FloatRectangle();

                    if ((textGroupNode.copyGeometryTo(r)) != null) {
                        textGroupNode.copyGeometryTo(r).setSize(cx, cy);
                        textGroupNode.setBoundsFrom(r);
                    }

                    // swap the text box dimensions when the text is turned by 90 or 270 degrees
                    int textRotationGlobal = ((TimeOffset) textGroupNode).getOffsetMinutes() + ((ShapeNode) ctx.frame).getDurationMinutes();
                    if (0 != textRotationGlobal) {
                        int textRotationLocal = ((TimeOffset) textGroupNode).getOffsetMinutes();
                        int rotModule = (textRotationGlobal < 0) ? (textRotationGlobal * -1) : textRotationGlobal;

                        int dimDelta = ((cx / 2) - (cy / 2));
                        // Worked example: cx 1000 and cy 400 give dimDelta 500-200=300. At 90 or
                        // -270 degrees the remainder is 90, so top decreases by 300, left
                        // increases by 300, and the size becomes 400 by 1000. A rotation of 180,
                        // or a square box, causes no swap.
                        if ((dimDelta != 0) && (90 == (rotModule % 180))) {
                            textGroupNode.copyGeometryTo(r);
                            float left = r.getLeft();
                            float top = r.getTop();

                            top -= dimDelta;
                            left += dimDelta;

                            textGroupNode.setBoundsFrom(new FloatRectangle(left, top, cy, cx));
                        }
                    }
                }

                ctx.reader.moveNextNode();
                ctx.reader.moveNextNode();
            }

            // Closes txXfrm; the move after it closes the shape element.
            ctx.reader.moveNextNode();
        }
        ctx.reader.moveNextNode();
    }
}
