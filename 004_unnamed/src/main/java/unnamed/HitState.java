package unnamed;

/**
 * This class stores the hit shape's bounds for later use.
 * 
 */
public final class HitState {

  /** The shape's bounds */
  private FloatRectangle bounds;
  /** The last saved style */
  private Fill style;
  /** Start at minimum value */
  private int hitIndex = Integer.MIN_VALUE;
  /** The container level */
  private int level;

  /**
   * Construct the hit state to specify hierarchy level.
   * 
   * @param level
   *          container level.
   */
  public HitState(int level) {
    this.level = level;
  }

  /**
   * Get this state's bounds.
   * 
   * @return The shape's bounds.
   */
  public final FloatRectangle getBounds() {
    return bounds;
  }

  /**
   * Get the hit index.
   * 
   * @return Hit index.
   */
  public final int getHitIndex() {
    return hitIndex;
  }

  /**
   * Save a copy of this hit's style. Null is ignored.
   * 
   * @param hit
   *          Style content to save.
   */
  public final void setStyle(final Fill hit) {
    // A null argument leaves the previously saved style in place.
    if (hit != null) {
      style = hit.copy();
    }
  }

  /**
   * Set the hit index.
   */
  public final void setHitIndex(int index) {
    hitIndex = index;
  }

  /**
   * Update this state bounds
   */
  public final void updateBounds(float x, float y, float w, float h) {
    // After the first call the same rectangle is reused. A reference taken from getBounds
    // therefore reflects later updates.
    if (bounds == null) {
      bounds = new FloatRectangle(x, y, w, h);
    } else {
      bounds.setRect(x, y, w, h);
    }
  }
}
