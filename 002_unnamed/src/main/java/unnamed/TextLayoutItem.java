/*
 * Mutable record of one laid-out position whose public fields are filled by its builder and read
 * through LayoutItem2. rect must be set before getTop, getRect, getLayoutHeight or isValid, and an
 * item counts as valid only when rect has non-zero height. getLineRect tolerates a missing
 * lineInfo but getCharRect does not.
 */
package unnamed;

public class TextLayoutItem
  implements LayoutItem2
{
  protected int kind;
  protected PageFrame lineInfo;
  public BoundsRect rect;
  public BlockNode paragraph;
  public float bottom;
  public float height;
  public float x;
  public float y;
  public float lineOffset;
  
  /**
   * kind 1 marks the top line; lineInfo supplies the line bounds and the origin.
   */
  public final void setLayoutInfo(int kind, PageFrame lineInfo)
  {
    this.kind = kind;
    this.lineInfo = lineInfo;
  }
  
  @Override
  public final float getTop()
  {
    return this.rect.top;
  }
  
  @Override
  public final float getLayoutHeight()
  {
    return this.rect.height();
  }
  
  @Override
  public final BoundsRect getRect()
  {
    return this.rect;
  }
  
  @Override
  public final BoundsRect getLineRect()
  {
    return this.lineInfo == null ? null : this.lineInfo.getBounds();
  }
  
  @Override
  public final FloatPoint2 getCharRect()
  {
    return this.lineInfo.getOrigin();
  }
  
  @Override
  public final boolean isTopLine()
  {
    return this.kind == 1;
  }
  
  @Override
  public final float getBottom()
  {
    return this.bottom;
  }
  
  @Override
  public final boolean isDetached()
  {
    return this.paragraph == null;
  }
  
  @Override
  public final float getHeight()
  {
    return this.height;
  }
  
  @Override
  public final float getX()
  {
    return this.x;
  }
  
  @Override
  public final float getY()
  {
    return this.y;
  }
  
  @Override
  public final boolean isValid()
  {
    return this.rect.height() != 0.0F;
  }
}
