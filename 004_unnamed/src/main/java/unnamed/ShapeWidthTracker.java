/*
 * Stores the line width of the shape on each shape event and reports active. onStart sets width to
 * 0 and clears the active flag, so getLineWidth reads 0 until an event with content arrives.
 */
package unnamed;

public abstract class ShapeWidthTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean ready;

    private float width;

    public final float getLineWidth() {
        return width;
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
            width = content.getLine().getWidth();
        }

        ready = true;
    }

    @Override
    public final void onStart() {
        width = 0F;
        ready = false;
    }
}
