/*
 * Joins the input method, keyboard and pointer listener callbacks into one type.
 */
package unnamed;

public interface TouchHandler extends InputMethodDevice.InputMethodListener, KeyboardDevice.KeyboardListener, PointerDevice.PointerListener
{
}
