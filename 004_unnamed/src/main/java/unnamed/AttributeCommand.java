/*
 * Undoable command that sets a shape's body anchor and wrap flag. It first saves the previous
 * values from the shape's cached body properties, so undo can reapply them through the same
 * SlideShapeModel call.
 */
package unnamed;

/**
 * shape 본문 anchor 속성 처리
 *
 */
public final class AttributeCommand extends StyleEditAction {

    private VAlign attribute;
    private Boolean flag;

    private VAlign savedAttribute;
    private Boolean savedFlag;

    public AttributeCommand(BaseController context, ShapeElement2 shapeNode, VAlign attribute, Boolean flag) {
        super(context);
        this.shapeNode = shapeNode;
        this.attribute = attribute;
        this.flag = flag;
    }

    @Override
    public final void execute() {
        prepare();

        // When the shape has a text body child, that child is the edit scope; otherwise the whole
        // shape node is used for the shape, target, saved range and slot.
        Node2 txBody = shapeNode.getChild(OfficeXmlElement.P2006_TXBODY, 0);
        if (txBody != null) {
            setShape(txBody);
            setTarget(txBody.getEndNode());
            setTextBody(RangeBuilder.copyRange(txBody, txBody.getEndNode()));
            setSlot(txBody.getStartNode());
        }
        else {
            setShape(shapeNode);
            setTarget(shapeNode.getEndNode());
            setTextBody(RangeBuilder.copyRange(shapeNode, shapeNode.getEndNode()));
            setSlot(shapeNode.getStartNode());
        }

        // The first cached child is taken as BodyProperties; if it is null, the saved anchor and
        // flag stay null and undo passes nulls to setAnchor.
        BodyProperties bodyProps = (BodyProperties) shapeNode.getTreeCache().getChildren()
                .getFirst();
        if (bodyProps != null) {
            savedAttribute = bodyProps.getAnchor();
            savedFlag = bodyProps.getWrapText();
        }
        SlideShapeModel target = new SlideShapeModel(shapeNode);

        target.setAnchor(attribute, flag);

        markModified();
        getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());

        getContext().getApp().getActiveTool().setActive(true);
    }

    @Override
    public final void undo() {
        // Superclass undo runs first; then the saved anchor is reapplied and the view refreshed.
        super.undo();
        markModified();
        SlideShapeModel target = new SlideShapeModel(shapeNode);
        target.setAnchor(savedAttribute, savedFlag);

        getContext().getApp().getViewContext().addNoteSlideContainer(getContext().getApp().getFocusShape());
        getContext().getApp().getActiveTool().setActive(true);
    }

}
