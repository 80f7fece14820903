/*
 * Maps a source window (origin and size) onto a target window by rebuilding the context state's
 * transform matrix. The origin setters only store values, while setSourceBounds and both scale
 * methods also rebuild, so a new origin takes effect at the next rebuild. In mode 7 the target
 * height follows the source aspect ratio. Extra scale factors build up in the graphics state and
 * are multiplied into every rebuild.
 */
package unnamed;

import android.graphics.Point;

public final class Viewport {
    private boolean keepAspect = true;
    int mode = 1;
    protected SizeF2 sourceBounds = null;
    protected Point sourceOrigin = new Point(0, 0);
    protected SizeF2 targetBounds = null;
    protected Point targetOrigin = new Point(0, 0);
    private RenderContext2 context;

    public Viewport(RenderContext2 surface) {
        this.context = surface;
    }

    private boolean hasBounds() {
        return this.targetBounds != null && this.sourceBounds != null;
    }

    private void updateHeight() {
        // Keeps the source aspect: a 200x100 source with a 400-wide target gives a height of 200.
        if (this.mode == 7 && this.hasBounds()) {
            float r = this.sourceBounds.getHeight() * this.targetBounds.width / this.sourceBounds.getWidth();
            this.targetBounds.height = r;
        }
    }

    public final void setKeepAspect(boolean keepAspect) {
        this.keepAspect = keepAspect;
    }

    public final void setSourceOrigin(Point sourceOrigin) {
        this.sourceOrigin = sourceOrigin;
    }

    public final void setSourceBounds(SizeF2 sourceBounds) {
        this.sourceBounds = sourceBounds;
        this.updateTransform();
    }

    public final void setTargetOrigin(Point targetOrigin) {
        this.targetOrigin = targetOrigin;
    }

    /**
     * Multiply the state's scale factors by the given ratios.
     */
    public final void scaleTarget(int targetWidth, int viewportWidth, int targetHeight, int viewportHeight) {
        // Only modes 7 and 8 accumulate factors, e.g. target 2 over viewport 1 doubles scaleX. A
        // zero viewport dimension makes the float factor infinite.
        if (this.targetBounds != null && (this.mode == 8 || this.mode == 7)) {
            GraphicsState s = this.context.getState();
            s.scaleX *= (float) targetWidth / viewportWidth;
            s.scaleY *= (float) targetHeight / viewportHeight;
            this.updateHeight();
            this.updateTransform();
        }
    }

    /**
     * Scale the source bounds.
     */
    public final void scaleSource(int targetWidth, int viewportWidth, int targetHeight, int viewportHeight) {
        if (this.sourceBounds != null) {
            this.sourceBounds.setSize(this.sourceBounds.getWidth() * targetWidth / viewportWidth,
                    this.sourceBounds.getHeight() * targetHeight / viewportHeight);
            this.updateHeight();
            this.updateTransform();
        }
    }

    /**
     * Update the transform.
     */
    public final void updateTransform() {
        GraphicsState s = this.context.getState();
        // Starts from identity, so each rebuild discards earlier transforms on the state matrix.
        s.resetMatrix();
        double scaleX;
        double scaleY;
        if (this.hasBounds()) {
            scaleX = (this.targetBounds.getWidth() / this.sourceBounds.getWidth()) * s.scaleX;
            scaleY = (this.targetBounds.getHeight() / this.sourceBounds.getHeight()) * s.scaleY;
        } else {
            scaleY = scaleX = 1;
        }
        // When aspect is not kept and the surface is an ImageHeader, scaling is turned off and
        // only the offset applies.
        if (!this.keepAspect && this.context.surface instanceof ImageHeader) {
            scaleX = scaleY = 1.0;
        }
        double offsetX = (-this.sourceOrigin.x * scaleX) + this.targetOrigin.x;
        double offsetY = (-this.sourceOrigin.y * scaleY) + this.targetOrigin.y;
        if (scaleX < 0) {
            offsetX = (-this.sourceOrigin.x * scaleX) + this.targetOrigin.x;
        }
        if (scaleY < 0) {
            offsetY = (-this.sourceOrigin.y * scaleY) + this.targetOrigin.y;
        }
        // Both calls pre-concatenate, so a point is scaled first and then offset. Source origin
        // 100, source width 200 and target width 400 at origin 0 give scale 2 and offset -200,
        // which maps x 100 to 0 and x 300 to 400.
        s.translate((float) offsetX, (float) offsetY);
        s.scale((float) scaleX, (float) scaleY);
    }
}
