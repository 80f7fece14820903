/*
 * Read-only view of one laid-out text position: its rectangles, line bounds, origin point,
 * coordinates and heights, plus validity, detached and top-line flags.
 */
package unnamed;

public abstract interface LayoutItem2
{
  public abstract FloatPoint2 getCharRect();
  
  public abstract float getTop();
  
  public abstract BoundsRect getRect();
  
  public abstract boolean isValid();
  
  public abstract float getHeight();
  
  public abstract float getBottom();
  
  public abstract float getLayoutHeight();
  
  public abstract BoundsRect getLineRect();
  
  public abstract boolean isDetached();
  
  public abstract float getY();
  
  public abstract float getX();
  
  public abstract boolean isTopLine();
}
