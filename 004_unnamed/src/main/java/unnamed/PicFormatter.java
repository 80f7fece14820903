/*
 * Formats picture elements into FillBoundsNode frames. It reads the shape id, applies the
 * transform and the picture fill, and takes output bounds from the frame; readContent and
 * alignInParent only defer to the parent class.
 */
package unnamed;

public class PicFormatter extends ShapeParser {
	
	@Override
    public final Frame createFrame() {
        FillBoundsNode frame = new FillBoundsNode();
        return frame;
    }

    @Override
    public final void readContent(LayoutContext context) {
        super.readContent(context);
    }

    /**
     * This copy stands only when layout skips children; otherwise measureContent replaces
     * outBounds.
     */
    @Override
    public final void applyInBounds(LayoutContext context) {
        super.applyInBounds(context);
        context.setOutBounds(((FillBoundsNode) context.frame).copyGeometryTo(new FloatRectangle()));
    }

    @Override
    public final void alignInParent(LayoutContext context) {
        super.alignInParent(context);
    }

    @Override
    protected final void parseNvShapeBase(LayoutContext context) {
        parsePic(context);
    }

    /**
     * Checks that the reader is on the picture's non-visual properties element, then steps past it
     * without reading it.
     */
    @Override
    protected final void parseCNvSpPr(LayoutContext context) {
        assert (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CNVPICPR);

        context.reader.toParent();
        context.reader.moveNextNode();
    }

    @Override
    protected final void parseCNvPr(LayoutContext context) {
        Node2 node = context.reader.getNode();
        FillBoundsNode frame = (FillBoundsNode) context.frame;
        frame.setShapeId((Integer) node.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue());
    }

    /**
     * Position is dropped but size kept: bounds at (50,20) sized 100×80 become (0,0) sized 100×80.
     * The frame's parent must have a part ref.
     */
    @Override
    protected final void applyXfrm(LayoutContext context) {
        super.applyXfrm(context);

        FloatRectangle frameBounds = new FloatRectangle();
        context.frame.copyGeometryTo(frameBounds);
        if (context.frame.getParent().getPartRef().getNodeType() == OfficeXmlElement.P2006_GRAPHICFRAME) {
            //父节点为graphicFrame时，移除xfrm偏移
           context.frame.setBoundsFrom(new FloatRectangle(0, 0, frameBounds.getWidth(), frameBounds.getHeight()));
        }
    }
    
    /**
     * Only a blipFill node sets the fill, and the factory's result must be a PictureShape2. Other
     * nodes leave the fill as it is, and the reader is not moved here.
     */
    @Override
    final void parsePicFill(LayoutContext context) {

        Node2 node = context.reader.getNode();
        if (node.getNodeType() == OfficeXmlElement.P2006_BLIPFILL) {
            Fill fill = FillFactory.blipFill(context);

            ((FillBoundsNode) context.frame).setFillStyle((PictureShape2) fill);
        }
    }
	
}
