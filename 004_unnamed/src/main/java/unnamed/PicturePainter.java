/*
 * Draws a picture node's picture, taken from its fill color, into the node's bounds through
 * BasePainter.drawPicture with no crop or blend flags.
 */
package unnamed;

public final class PicturePainter
        extends BasePainter
{
    @Override
    public final void paint(RenderState aRS)
    {
        FloatRectangle aBounds = new FloatRectangle();
        FillColorNode aFNode = (FillColorNode) aRS.current;
        aFNode.getInnerBounds(aBounds, true);
        TextRenderer2 aCanvas = aRS.getCanvas();
        // The fill color is cast to PictureShape2, so any non-null fill color reaching this point
        // must be a picture.
        if ((aFNode.getFillColor() != null) && (((PictureShape2) aFNode.getFillColor()).getSource() != null))
        {
            if ((aFNode.getBounds() != null) && (aFNode.getBounds().isNotZero()))
            {
                this.drawPicture(aRS, aBounds,
                        (PictureShape2) aFNode.getFillColor(), 0, 0, aFNode.getBounds());
            }
            else if (((PictureShape2) aFNode.getFillColor()).getProperties() != null)
            {
                // Reached only when the picture has properties, which drawPicture reads for the
                // cache id and owners. The zero rectangle means no source cropping.
                FloatRectangle aRect = new FloatRectangle(0f, 0f, 0f, 0f);
                this.drawPicture(aRS, aBounds,
                        (PictureShape2) aFNode.getFillColor(), 0, 0, aRect);
            }
        }

    }
}
