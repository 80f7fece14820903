/*
 * Formats connector elements into ShapeBlock frames. It sizes them from their measured geometry
 * and records the shape id from the non-visual properties.
 */
package unnamed;

public class ConnectorFormatter extends ShapeParser {
	
	@Override
    public final Frame createFrame() {
        ShapeBlock frame = new ShapeBlock();
        return frame;
    }

    /**
     * Bounds come from measuredBounds, which layout fills before calling this, or from a
     * 10000-unit square at the origin when that is null. layout replaces outBounds with
     * measureContent's result when it goes on to children.
     */
    @Override
    public final void applyInBounds(LayoutContext context) {
        super.applyInBounds(context);

        Frame frame = context.frame;

        FloatRectangle geom = context.measuredBounds;
        if (geom != null) {
            frame.setBoundsFrom(geom);
        } else {
            FloatRectangle o = new FloatRectangle(0, 0, 10000, 10000);
            frame.setBoundsFrom(o);
        }

        context.setOutBounds(frame.copyGeometryTo(new FloatRectangle()));
    }

    @Override
    protected final void parseNvShapeBase(LayoutContext context) {
        parseCxnSp(context);
    }

    /**
     * Only checks that the reader is on the connector's non-visual properties element, then steps
     * past it without reading it.
     */
    @Override
    protected final void parseCNvSpPr(LayoutContext context) {
        assert (context.reader.getNode().getNodeType() == OfficeXmlElement.P2006_CNVCXNSPPR);

        context.reader.toParent();
        context.reader.moveNextNode();
    }

    @Override
    protected final void parseCNvPr(LayoutContext context) {
        Node2 node = context.reader.getNode();
        ShapeBlock frame = (ShapeBlock) context.frame;
        frame.setShapeId((Integer) node.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue());
    }
	
}
