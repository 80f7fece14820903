/*
 * Command that, after the base prepare, rebinds spPr, records the spPr range through its end node
 * before any change, calls setLineDash with the stored dash style and commits.
 */
package unnamed;

public final class ShapePaintEdit extends ShapeEditBase {

	private LineDashStyle paint;

	public ShapePaintEdit(BaseController context, ElementNode node, LineDashStyle paint) {
		super(context, node);
		this.paint = paint;
	}

	@Override
	public final void execute() {
		super.prepare();
		this.spNode = (ElementNode) this.targetShape.getChild(OfficeXmlElement.P2006_SPPR, 0);
		this.setSlot(this.targetShape);
		this.setShape(this.spNode);
		this.setTarget(this.spNode.getEndNode());
		NodeTree callback = RangeBuilder.copyRange(this.spNode, this.spNode.getEndNode());
		this.setTextBody(callback);
		SlideShapeModel shapeObj = new SlideShapeModel(this.targetShape);
		shapeObj.setLineDash(paint);
		super.commit();
	}
}
