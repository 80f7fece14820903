/*
 * Shared state and geometry helpers for the crop drag: the host editor, the drag start point, a
 * snapshot of the shape bounds and the effective rotation, plus helpers that turn pointer deltas
 * into growth along the dragged handle's axes.
 */
package unnamed;

public class ClipTransformBase {
  ShapeEditor host;

  FloatPoint2 startPoint;

  BoundsRect originalBounds;

  float rotation;

  public ClipTransformBase(ShapeEditor host) {
    this.host = null;
    this.rotation = 0.0F;

    this.host = host;
  }

  /**
   * Divides the point's components in place by the style's width and height and returns the same
   * object.
   */
  public static FloatPoint2 unscale(FloatPoint2 point, ItemGeometry style) {
    point.x /= style.getWidth();
    point.y /= style.getHeight();

    return point;
  }

  /**
   * Keeps only the scaled size and recentres the rect on the origin, changing and returning the
   * given rect; e.g. 40×20 scaled by (2, 1) becomes left -40, right 40, top -10, bottom 10.
   */
  protected static BoundsRect scaleRect(BoundsRect rect, FloatPoint2 scale) {
    FloatPoint2 size = new FloatPoint2(rect.width(), rect.height());
    size.x *= scale.x;
    size.y *= scale.y;

    rect.left = (-size.x / 2.0F);
    rect.right = (size.x / 2.0F);
    rect.top = (-size.y / 2.0F);
    rect.bottom = (size.y / 2.0F);

    return rect;
  }

  protected static boolean hasEvenFlip(ItemState state) {
    boolean flipX = state.isFlipX();
    boolean flipY = state.isFlipY();

    return ((flipX && flipY) || ((!flipX) && (!flipY)));
  }

  /**
   * Components the handle does not move stay zero, and left or top handles flip the sign so
   * dragging outward is always positive; e.g. at 0 degrees a Left handle dragged by -5 gives x =
   * 5.
   */
  protected final FloatPoint2 rotateVector(FloatPoint2 v, float degree) {
    double radius = degree * 3.141592653589793D / 180.0D;
    FloatPoint2 point = new FloatPoint2(0.0F, 0.0F);
    double sin = Math.sin(radius);
    double cos = Math.cos(radius);
    switch (host.anchorSide) {
    case Top:
      point.y = (float) (sin * v.x - cos * v.y);
      break;
    case Right:
      point.x = (float) (cos * v.x + sin * v.y);
      break;
    case Bottom:
      point.y = (float) (cos * v.y - sin * v.x);
      break;
    case Left:
      point.x = (float) (cos * -v.x - sin * v.y);
      break;
    case RightTop:
      point.x = (float) (cos * v.x + sin * v.y);
      point.y = (float) (sin * v.x - cos * v.y);
      break;
    case RightBottom:
      point.x = (float) (cos * v.x + sin * v.y);
      point.y = (float) (cos * v.y - sin * v.x);
      break;
    case LeftBottom:
      point.x = (float) (-cos * v.x - sin * v.y);
      point.y = (float) (cos * v.y - sin * v.x);
      break;
    case LeftTop:
      point.x = (float) (-cos * v.x - sin * v.y);
      point.y = (float) (sin * v.x - cos * v.y);
    }

    return point;
  }

  protected final void updateRotation() {
    float angle;
    Item item = host.selectedShape.shape;
    angle = ((ShapeStyle) item.getGeometry()).getRotationValue().floatValue();
    // A single flip mirrors the shape, so the angle is negated, while two flips or none keep it;
    // e.g. 30 with only flipX set gives -30.
    this.rotation = (hasEvenFlip(item.getState()) ? angle : -angle);
  }
}
