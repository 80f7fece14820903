/*
 * Stores the ARGB color of a shape's line on each shape event and reports active from then on.
 * onStart only clears the active flag.
 */
package unnamed;

public class ShapeIndexTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean ready;

    private int index;

    public final int getIndex() {
        return index;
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
            index = content.getLine().getColor().getArgb();
        }

        ready = true;
    }

    @Override
    public final void onStart() {
        // index is not reset, so getIndex returns the last stored color until an event with
        // content arrives.
        ready = false;
    }
}
