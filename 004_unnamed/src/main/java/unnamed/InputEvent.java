/*
 * Mutable record of one user input: event kind, position, movement deltas, per-pointer
 * coordinates, source type, pressed flag and a link to the preceding event. Producers fill it
 * through setters and listeners read it back.
 */
package unnamed;

/**
 * 각 입력장치로부터 입력받은 유저입력 정보.
 *
 */
public final class InputEvent {
  private InputEventType eventType;
  private float x, y;
  private float deltaX, deltaY;
  private int pointerCount;
  /**
   * The per-pointer coordinate arrays have ten fixed slots, so pointer indices must be 0 to 9; any
   * other index throws ArrayIndexOutOfBoundsException in the setters and getters.
   */
  private float[] pointerXs = new float[10], pointerYs = new float[10];
  private InputType inputType;
  private boolean pressed;
  private InputEvent previousEvent;

  public final InputEventType getEventType() {
    return eventType;
  }

  public final float getX() {
    return x;
  }

  public final float getY() {
    return y;
  }

  public final float getDeltaX() {
    return deltaX;
  }

  public final float getDeltaY() {
    return deltaY;
  }

  public final boolean isPressed() {
    return pressed;
  }

  public final void setEventType(final InputEventType eventType) {
    this.eventType = eventType;
  }

  /**
   * Only a reference is kept, so later changes to that event show through here.
   */
  public final void setPreviousEvent(final InputEvent event) {
    this.previousEvent = event;
  }

  public final void setInputType(final InputType inputType) {
    this.inputType = inputType;
  }

  public final void setX(final float x) {
    this.x = x;
  }

  public final void setY(final float y) {
    this.y = y;
  }

  public final void setDeltaX(final float x) {
    deltaX = x;
  }

  public final void setDeltaY(final float y) {
    deltaY = y;
  }

  public final void setPointerX(final int pointerIndex, final float x) {
    pointerXs[pointerIndex] = x;
  }

  public final void setPointerY(final int pointerIndex, final float y) {
    pointerYs[pointerIndex] = y;
  }

  /**
   * The count is set separately with setPointerCount and does not change when pointer coordinates
   * are written.
   */
  public final int getPointerCount() {
    return pointerCount;
  }

  public final float getPointerX(final int pointerIndex) {
    if (pointerIndex >= 0) {
      int count = pointerCount;
    }
    return pointerXs[pointerIndex];
  }

  public final float getPointerY(final int pointerIndex) {
    if (pointerIndex >= 0) {
      int count = pointerCount;
    }
    return pointerYs[pointerIndex];
  }

  public final void setPointerCount(final int count) {
    pointerCount = count;
  }
}
