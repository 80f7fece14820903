/*
 * Strokes the outline of the current frame's inner bounds on the canvas, with no push or restore
 * around it.
 */
package unnamed;

public final class PictureRenderer extends BasePainter {
   @Override
public final void paint(RenderState state) {
      TextRenderer2 canvas = state.getCanvas();
      FloatRectangle floatRectangle = state.current.getInnerBounds(new FloatRectangle(), true);
      canvas.strokePath(floatRectangle);
   }
}
