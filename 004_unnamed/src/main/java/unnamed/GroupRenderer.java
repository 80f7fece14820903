/*
 * Paints a SlideBase frame by filling its inner bounds with transparent stroke and fill inside a
 * push and restore pair, and delays rendering while the slide is suspended.
 */
package unnamed;

public final class GroupRenderer extends BlankPainter {
   @Override
public final void paint(RenderState state) {
      FloatRectangle floatRectangle = new FloatRectangle();
      ((SlideBase)state.current).getInnerBounds(floatRectangle, true);
      TextRenderer2 textRenderer = state.getCanvas();
      textRenderer.push();
      textRenderer.setStrokeState(new FillShape(Color2.transparent()));
      textRenderer.setFillState(new FillShape(Color2.transparent()));
      textRenderer.fillPath(floatRectangle);
      textRenderer.restore();
   }

   @Override
public final void render(RenderState state) {
      // Repeats the check with no pause until isSuspended returns false; the base render runs only
      // after that.
      while(((SlideBase)state.current).isSuspended()) {
      }

      super.render(state);
   }
}
