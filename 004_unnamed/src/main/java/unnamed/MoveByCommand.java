/*
 * Moves one shape by a fixed delta: execute calls prepare, writes left + deltaX and top + deltaY
 * with width and height unchanged, and commits through apply; undo calls the superclass undo and
 * writes left and top back, so left 100 with deltaX 20 gives 120 and undo restores 100.
 */
package unnamed;

public final class MoveByCommand extends ShapeBoundsEdit {

    private int deltaX;
    private int deltaY;

    public MoveByCommand(BaseController controller, ElementNode shape, int deltaX, int deltaY) {
        super(controller, shape);

        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    @Override
    public final void execute() {

        super.prepare();

        SlideShapeModel pptShape = new SlideShapeModel(this.targetShape);
        pptShape.setOffset(this.left + this.deltaX, this.top + this.deltaY);
        pptShape.setSize(this.width, this.height);

        super.apply();
    }

    @Override
    public final void undo() {
        super.undo();

        SlideShapeModel pptShape = new SlideShapeModel(this.targetShape);
        pptShape.setOffset(this.left, this.top);
        pptShape.setSize(this.width, this.height);

        super.apply();

    }
}
