/*
 * Holds a page's bounds rectangle, origin point and left and right margins, all fixed at
 * construction. Only the bounds and origin have getters.
 */
package unnamed;

public final class PageFrame
{
    private BoundsRect bounds;
    private FloatPoint2 origin;

    private float mMarginLeft;
    private float mMarginRight;

    public PageFrame(BoundsRect bounds, FloatPoint2 origin, float mMarginLeft, float mMarginRight)
    {
        this.bounds = bounds;
        this.origin = origin;
        this.mMarginLeft = mMarginLeft;
        this.mMarginRight = mMarginRight;
    }

    public final BoundsRect getBounds()
    {
        return bounds;
    }

    public final FloatPoint2 getOrigin()
    {
        return origin;
    }
}
