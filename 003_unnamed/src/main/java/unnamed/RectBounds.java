/*
 * Float-edged rectangle whose width() and height() return absolute differences, so swapped edges
 * still give non-negative sizes.
 */
package unnamed;

public final class RectBounds
{
  public float bottom;
  public float left;
  public float right;
  public float top;
  
  public final float height()
  {
    return Math.abs(this.bottom - this.top);
  }
  
  public final float width()
  {
    return Math.abs(this.right - this.left);
  }
}
