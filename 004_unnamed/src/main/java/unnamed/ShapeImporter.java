/*
 * Imports a group shape into a ScaledShapeNode whose scale lets nested shapes map their
 * coordinates into the group's space. readContent reads the group's id, offset and extent, then
 * its child offset and child extent. The ratio of extent to child extent, times the parent's
 * scale, becomes the group's own scale factors. It then skips fill, effect and 3D settings,
 * formats an optional graphic frame and every child shape, and registers the group with the
 * slide's shape registry when its parent is a slide. applyInBounds and resetState fix the group's
 * bounds and state during layout.
 */
package unnamed;

public class ShapeImporter extends BaseShapeImporter {
    /**
     * Formats child shapes one at a time while the current node's type has children.
     */
    private void readGroupChildren(LayoutContext ctx) {
        // formatChildNode must advance the cursor, or this loop never ends.
        while (ctx.reader.getNode().getNodeType().hasChildren()) {
            formatChildNode(ctx);
        }
    }

    @Override
    public final Frame createFrame() {
        // A ScaledShapeNode frame gives child importers such as GraphicFrameImporter a parent to
        // scale against.
        return new ScaledShapeNode();
    }

    @Override
    public final void readContent(LayoutContext ctx) {
        // skip p:nvGrpSpPr
        ctx.reader.moveNextNode();

        // p:cNvPr
        ctx.reader.moveNextNode();
        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CNVPR;
        // The cNvPr id becomes the group's shape id.
        Node2 cnvPrProps = ctx.reader.getNode();
        ((ScaledShapeNode)ctx.frame).setShapeId((Integer)cnvPrProps.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue());
        ctx.reader.toParent();
        ctx.reader.moveNextNode();

        // p:cNvGrpSpPr
        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CNVGRPSPPR;
        ctx.reader.toParent();
        ctx.reader.moveNextNode();

        // p:nvPr
        assert ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_NVPR;
        ctx.reader.toParent();
        ctx.reader.moveNextNode();

        // skip p:grpSpPr
        ctx.reader.moveNextNode();

        // skip a:xfrm
        ctx.reader.moveNextNode();

        // a:off
        ctx.reader.moveNextNode();
        // As in GraphicFrameImporter, x and y are mapped into the parent's space, but here only
        // when the parent's class is exactly ScaledShapeNode, so a parent of a subclass leaves
        // them unmapped.
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_OFF) {
            Node2 xfrmProps = ctx.reader.getNode();
            int x = ((Integer)xfrmProps.getProperty(OoxmlPropertyTag.PR_A2006_OFF_X).getValue());
            int y = ((Integer)xfrmProps.getProperty(OoxmlPropertyTag.PR_A2006_OFF_Y).getValue());

            if (ctx.frame.getParent().getClass().equals(ScaledShapeNode.class)) {
                ScaledShapeNode parentShapeNode = (ScaledShapeNode)ctx.frame.getParent();
                x = (int)((x - parentShapeNode.getOffsetX2()) * parentShapeNode.getScaleX());
                float relY = y - parentShapeNode.getOffsetY2();
                y = (int)(parentShapeNode.getScaleY() * relY);
            }

            ctx.frame.setBoundsFrom(new FloatRectangle(x, y, -2.1474836E+09F, -2.1474836E+09F));
            // Two moveNextNode calls, rather than toParent and moveNextNode, are expected to reach
            // a:ext.
            ctx.reader.moveNextNode();
            ctx.reader.moveNextNode();
        }

