/*
 * Keyboard source that holds one KeyboardListener; the listener interface declares no callbacks,
 * so the device only stores it.
 */
package unnamed;

public final class KeyboardDevice extends InputDevice {
  private KeyboardListener listener;

  public KeyboardDevice() {
    setInputType(InputType.KEYBOARD);
  }

  public interface KeyboardListener extends Listener {
  }

  @Override
  public final void addListener(final Listener mgr) {
    listener = (KeyboardListener) mgr;
  }
}
