/*
 * A mutable BoundsRect exposed through the BoundsProvider interface, with plain getters and
 * setters for its edges. setWidth and setHeight keep left and top fixed and move right and bottom.
 */
package unnamed;

public final class MutableRect extends BoundsRect implements BoundsProvider {
  
  public MutableRect() {
    super();
  }

  
  public MutableRect(float left, float top, float right, float bottom) {
    super(left, top, right, bottom);
  }

  
  /**
   * Copies all four edges from any BoundsProvider through copyFrom.
   */
  public MutableRect(BoundsProvider bounds) {
    super();
    copyFrom(bounds);
  }
  
  
  public MutableRect(BoundsRect rect) {
    super(rect);
  }
  

  @Override
  public final float getLeft() {
    return left;
  }


  @Override
  public final float getTop() {
    return top;
  }


  @Override
  public final float getRight() {
    return right;
  }


  @Override
  public final float getBottom() {
    return bottom;
  }


  @Override
  public final void setLeft(float value) {
    left = value;
  }


  @Override
  public final void setTop(float value) {
    top = value;
  }


  @Override
  public final void setRight(float value) {
    right = value;
  }


  @Override
  public final void copyFrom(BoundsProvider bounds) {
    set(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
  }


  @Override
  public final void setHeight(float height) {
    // Example: top 10 and height 5 give bottom 15.
    bottom = top + height;
  }


  @Override
  public final void setWidth(float width) {
    // Example: left 4 and width 20 give right 24.
    right = left + width;
  }

}
