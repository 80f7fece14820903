package unnamed;

public final class BorderRenderer extends BasePainter {
   @Override
public final void paint(RenderState state) {
      // Times this painter's own drawing.
      PerfToken perfToken = PerfCounter.start(PerfTag.RNDR_TC_SELF);
      FloatRectangle floatRectangle = new FloatRectangle();
      ShapeStyle3 style = (ShapeStyle3)state.current;
      // Nothing is drawn while the style has shadow enabled.
      if (!style.isShadowEnabled()) {
         style.getInnerBounds(floatRectangle, true);
         TextRenderer2 canvas = state.getCanvas();
         canvas.push();
         // A set fill color becomes the stroke state for the bounding rectangle; with none, only
         // the borders are drawn.
         if (style.getFillColor() != null) {
            canvas.setStrokeState(style.getFillColor());
            canvas.drawRect(floatRectangle, false);
         }

         // All four borders are drawn inside the same push and restore pair. TableCellHandler keeps
         // lnL in the top border, lnR in the bottom, lnT in the left and lnB in the right one.
         this.drawBorder(state, floatRectangle, style.getTopBorder(), TableBorderEdge.left);
         this.drawBorder(state, floatRectangle, style.getBottomBorder(), TableBorderEdge.right);
         this.drawBorder(state, floatRectangle, style.getLeftBorder(), TableBorderEdge.top);
         this.drawBorder(state, floatRectangle, style.getRightBorder(), TableBorderEdge.bottom);
         canvas.restore();
      }
      PerfCounter.stop(perfToken);
   }
}
