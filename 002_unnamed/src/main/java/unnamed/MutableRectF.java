/*
 * An Android RectF that also acts as a BoundsProvider. It maps the interface's getters, setters
 * and copyFrom onto RectF's public left, top, right and bottom fields, so one object can be passed
 * to graphics calls and to layout code.
 */
package unnamed;

import android.graphics.RectF;

public final class MutableRectF extends RectF implements BoundsProvider
{
  public MutableRectF()
  {
  }
  
  public MutableRectF(final BoundsProvider _rect)
  {
    this.copyFrom(_rect);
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
   * Keeps top fixed and moves bottom; setWidth likewise moves only right.
   */
  @Override
  public final void setHeight(final float height)
  {
    this.bottom = this.top + height;
  }
  
  @Override
  public final void setWidth(final float width)
  {
    this.right = this.left + width;
  }
  
  @Override
  public final void copyFrom(final BoundsProvider _rect)
  {
    this.left = _rect.getLeft();
    this.top = _rect.getTop();
    this.right = _rect.getRight();
    this.bottom = _rect.getBottom();
  }
}
