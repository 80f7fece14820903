/*
 * Input-method source that forwards insert, replace, delete and type-text events to a single
 * registered listener, dropping them while none is set.
 */
package unnamed;

public final class InputMethodDevice extends InputDevice {
  private InputMethodListener listener;

  /**
   * Tags the device as INPUTMETHOD through the base class.
   */
  public InputMethodDevice() {
    setInputType(InputType.INPUTMETHOD);
  }

  public interface InputMethodListener extends Listener {
    void onInsert(final InputEvent event, final CharSequence s);

    void onReplace(final InputEvent event, final CharSequence s, final boolean appendNewLine);

    void onDelete(final InputEvent event);

    void onTypeText(final InputEvent event, final CharSequence s);
  }

  @Override
  public final void addListener(final Listener mgr) {
    // A later call replaces the previous listener; a listener that is not an InputMethodListener
    // throws ClassCastException here.
    listener = (InputMethodListener) mgr;
  }

  public final void onInsert(final InputEvent event, final CharSequence s) {
    if (listener != null) {
      listener.onInsert(event, s);
    }
  }

  /**
   * appendNewLine is passed through unchanged to the listener.
   */
  public final void onReplace(final InputEvent event, final CharSequence s, final boolean appendNewLine) {
    if (listener != null) {
      listener.onReplace(event, s, appendNewLine);
    }
  }

  public final void onDelete(final InputEvent event) {
    if (listener != null) {
      listener.onDelete(event);
    }
  }

  public final void onTypeText(final InputEvent event, final CharSequence s) {
    if (listener != null) {
      listener.onTypeText(event, s);
    }
  }
}
