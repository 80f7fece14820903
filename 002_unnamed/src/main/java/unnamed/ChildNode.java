package unnamed;

/**
 * Layout node that keeps its own four edges (relative to its container's content box) beside the
 * document index range of RangeNode. Blocks, rows, runs, drawing objects and containers build on it.
 */
public abstract class ChildNode extends RangeNode
{
  float left;
  float top;
  float right;
  float bottom;
  
  @Override
  public void init()
  {
    super.init();
    this.left = 0.0f;
    this.top = 0.0f;
    this.right = 0.0f;
    this.bottom = 0.0f;
  }
  
  /**
   * The index the node is keyed by; the start index unless a subclass keeps a separate one.
   */
  public int getPrimaryIndex()
  {
    return this.startIndex;
  }
  
  public void setPrimaryIndex(final int index)
  {
    this.startIndex = index;
  }
  
  @Override
  public float getLeft()
  {
    return this.left;
  }
  
  @Override
  public float getTop()
  {
    return this.top;
  }
  
  @Override
  public float getRight()
  {
    return this.right;
  }
  
  @Override
  public float getBottom()
  {
    return this.bottom;
  }
  
  @Override
  public void setLeft(final float left)
  {
    this.left = left;
  }
  
  @Override
  public void setTop(final float top)
  {
    this.top = top;
  }
  
  @Override
  public void setRight(final float right)
  {
    this.right = right;
  }
  
  public void setBottom(final float bottom)
  {
    this.bottom = bottom;
  }
  
  @Override
  public void setWidth(final float width)
  {
    this.right = this.left + width;
  }
  
  @Override
  public void setHeight(final float height)
  {
    this.bottom = this.top + height;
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
  
  @Override
  public void setEmpty()
  {
    this.left = 0.0f;
    this.top = 0.0f;
    this.right = 0.0f;
    this.bottom = 0.0f;
  }
  
  @Override
  public void offset(final float dx, final float dy)
  {
    this.left += dx;
    this.right += dx;
    this.top += dy;
    this.bottom += dy;
  }
  
  @Override
  public void offsetTo(final float left, final float top)
  {
    this.right += left - this.left;
    this.bottom += top - this.top;
    this.left = left;
    this.top = top;
  }
  
  @Override
  public void set(final float left, final float top, final float right, final float bottom)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }
  
  @Override
  public void copyFrom(final BoundsProvider bounds)
  {
    this.set(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
  }
}
