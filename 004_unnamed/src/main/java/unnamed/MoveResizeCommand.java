package unnamed;

public final class MoveResizeCommand extends ShapeBoundsEdit {

    private int targetX;
    private int targetY;

    public MoveResizeCommand(BaseController controller, ElementNode shape, int offsetX, int offsetY) {
        super(controller, shape);

        this.targetX = offsetX;
        this.targetY = offsetY;
    }

    @Override
    public final void execute() {

        super.prepare();

        Frame frameNode = this.targetShape.getTreeCache();

        // Saves the current frame bounds before any change, so undo can restore them.
        this.left = (int) frameNode.getOffsetX();
        this.top = (int) frameNode.getOffsetY();
        this.width = (int) frameNode.getWidth();
        this.height = (int) frameNode.getHeight();

        // The frame moves to the target whole (setExtent keeps its size; setCenterX and setBaseline
        // kept its right and bottom edges, so a shape dragged by its body was resized instead).
        frameNode.setExtent(this.targetX, this.targetY);

        SlideShapeModel pptShape = new SlideShapeModel(this.targetShape);
        // The target becomes the node's offset, while the size is kept from the frame.
        pptShape.setOffset(this.targetX, this.targetY);

        pptShape.setSize((int)frameNode.getWidth(), (int)frameNode.getHeight());
        super.apply();
    }

    @Override
    public final void undo() {
        super.undo();
        markModified();

        SlideShapeModel pptShape = new SlideShapeModel(this.targetShape);
        // Restores the bounds saved in execute.
        pptShape.setOffset(this.left, this.top);
        pptShape.setSize(this.width, this.height);

        super.apply();
    }
}
