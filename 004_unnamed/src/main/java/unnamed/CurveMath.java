package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Curve math toolkit. This class incorporates operations to define and manipulate curves.
 * 
 */
public final class CurveMath {

  /**
   * Parse a value (a number or a formula) into a usable double, scaled by the given factor.
   * 
   * @param value
   *          the value to parse.
   * @param sourceShape
   *          the first reference shape to calculate the target point (for PPT).
   * @param targetShape
   *          the second reference shape to calculate the source point (for PPT).
   * @param top
   *          the scale factor; 0 is treated as 1 for formulas.
   * @param angle
   *          the value substituted for "$" in formulas.
   * @return The evaluated value (a double).
   */
  public static double evaluateValue(Object value, FloatRectangle sourceShape, FloatRectangle targetShape, float top, float angle) {
    double val = 0.0;
    if (value instanceof String) {
      // A formula sees values divided by top and its result is multiplied back, so 0 is replaced
      // by 1 to avoid dividing by zero.
      if (top == 0f) {
        top = 1.0f;
      }
      val = (double) FormulaEvaluator2.evaluate((String) value, sourceShape, targetShape, top, angle) * top;
    } else if (value instanceof Float) {
      // Plain numbers are scaled directly. For example, 0.5 with top 720 gives 360, and top 0
      // gives 0. Other value types give 0.
      val = ((Float) value) * top;
    } else if (value instanceof Integer) {
      val = ((Integer) value) * top;
    }
    return val;
  }

  /**
   * Evaluate one coordinate of a cubic bezier curve.
   * 
   * @param t
   *          the curve parameter.
   * @param p0
   *          the starting point.
   * @param p1
   *          the first bezier point.
   * @param p2
   *          the second bezier point.
   * @param p3
   *          the last point in the curve.
   * @return a path point location.
   */
  public static double cubicBezier(final double t, double p0, final double p1, final double p2, final double p3) {
    // At t=0 this gives p0 and at t=1 it gives p3. At t=0.5 it gives (p0 + 3*p1 + 3*p2 + p3) / 8.
    return (1 - t) * p0 * (1 - t) * (1 - t) + 3 * p1 * (1 - t) * (1 - t) * t + 3 * p2 * (1 - t) * t * t + p3 * t * t * t;
  }

  /**
   * Compute a point on the straight line between two points.
   * 
   * @param t
   *          (time state) controls in which state of the graph we want to run. The values here are 0 <= t <= 1.0
   * @param p1x
   *          the first X position.
   * @param p1y
   *          the first Y position.
   * @param p2x
   *          the second X position.
   * @param p2y
   *          the second Y position.
   * @return a 2D point.
   */
  public static FloatPoint bezierPoint(final double t, final double p1x, final double p1y, final double p2x, final double p2y) {
    FloatPoint floatPoint = new FloatPoint();
    // When x or y is equal at both ends, both are interpolated directly, which avoids dividing by
    // p2x - p1x.
    if (p1x - p2x == 0.0 || p1y - p2y == 0.0) {
      floatPoint.setX((float) ((p2x - p1x) * t + p1x));
      floatPoint.setY((float) ((p2y - p1y) * t + p1y));
    } else {
      floatPoint.setX((float) ((p2x - p1x) * t + p1x));
      // y is derived from the float-rounded x. For example, t=0.5 from (0,0) to (10,20) gives
      // (5,10).
      floatPoint.setY((float) (((floatPoint.getX() - p1x) / (p2x - p1x)) * (p2y - p1y) + p1y));
    }
    return floatPoint;
  }

  /**
   * Performs the distance calculation between two points (using the pythagorean theorem).
   * 
   * @param srcX
   *          Start location X.
   * @param srcY
   *          Start location Y.
   * @param dstX
   *          End location X.
   * @param dstY
   *          End location Y.
   * @return the distance between the supplied points.
   */
  public static double distance(final double srcX, final double srcY, final double dstX, final double dstY) {
    return Math.sqrt(Math.pow((double) (srcX - dstX), 2.0) + Math.pow((double) (srcY - dstY), 2.0));
  }

  /**
   * Create a curve point list.
   * 
   * @param v
   *          points string value.
   * @return points array.
   */
  public static List<FloatPoint> parsePoints(String v) {
    List<FloatPoint> handles = new ArrayList<FloatPoint>();
    // The expected format is "x,y;x,y", e.g. "0,0;1.5,2" gives two points. An entry without a
    // comma throws ArrayIndexOutOfBoundsException, and a non-number throws NumberFormatException.
    String[] vertices = v.split("\\;"); // Split by ;
    for (String vert : vertices) {
      String[] pts = vert.split("\\,");
      double px = Double.valueOf(pts[0].trim());
      double py = Double.valueOf(pts[1].trim());
      handles.add(new FloatPoint((float) px, (float) py));
    }
    return handles;
  }
}
