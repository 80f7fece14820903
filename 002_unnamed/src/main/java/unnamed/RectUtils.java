package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

public final class RectUtils
{
    /**
     * Divides by lineSpaceInPoints and multiplies by the UnitConverter scale, e.g. left 100,
     * spacing 2, scaleX 1.5 gives 75.
     */
    public static RectF rectToRectF(Rect rect, float lineSpaceInPoints)
    {
        // A zero lineSpaceInPoints gives infinite or NaN coordinates, not an exception.
        float inverseSpacing = 1.0F / lineSpaceInPoints;
        float dpiScaleX = inverseSpacing * UnitConverter.scaleX;
        float dpiScaleY = inverseSpacing * UnitConverter.scaleY;

        float scaledLeft = rect.left * dpiScaleX;
        float scaledTop = rect.top * dpiScaleY;
        float scaledRight = rect.right * dpiScaleX;
        float scaledBottom = rect.bottom * dpiScaleY;

        return new RectF(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }

    /**
     * width and height are scaled exactly like x and y and passed where rectToRectF passes right
     * and bottom.
     */
    public static BoundsRect createBounds(int x, int y, int width, int height, float lineSpaceInPoints)
    {
        float scaledLeft = (x * UnitConverter.scaleX) / lineSpaceInPoints;
        float scaledTop = (y * UnitConverter.scaleY) / lineSpaceInPoints;
        float scaledRight = (width * UnitConverter.scaleX) / lineSpaceInPoints;
        float scaledBottom = (height * UnitConverter.scaleY) / lineSpaceInPoints;

        return new BoundsRect(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }

    /**
     * Converts each edge with UnitConverter, then multiplies by the factor rather than dividing by
     * it.
     */
    public static RectF scaleRectF(RectF source, float lineSpaceInPoints)
    {
        float scaledLeft = UnitConverter.convertX(source.left) * lineSpaceInPoints;
        float scaledTop = UnitConverter.convertY(source.top) * lineSpaceInPoints;
        float scaledRight = UnitConverter.convertX(source.right) * lineSpaceInPoints;
        float scaledBottom = UnitConverter.convertY(source.bottom) * lineSpaceInPoints;

        return new RectF(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }

    /**
     * ScaledLayout passes its scale here, so the parameter acts as a plain multiplier.
     */
    public static BoundsRect scaleBounds(BoundsRect source, float lineSpaceInPoints)
    {
        float scaledLeft = UnitConverter.convertX(source.left) * lineSpaceInPoints;
        float scaledTop = UnitConverter.convertY(source.top) * lineSpaceInPoints;
        float scaledRight = UnitConverter.convertX(source.right) * lineSpaceInPoints;
        float scaledBottom = UnitConverter.convertY(source.bottom) * lineSpaceInPoints;

        return new BoundsRect(scaledLeft, scaledTop, scaledRight, scaledBottom);
    }
}
