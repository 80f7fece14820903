/*
 * Pointer source that forwards down, move, up, long-press, click, double-click, scroll and fling
 * events to a single registered listener and passes back its boolean result.
 */
package unnamed;

public final class PointerDevice extends InputDevice {
  private PointerListener listener;

  public PointerDevice() {
    // Tags the device as POINTER through the base class.
    setInputType(InputType.POINTER);
  }

  /**
   * Each callback's boolean is returned unchanged by the matching device method.
   */
  public interface PointerListener extends Listener {
    boolean onPointerDown(final InputEvent event);

    boolean onPointerMove(final InputEvent event);

    boolean onPointerUp(final InputEvent event);

    boolean onPointerLongPressed(final InputEvent event);

    boolean onPointerClick(final InputEvent event);

    boolean onPointerDoubleClick(final InputEvent event);

    boolean onPointerScroll(final InputEvent event);

    boolean onPointerFling(final InputEvent event);
  }

  @Override
  public final void addListener(final Listener mgr) {
    // A later call replaces the previous listener; passing anything other than a PointerListener
    // throws ClassCastException.
    listener = (PointerListener) mgr;
  }

  public final boolean onPointerDown(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerDown(event);
    }

    // Without a listener the event is dropped and false is returned; every handler below follows
    // this pattern.
    return false;
  }

  public final boolean onPointerMove(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerMove(event);
    }

    return false;
  }

  public final boolean onPointerUp(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerUp(event);
    }

    return false;
  }

  public final boolean onPointerLongPressed(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerLongPressed(event);
    }

    return false;
  }

  public final boolean onPointerClick(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerClick(event);
    }

    return false;
  }

  public final boolean onPointerDoubleClick(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerDoubleClick(event);
    }

    return false;
  }

  public final boolean onPointerFling(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerFling(event);
    }

    return false;
  }

  public final boolean onPointerScroll(final InputEvent event) {
    if (listener != null) {
      return listener.onPointerScroll(event);
    }

    return false;
  }
}
