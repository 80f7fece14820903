/*
 * Media listener that stores the dash style of the shape's line on each shape event and then
 * reports active. onStart clears the style and the active flag until the next event; status and
 * track calls are ignored.
 */
package unnamed;

public abstract class ShapeFillTracker extends ToolAction implements MediaHost.MediaListener {
    private boolean ready;

    private LineDashStyle fill;

    public final LineDashStyle getFill() {
        return fill;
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
        }

        // Ready is set even when the shape has no content, leaving the style null after onStart.
        ready = true;
    }

    @Override
    public final void onStart() {
        fill = null;
        ready = false;
    }
}
