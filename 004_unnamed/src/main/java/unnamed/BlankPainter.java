package unnamed;

public class BlankPainter
        extends BasePainter
{
    /**
     * Computes the bounds and fetches the canvas, but draws nothing.
     */
    @Override
    public void paint(RenderState aRS)
    {
        // Determine the node's bounds... get a default canvas from
        // the state
        FloatRectangle aBounds = new FloatRectangle();
        aRS.current.getInnerBounds(aBounds, true);
        TextRenderer2 aGS = aRS.getCanvas();
    }
}
