/*
 * Renders a list of chunks onto an Android Canvas. It shifts by the image offset when there is
 * one, resets state, and builds a fresh painter and viewport. It then applies each chunk in list
 * order.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.List;

final public class CanvasDrawer2 extends RenderContext2 {

    public CanvasDrawer2(ElementHost surface, List<Chunk> resources) {
        super(surface, resources);
    }

    final public void draw(Canvas canvas, double width, double height) throws OutOfMemoryError {
        if (surface instanceof ImageHeader && ((ImageHeader) surface).hasOffset()) {
            ImageHeader image = (ImageHeader) surface;
            canvas.translate(-image.getX(), -image.getY());
        }

        state.reset();
        this.canvas = new CanvasPainter2(this, state, canvas);
        viewport = new Viewport(this);
        viewport.updateTransform();
        viewport.targetBounds = new SizeF2((float) width, (float) height);

        for (int i = 0, n = this.resources.size(); i < n; i++) {
            resources.get(i).apply(this);
        }
        // A path still pending after the last chunk is clipped to, drawn and then cleared.
        if (state.path != null) {
            updateViewport();
            clipPath(state.path);
            drawPath(state.path);
            state.setPath((VectorPath) null);
        }

    }
}
