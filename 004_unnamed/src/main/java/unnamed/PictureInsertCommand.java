/*
 * Inserts a picture centred on a slide and removes it on undo. The first execute creates it with
 * addPicture, stores its cNvPr id in shapeId and sizes it from the size converted in the
 * constructor. undo takes its frame out of the frame tree and keeps a copy of the shape's tree as
 * the text body, with the slide as slot and the shape from getNextShape as anchor. A later execute
 * sees that text body and slot, moves the saved tree back and rebinds it by id; both methods lock
 * the part first and unlock it last.
 */
package unnamed;

public final class PictureInsertCommand extends BaseShapeCommand {

    private String imagePath;
    private int width;
    private int height;

    public PictureInsertCommand(BaseController controller, SlideElement slideShape, String imagePath, int width, int height) {
        super(controller, slideShape);

        this.imagePath = imagePath;
        // Width and height go through unit x/y and then to points; the int casts drop any
        // fraction.
        // The pixel size becomes a size in map units.
        FloatPoint floatPoint = controller.getApp().getMetrics().newPoint(controller.getApp().getMetrics().toMapX(width), controller.getApp().getMetrics().toMapY(height));
        this.width = (int) floatPoint.getX();
        this.height = (int) floatPoint.getY();
    }

    @Override
    public final void execute() {

        OfficeDocumentManager presentation = getContext().getApp().getPresentation();
        presentation.getDocument().getMemoryMonitor().lockPart(this.part);

        // Only true once undo has stored a text body and slot, so this is the redo path.
        if (getTextBody() != null && getSlot() != null) {

            SlideShapeModel.moveNodeTo(getSlot(), (ElementNode) getShape(), (ElementNode) getTextBody().getRoot());
            super.findAndBindShape();
            // Undo took this frame out of the frame tree but left it on the node, so it is cleared
            // before the slide context is updated.
            targetShape.setTreeCache((Frame) null);
            getContext().getApp().updateSlideContext(this.targetShape);

        } else {
            // The initial position and size are overwritten by setSize and setOffset below.
            SlideShapeModel pptShape = SlideShapeModel.addPicture(slideShape, imagePath, null, 0, 0, 300000, 300000);
            targetShape = pptShape.getShape();

            Property prop;
            ElementNode nvPicPr = (ElementNode) targetShape.getChild(OfficeXmlElement.P2006_NVPICPR, 0);
            if (nvPicPr != null) {
                ElementNode cNvPr = (ElementNode) nvPicPr.getChild(OfficeXmlElement.P2006_CNVPR, 0);
                prop = cNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID);
                shapeId = (int)prop.getValue();
            }

            SlideBase slideFrame = (SlideBase) slideShape.getTreeCache();
            float slideWidth = slideFrame.getWidth();
            float slideHeight = slideFrame.getHeight();
            float slideX = slideFrame.getOffsetX();
            float slideY = slideFrame.getOffsetY();
            int xPos, yPos;

            pptShape.setSize(width, height);
            // Center the picture on the slide.
            xPos = (int) (slideX + ((slideWidth - width) / 2f));
            // Centring adds the slide frame's own offset: slideY 50, slideHeight 1000 and height
            // 400 give 50 + 300 = 350.
            yPos = (int) (slideY + ((slideHeight - height) / 2f));
            pptShape.setOffset(xPos, yPos);


            setShape(targetShape);
        }

        slideShape.getTreeCache().setDirty(true);
        getContext().getApp().updateSlideContext(slideShape);
        getContext().getApp().selectShape(targetShape.getTreeCache());
        getContext().getApp().getActiveTool().setActive(true);
        detachShape();
        presentation.getDocument().getMemoryMonitor().unlockPart(this.part);
    }

    @Override
    public final void undo() {
        OfficeDocumentManager presentation = getContext().getApp().getPresentation();
        presentation.getDocument().getMemoryMonitor().lockPart(this.part);
        super.undo();

        ElementNode shape = (ElementNode) getShape();
        Frame treecache = shape.getTreeCache();

        if (treecache != null) {
            treecache.getParent().getChildren().remove(treecache);
        }

        SlideShapeModel currentShape = new SlideShapeModel(shape);
        // The shape after this one becomes the anchor that moveNodeTo receives on redo; it is null
        // when the picture was the last shape.
        SlideShapeModel previousShape = currentShape.getNextShape();
        setSlot(this.slideShape);

        setShape(previousShape != null ? previousShape.getShape() : null);
        setTextBody(currentShape.copyNode());

        getContext().getApp().selectShape((Frame) null);
        getContext().getApp().getActiveTool().setActive(true);
        presentation.getDocument().getMemoryMonitor().unlockPart(this.part);
    }
}
