package unnamed;

/**
 * Covers the master slide's inner bounds with a transparent fill and stroke, inside a push and
 * restore pair.
 */
public final class FrameRenderer2 extends BlankPainter {
   @Override
public final void paint(RenderState state) {
      FloatRectangle floatRectangle = new FloatRectangle();
      ((MasterSlideBase)state.current).getInnerBounds(floatRectangle, true);
      TextRenderer2 textRenderer = state.getCanvas();
      textRenderer.push();
      textRenderer.setStrokeState(new FillShape(Color2.transparent()));
      textRenderer.setFillState(new FillShape(Color2.transparent()));
      textRenderer.fillPath(floatRectangle);
      textRenderer.restore();
   }

   @Override
public final void render(RenderState state) {
      // Waits, sleeping 1 ms per check, until the master's layout resumes it (BaseSlideParser
      // suspends a slide only while laying it out), then renders normally. An interrupt ends
      // the wait without rendering.
      while(((SlideBase)state.current).isSuspended()) {
         try {
            Thread.sleep(1);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return;
         }
      }

      super.render(state);
   }
}
