/*
 * Command that, after the base prepare, rebinds spPr and records its range, calls setFillColor
 * with the stored color, activates the controller and then commits the change.
 */
package unnamed;

public final class ShapeStyleEdit extends ShapeEditBase {

	private Color2 effect;

	public ShapeStyleEdit(BaseController context, ElementNode shape, Color2 color) {
		super(context, shape);
		this.effect = color;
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
		shapeObj.setFillColor(effect);
		this.getContext().setActive(true);
		super.commit();
	}
}
