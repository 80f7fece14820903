/*
 * Creates a geometric shape or connector centred on a slide with fixed fill and line colours, and
 * removes it on undo. execute first refreshes the part, then points slideShape and the slot at the
 * part's current root in case the tree was reloaded. It then either moves the tree saved by undo
 * back into place and rebinds it by shapeId, or builds a new shape with createGeoShape and records
 * its cNvPr id. undo removes the shape's frame, keeps a copy of its tree as the text body with the
 * shape from getNextShape as anchor, and clears the cached frames on that copy.
 */
package unnamed;

public final class ShapeCreateCommand extends BaseShapeCommand {

    private String styleId;
    private String themeId;
    private String label;

    private int width;
    private int height;
    private boolean connector;

    public ShapeCreateCommand(BaseController controller, SlideElement slideShape, String styleId, String themeId, String label, int width, int height, boolean connector) {
        super(controller, slideShape);

        this.styleId = styleId;
        this.themeId = themeId;
        this.label = label;
        // Width and height go through unit x/y and then to points; the int casts drop any
        // fraction.
        // The pixel size becomes a size in map units.
        FloatPoint floatPoint = controller.getApp().getMetrics().newPoint(controller.getApp().getMetrics().toMapX(width), controller.getApp().getMetrics().toMapY(height));
        this.width = (int) floatPoint.getX();
        this.height = (int) floatPoint.getY();
        this.connector = connector;
    }

    @Override
    public final void execute() {

        // Refreshing comes first so that the part locked and compared below is the reloaded one
        // when it had been swapped out.
        refreshShape();

        OfficeDocumentManager presentation = getContext().getApp().getPresentation();
        presentation.getDocument().getMemoryMonitor().lockPart(this.part);

        if (slideShape != null) {
            // After a reload the root is a different object, so the stale slide element is
            // replaced and the slot follows it.
            if (slideShape != (SlideElement) part.getSource().getRoot()) {
                slideShape = (SlideElement) part.getSource().getRoot();
                setSlot(slideShape);
            }

            if (getSlot() == null) {
                setSlot(slideShape);
            }
        }

        if (getTextBody() != null && getSlot() != null) {
            SlideShapeModel.moveNodeTo(getSlot(), (ElementNode) getShape(), (ElementNode) getTextBody().getRoot());
            super.findAndBindShape();
            targetShape.setTreeCache((Frame) null);
            getContext().getApp().updateSlideContext(targetShape);

        } else {
            // The local variable takes the class's name, so the static factory is reached through
            // the package-qualified name.
            SlideShapeModel SlideShapeModel = unnamed.SlideShapeModel.createGeoShape(slideShape, null, styleId, themeId, label, connector);
            targetShape = SlideShapeModel.getShape();

            ElementNode cNvPr;
            // Connectors keep cNvPr under nvCxnSpPr and other shapes under nvSpPr; if that wrapper
            // is missing, shapeId keeps its previous value.
            if (connector) {
                ElementNode cNvCxnSpPr = (ElementNode) targetShape.getChild(OfficeXmlElement.P2006_NVCXNSPPR, 0);
                if (cNvCxnSpPr != null) {
                    cNvPr = (ElementNode) cNvCxnSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
                    Property property = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                    shapeId = (int) property.getValue();
                }

            } else {
                ElementNode cNvSpPr = (ElementNode) targetShape.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
                if (cNvSpPr != null) {
                    cNvPr = (ElementNode) cNvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
                    Property property = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                    shapeId = (int) property.getValue();
                }
            }

            SlideBase slideFrame = (SlideBase) slideShape.getTreeCache();
            float slideWidth = slideFrame.getWidth();
            float slideHeight = slideFrame.getHeight();

            // The cast binds before the division, so the float difference is truncated and then
            // halved as an int: slideWidth 1001 and width 400 give 601 / 2 = 300; the slide
            // frame's own offset is not added.
            SlideShapeModel.setOffset((int) (slideWidth - width) / 2, (int) (slideHeight - height) / 2);
            SlideShapeModel.setSize(width, height);

            SlideShapeModel.setFillColor(Color2.fromHex("#4F81BD"));
            SlideShapeModel.setLineColor(Color2.fromHex("#385D8A"));

            setShape(targetShape);
        }

        slideShape.getTreeCache().setDirty(true);
        getContext().getApp().updateSlideContext(slideShape);
        getContext().getApp().selectShape(targetShape.getTreeCache());
        getContext().getApp().getActiveTool().setActive(true);
        presentation.getDocument().getMemoryMonitor().unlockPart(this.part);
    }

    @Override
    public final void undo() {
        OfficeDocumentManager presentation = getContext().getApp().getPresentation();
        presentation.getDocument().getMemoryMonitor().lockPart(this.part);
        super.undo();

        ElementNode shape = (ElementNode) getShape();

        Frame frameNode = shape.getTreeCache();
        if (frameNode != null) {
            FrameGroup frameGroup = frameNode.getParent().getChildren();
            frameGroup.remove(frameNode);
        }

        SlideShapeModel currentShape = new SlideShapeModel(shape);
        SlideShapeModel previousShape = currentShape.getNextShape();
        setShape(previousShape != null ? previousShape.getShape() : null);
        setTextBody(currentShape.copyNode());

        // Drop the cached frames of all nodes in the removed tree.
        NodeTree tree = getTextBody();
        Node2 root = tree.getRoot();
        Node2 tail = tree.getTail();
        Node2 child = root;

        // The walk follows getNext from root and stops at tail, so the tail node itself is not
        // visited.
        while (child != tail) {
            if (child.getTreeCache() != null){
                child.setTreeCache((Frame) null);
            }
            child = child.getNext();
        }

        getContext().getApp().selectShape((Frame) null);
        getContext().getApp().getActiveTool().setActive(true);
        presentation.getDocument().getMemoryMonitor().unlockPart(this.part);
    }
}
