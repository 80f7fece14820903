/*
 * Static 2D helpers on FloatPoint2 and BoundsRect: rotating a point about a pivot by an angle in
 * degrees, swapping a rectangle's width and height about its centre when an angle is sideways, and
 * growing rectangles that are small for a given scale. Each method builds and returns a new object
 * instead of changing its arguments. isSidewaysAngle decides whether the swap applies and
 * transposeRect performs it, and ShapeStyle uses this pair for its rotated bounds.
 */
package unnamed;

public final class GeometryUtils {
   public static FloatPoint2 rotatePoint(final float x, final float y, final float pivotX, final float pivotY, final float angle) {
      // The angle is in degrees, and positive values turn from the +x axis toward +y. For example,
      // (1,0) about (0,0) by 90 gives about (0,1), with float rounding leaving a tiny x.
      float ox = x - pivotX;
      float oy = y - pivotY;
      double radians = angle * Math.PI / 180.0;
      float cos = (float)Math.cos(radians);
      float sin = (float)Math.sin(radians);
      FloatPoint2 result = new FloatPoint2();
      result.x = ox * cos - oy * sin;
      result.y = ox * sin + oy * cos;
      result.x += pivotX;
      result.y += pivotY;
      return result;
   }

   public static FloatPoint2 rotatePointAround(final FloatPoint2 point, final FloatPoint2 center, final float angle) {
      // This is the same rotation as rotatePoint, taking point objects, and neither argument is
      // modified.
      FloatPoint2 relative = new FloatPoint2(point.x - center.x, point.y - center.y);
      double radians = angle * Math.PI / 180.0;
      float cos = (float)Math.cos(radians);
      float sin = (float)Math.sin(radians);
      FloatPoint2 result = new FloatPoint2();
      result.x = relative.x * cos - relative.y * sin;
      result.y = relative.x * sin + relative.y * cos;
      result.x += center.x;
      result.y += center.y;
      return result;
   }

   public static BoundsRect ensureMinimumSize(final BoundsRect rect, final float scale) {
      // Scales below 1 are clamped to 1, so the minimum size never exceeds 80 units. At scale 2, a
      // 30-wide rect centred at x=100 becomes left 80, right 120, and each axis is checked on its
      // own.
      float adjustedScale = scale;
      if (scale < 1.0F) {
         adjustedScale = 1.0F;
      }

      BoundsRect result = new BoundsRect(rect);
      if (rect.width() < 80.0F / adjustedScale) {
         float centerX = rect.centerX();
         result.left = centerX - 40.0F / adjustedScale;
         result.right = centerX + 40.0F / adjustedScale;
      }

      if (rect.height() < 80.0F / adjustedScale) {
         float centerY = rect.centerY();
         result.top = centerY - 40.0F / adjustedScale;
         result.bottom = centerY + 40.0F / adjustedScale;
      }

      return result;
   }

   public static BoundsRect rotateRect(final BoundsRect rect, final int angle) {
      BoundsRect result = new BoundsRect(rect);
      if (isSidewaysAngle(angle)) {
         // cx and cy are the centre (left + width/2), and width and height are swapped about it,
         // so (0,0,100,40) becomes (30,-30,70,70). Any angle that is not sideways, including 180,
         // returns an unchanged copy.
         double cx = (rect.left * 2.0F + rect.width()) / 2.0;
         double cy = (rect.top * 2.0F + rect.height()) / 2.0;
         double width = rect.width();
         double height = rect.height();
         result.left = (float)(cx - height / 2.0);
         result.right = (float)(result.left + height);
         result.top = (float)(cy - width / 2.0);
         result.bottom = (float)(result.top + width);
      }

      return result;
   }

   public static BoundsRect inflate(final BoundsRect rect, final float padding) {
      // The padding argument is passed to paddingFor as its scale.
      float dx = paddingFor(rect.width(), padding);
      float dy = paddingFor(rect.height(), padding);
      return new BoundsRect(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy);
   }

   public static boolean isSidewaysAngle(int angle) {
      // Boundaries fall differently by sign. 45 counts as sideways but -315 (also 45 after
      // wrapping) does not, and 135 does not while -225 does.
      boolean negative = angle < 0;

      // bring the angle into the non-negative range
      while (angle < 0) {
         angle += 360;
      }

      int mod = angle % 360;
      return negative ? mod > 45 && mod <= 135 || mod > 225 && mod <= 315 : mod >= 45 && mod < 135 || mod >= 225 && mod < 315;
   }

   public static BoundsRect transposeRect(final BoundsRect rect) {
      // This is the unconditional form of the swap in rotateRect. Because the centre stays fixed,
      // applying it twice gives back the same rect up to rounding.
      double cx = (rect.left * 2.0F + rect.width()) / 2.0;
      double cy = (rect.top * 2.0F + rect.height()) / 2.0;
      double width = rect.width();
      double height = rect.height();
      BoundsRect result = new BoundsRect(rect);
      result.left = (float)(cx - height / 2.0);
      result.right = (float)(result.left + height);
      result.top = (float)(cy - width / 2.0);
      result.bottom = (float)(result.top + width);
      return result;
   }

   public static int stepForSize(final float size, final float scale) {
      // At scale 1 the step is 16 below 120, 24 below 160 and 32 otherwise. At scale 2 the
      // thresholds halve to 60 and 80 and the steps to 8, 12 and 16, with the int casts
      // truncating.
      float adjustedScale = scale;
      if (scale < 1.0F) {
         adjustedScale = 1.0F;
      }

      int step = (int)(32.0F / adjustedScale);
      if (size < 120.0F / adjustedScale) {
         step = (int)(16.0F / adjustedScale);
      } else if (size < 160.0F / adjustedScale) {
         step = (int)(24.0F / adjustedScale);
      }

      return step;
   }

   private static float paddingFor(final float size, final float scale) {
      // Sizes up to 80*scale get half the shortfall added to each side, so the padded size comes
      // to exactly 100*scale. At scale 1, a width of 40 gets 30 per side, and larger sizes get
      // only 10*scale.
      float base = 10.0F * scale;
      return size <= 80.0F * scale ? base + (80.0F * scale - size) / 2.0F : base;
   }
}
