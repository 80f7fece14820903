package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public final class RectUtils
{
    /**
     * A rectangle in screen pixels as document points at the given zoom: each edge is converted
     * with UnitConverter4 and divided by the zoom. At 160 dpi and zoom 2, a left edge of 100 px is
     * 22.5 points.
     */
    public static RectF rectToRectF(Rect rect, float zoom)
    {
        return new RectF(UnitConverter4.fromPixelsX(rect.left) / zoom, UnitConverter4.fromPixelsY(rect.top) / zoom,
                UnitConverter4.fromPixelsX(rect.right) / zoom, UnitConverter4.fromPixelsY(rect.bottom) / zoom);
    }

    /**
     * width and height are scaled exactly like x and y and passed where rectToRectF passes right
     * and bottom.
     */
    public static BoundsRect createBounds(int x, int y, int width, int height, float lineSpaceInPoints)
    {
        float scaledLeft = UnitConverter4.fromPixelsX(x) / lineSpaceInPoints;
        float scaledTop = UnitConverter4.fromPixelsY(y) / lineSpaceInPoints;
        float scaledRight = UnitConverter4.fromPixelsX(width) / lineSpaceInPoints;
        float scaledBottom = UnitConverter4.fromPixelsY(height) / lineSpaceInPoints;

        return new BoundsRect(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }

    /**
     * Converts each edge from points to pixels with UnitConverter4, then multiplies by the factor rather than dividing by
     * it.
     */
    public static RectF scaleRectF(RectF source, float lineSpaceInPoints)
    {
        float scaledLeft = UnitConverter4.toPixelsX(source.left) * lineSpaceInPoints;
        float scaledTop = UnitConverter4.toPixelsY(source.top) * lineSpaceInPoints;
        float scaledRight = UnitConverter4.toPixelsX(source.right) * lineSpaceInPoints;
        float scaledBottom = UnitConverter4.toPixelsY(source.bottom) * lineSpaceInPoints;

        return new RectF(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }

    /**
     * ScaledLayout passes its scale here, so the parameter acts as a plain multiplier.
     */
    public static BoundsRect scaleBounds(BoundsRect source, float lineSpaceInPoints)
    {
        float scaledLeft = UnitConverter4.toPixelsX(source.left) * lineSpaceInPoints;
        float scaledTop = UnitConverter4.toPixelsY(source.top) * lineSpaceInPoints;
        float scaledRight = UnitConverter4.toPixelsX(source.right) * lineSpaceInPoints;
        float scaledBottom = UnitConverter4.toPixelsY(source.bottom) * lineSpaceInPoints;

        return new BoundsRect(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }
}
