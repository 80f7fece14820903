/*
 * Wraps another LayoutItem2 and converts each coordinate it reports from points to pixels with
 * UnitConverter4. It then multiplies the result by the scale. Vertical values use the Y conversion
 * and horizontal values the X conversion. Every call reads the wrapped item afresh, so a change in
 * the wrapped item shows up at once. The boolean queries isTopLine, isDetached and isValid pass
 * through unchanged.
 */
package unnamed;

/*
    Scaled layout implementation.
    Implements LayoutItem2's but can be scaled.
*/

public final class ScaledLayout implements LayoutItem2
{
    float scale;
    LayoutItem2 item;

    public ScaledLayout(float scale, LayoutItem2 item)
    {
        this.scale = scale;
        this.item = item;
    }

    @Override
    public final float getTop()
    {
        float top = item.getTop();
        return UnitConverter4.toPixelsY(top) * scale;
    }

    @Override
    public final float getLayoutHeight()
    {
        float layoutHeight = item.getLayoutHeight();
        return UnitConverter4.toPixelsY(layoutHeight) * scale;
    }

    /**
     * Rectangles go through RectUtils.scaleBounds, which converts each edge and multiplies it by
     * the scale in the same way.
     */
    @Override
    public final BoundsRect getRect()
    {
        return RectUtils.scaleBounds(item.getRect(), scale);
    }

    @Override
    public final BoundsRect getLineRect()
    {
        return RectUtils.scaleBounds(item.getLineRect(), scale);
    }

    @Override
    public final FloatPoint2 getCharRect()
    {
        // The point's x and y are converted separately with the X and Y conversions, and each is
        // then multiplied by the scale.
        FloatPoint2 charRect = item.getCharRect();
        float x = charRect.x;
        float scaledDpix = UnitConverter4.toPixelsX(x) * scale;
        float y = charRect.y;
        float scaledDpiy = UnitConverter4.toPixelsY(y);
        return new FloatPoint2(scaledDpix, scaledDpiy * scale);
    }

    @Override
    public final boolean isTopLine()
    {
        return item.isTopLine();
    }

    @Override
    public final float getBottom()
    {
        float scaledDpiy = item.getBottom();
        return UnitConverter4.toPixelsY(scaledDpiy) * scale;
    }

    @Override
    public final boolean isDetached()
    {
        return item.isDetached();
    }

    @Override
    public final float getHeight()
    {
        float scaledDpiy = item.getHeight();
        return UnitConverter4.toPixelsY(scaledDpiy) * scale;
    }

    @Override
    public final float getX()
    {
        float scaledDpix = item.getX();
        return UnitConverter4.toPixelsX(scaledDpix) * scale;
    }

    @Override
    public final float getY()
    {
        float scaledDpiy = item.getY();
        return UnitConverter4.toPixelsY(scaledDpiy) * scale;
    }

    @Override
    public final boolean isValid()
    {
        return item.isValid();
    }
}
