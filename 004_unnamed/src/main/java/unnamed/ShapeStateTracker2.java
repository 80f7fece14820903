/*
 * Gathers line and fill values of a shape on each shape event: dash style, line color and width,
 * and the fill color when the fill is of type 0. The event then sets the active flag. onStart
 * clears style, width and the active flag.
 */
package unnamed;

public class ShapeStateTracker2 extends ToolAction implements MediaHost.MediaListener {
    private boolean ready;

    private int index;

    private LineDashStyle fill;

    private float width;

    private int secondIndex;

    private boolean matched;

    public final int getIndex() {
        return index;
    }

    public final int getSecondIndex() {
        return secondIndex;
    }

    @Override
    public final boolean isActive() {
        return ready;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public final void onStatus(RunCursor run) {
    }

    @Override
    public final void onTrack(ParagraphWrapper paragraph) {
    }

    @Override
    public final void onEvent(SlideShapeModel shape) {
        ShapeNode content = ((ShapeNode) (shape.getShape().getTreeCache()));
        if (content != null) {
            fill = content.getLine().getStyle();
            index = content.getLine().getColor().getArgb();
            width = content.getLine().getWidth();
            Fill shapeFill = content.getFill();
            // A null fill keeps secondIndex and matched from the previous event.
            if (shapeFill != null) {
                // Only type 0 is read as FillShape for its color; any other type keeps the last
                // secondIndex and clears matched.
                if (shapeFill.getType() == 0) {
                    secondIndex = ((FillShape) shapeFill).getColor().getArgb();
                    matched = true;
                } else {
                    matched = false;
                }
            }
        }

        ready = true;
    }

    @Override
    public final void onStart() {
        fill = null;
        width = 0F;
        // index, secondIndex and matched keep their values across onStart.
        ready = false;
    }
}
