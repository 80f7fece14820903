/*
 * Stores a shape's fill color when the fill is of type 0 and records whether it was. matched is
 * true only for a type 0 fill. onStart clears it and the active flag, while index keeps the last
 * color.
 */
package unnamed;

public class ShapeVisibilityTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean ready;

    private int index;

    private boolean matched;

    public final int getIndex() {
        return index;
    }

    public final boolean isMatched() {
        return matched;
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
            Fill shapeFill = content.getFill();
            // A null fill or missing content leaves matched false after onStart, and the active
            // flag is still set.
            if (shapeFill != null) {
                if (shapeFill.getType() == 0) {
                    index = ((FillShape) shapeFill).getColor().getArgb();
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
        ready = false;
        matched = false;
    }
}
