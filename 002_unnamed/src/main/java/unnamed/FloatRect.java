/*
 * A mutable float rectangle that is also a pooled list node and a BoundsProvider. It is stored as
 * left, top, right and bottom edges, not as a position and size. It counts as empty whenever left
 * is not less than right or top is not less than bottom. RectFactory creates fresh zeroed
 * instances when the pool needs them.
 */
package unnamed;

public class FloatRect extends CircularList.ListNode implements BoundsProvider
{
  float top;
  float left;
  float bottom;
  float right;
  
  public FloatRect()
  {
    this.top = 0.0f;
    this.left = 0.0f;
    this.bottom = 0.0f;
    this.right = 0.0f;
  }
  
  public FloatRect(final BoundsProvider _rect)
  {
    this.top = _rect.getTop();
    this.left = _rect.getLeft();
    this.right = _rect.getRight();
    this.bottom = _rect.getBottom();
  }
  
  /**
   * The arguments come in left, top, right, bottom order, even though the fields are declared top
   * first.
   */
  public FloatRect(final float _left, final float _top, final float _right, final float _bottom)
  {
    this.top = _top;
    this.left = _left;
    this.bottom = _bottom;
    this.right = _right;
  }
  
  @Override
  public float width()
  {
    return this.right - this.left;
  }
  
  @Override
  public float height()
  {
    return this.bottom - this.top;
  }
  
  public final float centerX()
  {
    return (this.left + this.right) * 0.5f;
  }
  
  public final float centerY()
  {
    return (this.top + this.bottom) * 0.5f;
  }
  
  @Override
  public void setEmpty()
  {
    this.top = 0.0f;
    this.left = 0.0f;
    this.bottom = 0.0f;
    this.right = 0.0f;
  }
  
  /**
   * Keeps left fixed and moves right. For example, left 4 with width 10 puts right at 14.
   */
  @Override
  public final void setWidth(final float width)
  {
    this.right = this.left + width;
  }
  
  @Override
  public final void setHeight(final float height)
  {
    this.bottom = this.top + height;
  }
  
  @Override
  public void offset(final float _dx, final float _dy)
  {
    this.left += _dx;
    this.right += _dx;
    this.top += _dy;
    this.bottom += _dy;
  }
  
  /**
   * Moves the rectangle so its top-left corner lands on the given point while keeping its size.
   * For example, (2,3,12,8) offset to (0,0) becomes (0,0,10,5).
   */
  @Override
  public void offsetTo(final float _newLeft, final float _newTop)
  {
    this.offset(_newLeft - this.left, _newTop - this.top);
  }
  
  @Override
  public void set(final float _left, final float _top, final float _right, final float _bottom)
  {
    this.top = _top;
    this.left = _left;
    this.right = _right;
    this.bottom = _bottom;
  }
  
  @Override
  public final void copyFrom(final BoundsProvider _rect)
  {
    this.top = _rect.getTop();
    this.left = _rect.getLeft();
    this.right = _rect.getRight();
    this.bottom = _rect.getBottom();
  }
  
  /**
   * An empty or inverted other rectangle leaves this one unchanged. If this one is empty, it takes
   * the other's edges outright. Otherwise each edge grows outward, so (0,0,10,10) united with
   * (5,5,20,8) gives (0,0,20,10).
   */
  public final void unionWith(final BoundsProvider _otherRect)
  {
    final float dl = _otherRect.getLeft();
    final float dt = _otherRect.getTop();
    final float dr = _otherRect.getRight();
    final float db = _otherRect.getBottom();
    if (!(dl < dr && dt < db))
      return;
    if (this.left < this.right && this.top < this.bottom)
    {
      if (this.left > dl)
        this.left = dl;
      if (this.top > dt)
        this.top = dt;
      if (this.right < dr)
        this.right = dr;
      if (this.bottom < db)
        this.bottom = db;
      return;
    }
    this.left = dl;
    this.top = dt;
    this.right = dr;
    this.bottom = db;
  }
  
  @Override
  public void init()
  {
    this.setEmpty();
  }
  
  /**
   * The test is half-open: a point on the right or bottom edge is outside, and an empty rectangle
   * contains nothing.
   */
  public final boolean contains(final float x, final float y)
  {
    return this.left < this.right && this.top < this.bottom && x >= this.left && x < this.right && y >= this.top && y < this.bottom;
  }
  
  @Override
  public final float getLeft()
  {
    return this.left;
  }
  
  @Override
  public final float getTop()
  {
    return this.top;
  }
  
  @Override
  public final float getRight()
  {
    return this.right;
  }
  
  @Override
  public final float getBottom()
  {
    return this.bottom;
  }
  
  @Override
  public final void setLeft(final float newLeft)
  {
    this.left = newLeft;
  }
  
  @Override
  public final void setTop(final float newTop)
  {
    this.top = newTop;
  }
  
  @Override
  public final void setRight(final float newRight)
  {
    this.right = newRight;
  }
  
  /**
   * Used by ElementPools as the rect pool's source of new nodes.
   */
  public static final class RectFactory implements CircularList.NodeSource
  {
    @Override
    public final CircularList.ListNode getNode()
    {
      return new FloatRect();
    }
  }
}
