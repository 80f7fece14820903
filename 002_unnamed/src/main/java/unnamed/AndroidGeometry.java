/*
 * Converts the package's own point and rectangle types into new Android PointF and RectF objects,
 * copying each coordinate.
 */
package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

public final class AndroidGeometry {
    public static PointF toPointF(FloatPoint2 point) {
        return new PointF(point.x, point.y);
    }

    public static RectF toRectF(BoundsRect rect) {
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }
}
