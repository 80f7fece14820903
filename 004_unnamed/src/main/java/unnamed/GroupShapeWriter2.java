package unnamed;

public final class GroupShapeWriter2 extends PresetShapeBase{
	public GroupShapeWriter2(final NodeTree shape) {
		super(shape);
	}

	/**
	 * write the group properties and return the transform node
	 * 
	 * @param parent
	 */
    public final EndNode getGroupTransform(final EndNode parent) {
        NodeIndex parentIndex = new NodeIndex(parent);
        final ElementNode groupProperties = shape.appendElement(parentIndex, OfficeXmlElement.P2006_GRPSPPR);
        NodeIndex groupPropertiesIndex = new NodeIndex(groupProperties.getEndNode());
		return shape.appendElement(groupPropertiesIndex, OfficeXmlElement.A2006_XFRM).getEndNode();
	}

	/**
	 * write the picture record
	 * 
	 * @param picture
	 * @param xfrm
	 */
	public final void writePicture(final ShapeInsets picture, final EndNode xfrm) {

		ChildTransformWriter ctw = new ChildTransformWriter(shape);
    	ctw.writeChildGeometry(picture, xfrm);
	}

	/**
	 * <p>
     * write the shape record
     * </p>
     * 
	 * @param shape
	 * @param xfrm
	 */
	public final void writeShape(final BlipRecord shape, final EndNode xfrm) {
		// this.shape is used because the parameter hides the field.
		final ShapeOffsetWriter pow = new ShapeOffsetWriter(this.shape);
		// Shapes go through ShapeOffsetWriter, while pictures and text boxes use
		// ChildTransformWriter.
		pow.writeOffsetAndExtent(shape, xfrm, 0);
	}

	/**
	 * <p>
     * write the text box record
     * </p>
     * 
	 * @param textbox
	 * @param xfrm
	 */
	public final void writeTextBox(final RectangleRecord textbox, final EndNode xfrm) {
		
		ChildTransformWriter ctw = new ChildTransformWriter(shape);
		ctw.writeChildGeometry(textbox, xfrm);
		
	}
}
