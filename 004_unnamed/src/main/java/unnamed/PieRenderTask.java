/*
 * Draws a text shape's inner bounds as a filled path, with the default colour as fill and the
 * shape's own fill as stroke. The drawing is wrapped in one canvas push and restore.
 */
package unnamed;

/** Render shape properties */
public final class PieRenderTask extends BasePainter
{
    @Override
    public final void paint(RenderState renderState)
    {
        final TextShape textShape = (TextShape)renderState.getCurrent();
        FloatRectangle innerBounds = new FloatRectangle();
        final TextRenderer2 canvas = renderState.getCanvas();
        textShape.getInnerBounds(innerBounds, true);
        //render
        canvas.push();
        canvas.setFillState(new FillShape(Color2.defaultColor()));
        canvas.setStrokeState(textShape.getFill2());
        canvas.fillPath(innerBounds);
        canvas.restore();
    }
}