        // a:ext
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_EXT) {
            Node2 extProps = ctx.reader.getNode();

            // The extent is stored unscaled here, and the parent's scale is applied below once the
            // group's own scale is known.
            int cx = (Integer)extProps.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CX).getValue();
            int cy = (Integer)extProps.getProperty(OoxmlPropertyTag.PR_A2006_EXT_CY).getValue();

            FloatRectangle rc = new FloatRectangle();

            // Update if there is already a measured rectangle
            if (ctx.frame.copyGeometryTo(rc) != null) {
                ctx.frame.copyGeometryTo(rc).setSize(cx, cy);
                ctx.frame.setBoundsFrom(rc);
            }
            else {
                ctx.frame.setBoundsFrom(new FloatRectangle(-2.1474836E+09F, -2.1474836E+09F, cx, cy));
            }
            ctx.reader.moveNextNode();
            ctx.reader.moveNextNode();
        }

        // a:chOff
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CHOFF) {
            Node2 choffProps = ctx.reader.getNode();
            ScaledShapeNode scaledFrame = (ScaledShapeNode) ctx.frame;

            // a:chOff and a:chExt describe the space that child coordinates are written in; the
            // child extent is what the scale below divides by.
            int chX = (Integer)choffProps.getProperty(OoxmlPropertyTag.PR_A2006_CHOFF_X).getValue();
            int chY = (Integer)choffProps.getProperty(OoxmlPropertyTag.PR_A2006_CHOFF_Y).getValue();

            scaledFrame.setOffsetX(chX);
            scaledFrame.setOffsetY(chY);
            ctx.reader.moveNextNode();
            ctx.reader.moveNextNode();
        }

        // a:chExt
        if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_CHEXT) {
            Node2 chextProps = ctx.reader.getNode();
            ScaledShapeNode scaledFrame = (ScaledShapeNode) ctx.frame;

            int chCx = (Integer)chextProps.getProperty(OoxmlPropertyTag.PR_A2006_CHEXT_CX).getValue();
            int chCy = (Integer)chextProps.getProperty(OoxmlPropertyTag.PR_A2006_CHEXT_CY).getValue();

            scaledFrame.setWidth2(chCx);
            scaledFrame.setHeight2(chCy);
            ctx.reader.moveNextNode();
            ctx.reader.moveNextNode();
        }

        // scale out shape
        ScaledShapeNode scaledFrame = (ScaledShapeNode) ctx.frame;

        // update scale factors
        FloatRectangle scaledRC = new FloatRectangle();
        // The group's own scale is extent over child extent, e.g. an ext width of 2000000 over a
        // chExt width of 1000000 gives 2.
        float scaleX = scaledFrame.copyGeometryTo(scaledRC).getWidth() / scaledFrame.getWidth2();
        float scaleY = scaledFrame.copyGeometryTo(scaledRC).getHeight() / scaledFrame.getHeight2();
        // The cast requires the group's parent to be a ScaledShapeNode.
        ScaledShapeNode parentScaledFrame = (ScaledShapeNode) ctx.frame.getParent();
        // The stored scale multiplies in the parent's, e.g. a parent scale of 0.5 times an own
        // scale of 2 gives 1.0.
        scaledFrame.setScaleX(parentScaledFrame.getScaleX() * scaleX);
        scaledFrame.setScaleY(parentScaledFrame.getScaleY() * scaleY);

        // set scaled shape size
        if (ctx.frame.copyGeometryTo(scaledRC) != null) {
            // Width times the total scale divided by the own scale equals width times the parent's
            // scale: width 2000000, total 1.0 and own 2 give 1000000.
            ctx.frame.copyGeometryTo(scaledRC).setSize(
                    (scaledFrame.copyGeometryTo(scaledRC).getWidth() * scaledFrame.getScaleX()) / scaleX,
                    (scaledFrame.copyGeometryTo(scaledRC).getHeight() * scaledFrame.getScaleY()) / scaleY);
            ctx.frame.setBoundsFrom(scaledRC);
        }
        else {
            ctx.frame.setBoundsFrom(new FloatRectangle(-2.1474836E+09f, -2.1474836E+09f,
                (scaledFrame.copyGeometryTo(scaledRC).getWidth() * scaledFrame.getScaleX()) / scaleX,
                (scaledFrame.copyGeometryTo(scaledRC).getHeight() * scaledFrame.getScaleY()) / scaleY));
        }

        ctx.reader.moveNextNode();

        Node2 node = ctx.reader.getNode();
        // Each kind of fill is skipped the same way; any other node, such as when no fill is
        // present, leaves the cursor in place for the effect check.
        switch( node.getNodeType() )
        {
        // a:noFill
        case A2006_NOFILL:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;

        // a:solidFill
        case A2006_SOLIDFILL:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;

        // a:gradFill
        case A2006_GRADFILL:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;

        // a:blipFill
        case A2006_BLIPFILL:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;

        // a:pattFill
        case A2006_PATTFILL:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;

        // a:grpFill
        case A2006_GRPFILL:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;
        }
        node = ctx.reader.getNode();
        // a:effectLst falls through to a:effectDag, so either one is skipped by the same step.
        switch( node.getNodeType() )
        {
        // a:effectLst
        case A2006_EFFECTLST:

        // a:effectDag
        case A2006_EFFECTDAG:
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
            break;
        }

        // a:scene3d
        if( ctx.reader.getNode().getNodeType() == OfficeXmlElement.A2006_SCENE3D )
        {
            ctx.reader.toParent();
            ctx.reader.moveNextNode();
        }

        skipDrawingExtLst(ctx);
        ctx.reader.moveNextNode();

        // An optional graphic frame is formatted as a child before the loop over the remaining
        // child shapes.
        if( ctx.reader.getNode().getNodeType() == OfficeXmlElement.P2006_GRAPHICFRAME )
            formatChildNode(ctx);

        readGroupChildren(ctx);

        skipPresentationExtLst(ctx);
        ctx.reader.moveNextNode();

        // register the group shape with the slide it belongs to
        Frame parentFrame = ctx.frame.getParent();
        // Only groups directly under a slide are registered, and the registry is reached through
        // the part's repository root tree cache, not through the parent frame.
        if( parentFrame instanceof SlideBase )
        {
            SlideBase shapeTree = (SlideBase) ctx.frame.getPartRef().getRepository().getRoot().getTreeCache();
            shapeTree.getShapeRegistry().addShape( (ScaledShapeNode) ctx.frame );
        }
    }

    @Override
    public final void applyInBounds(LayoutContext ctx) {
        super.applyInBounds(ctx);
        Frame frame = ctx.frame;

        // no pending bounds: use a default size
        if (ctx.measuredBounds == null)
            frame.setBoundsFrom(new FloatRectangle(0, 0, 3416320f, 3416320f));
        else {
            frame.setBoundsFrom(ctx.measuredBounds);
        }

        // The in-bounds and the out-bounds are both the frame's measured rectangle, filled into
        // the same rc.
        FloatRectangle rc = new FloatRectangle();
        ctx.setInBounds(frame.measureInto(rc));
        ctx.setOutBounds(frame.measureInto(rc));
    }

    @Override
    public final void resetState(LayoutContext ctx) {
        FormatState parentState = ctx.parent.state;
        // The state becomes OK whatever the parent's state is.
        ctx.state = FormatState.FormatStateType_OK;
    }
}
