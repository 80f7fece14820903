/*
 * Categories of input source: keyboard, pointer and input method.
 */
package unnamed;

public enum InputType {
    KEYBOARD, POINTER, INPUTMETHOD,
}
