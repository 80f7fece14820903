/*
 * Kinds of user input: pointer gestures, key press and release, and input-method text edits.
 */
package unnamed;

public enum InputEventType {
    POINTER_DOWN, POINTER_MOVE, POINTER_UP, POINTER_LONGPRESSED, POINTER_CLICK, POINTER_DOUBLE_CLICK, POINTER_FLING, POINTER_SCROLL, KEY_PRESSED, KEY_RELEASED,

    INPUTMETHOD_REPLACE, INPUTMETHOD_INSERT, INPUTMETHOD_DELETE, INPUTMETHOD_TYPETEXT,
}
