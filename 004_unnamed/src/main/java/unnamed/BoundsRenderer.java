/*
 * Computes the current frame's inner bounds and fetches the canvas, but issues no drawing call.
 */
package unnamed;

public final class BoundsRenderer extends BasePainter {
   @Override
public final void paint(RenderState state) {
      FloatRectangle floatRectangle = new FloatRectangle();
      state.current.getInnerBounds(floatRectangle, true);
      TextRenderer2 textRenderer = state.getCanvas();
   }
}
