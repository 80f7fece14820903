/*
 * Connects an input method to a presentation view. Composing text from the input method builds up
 * in the inherited composingText buffer and reaches the view through deliverText as commitText
 * calls, with a lone newline sent as a carriage return. Edits, batch calls and editor actions
 * reach the EditorInputController only while input is active. On each call, setComposingText
 * decides whether to restart the buffer, based on the buffer and text lengths and on the default
 * keyboard read from system settings; one keyboard type also has its text finished at once. Batch
 * edit calls always report true to the input method.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.CompletionInfo;

import cn.norvavio.moffice.presentation.ui.views.PptInputController;

public final class TextInputConnection2 extends TextInputConnection {
    public static boolean debugMode = false;

    private PptInputController view;
    private EditorInputController controller;

    public TextInputConnection2(PptInputController pptView, EditorInputController editor) {
        super((View) pptView, true);
        view = pptView;
        controller = editor;
    }

    /**
     * Input is active only outside read-only builds, with both view and controller set and the
     * view focused. Text, batch edits and editor actions are dropped when it is not.
     */
    private boolean isInputActive() {
        if (BuildFlags.isReadOnly() || view == null || controller == null || !((View) view).isFocused()) {
            return false;
        }
        return true;
    }

    /**
     * True only when the controller's handler is a KeyInputHandler with a latched modifier; any
     * other handler, or no handler, gives false.
     */
    @Override
    public final boolean isDirectCommit() {
        if (view != null) {
            KeyHandler handler = this.controller.getKeyHandler();
            if (handler instanceof KeyInputHandler) {
                return ((KeyInputHandler)handler).isModifierLatched();
            }
        }
        return false;
    }

    /**
     * Reads the system's default input method id, a component name that begins with its package,
     * and matches known package prefixes in order, so the first match wins. A null setting or no
     * match gives unknown. The setting is read again on every setComposingText, so a keyboard
     * switch takes effect at the next update.
     */
    @Override
    public final InputMethodType getInputMethodType() {
        // Defaults to unknown.
        InputMethodType tInputMethodType = InputMethodType.InputMethodType_unknown;
        String tRegisteredInputMethods = null;

        Context tContext = ((View) view).getContext();
        ContentResolver tContentResolver = tContext.getContentResolver();
        tRegisteredInputMethods = Settings.Secure.getString(tContentResolver, Settings.Secure.DEFAULT_INPUT_METHOD);
        if (tRegisteredInputMethods == null) {
        } else if (tRegisteredInputMethods.startsWith("com.swype.android.inputmethod")) {
            tInputMethodType = InputMethodType.InputMethodType_swype;
        } else if (tRegisteredInputMethods.startsWith("com.jb.gokeyboard")) {
            tInputMethodType = InputMethodType.InputMethodType_gokeyboard;
        } else if (tRegisteredInputMethods.startsWith("com.touchtype.swiftkey")) {
            tInputMethodType = InputMethodType.InputMethodType_swiftKey;
        } else if (tRegisteredInputMethods.startsWith("com.justsystems.atokmobile.service")) {
            tInputMethodType = InputMethodType.InputMethodType_atok;
        } else if (tRegisteredInputMethods.startsWith("com.sony.nfx.inputmethod")) {
            tInputMethodType = InputMethodType.InputMethodType_nfx;
        } else if (tRegisteredInputMethods.startsWith("com.google.android.inputmethod.japanese")) {
            tInputMethodType = InputMethodType.InputMethodType_googlejapanese;
        } else if (tRegisteredInputMethods.startsWith("com.baidu.padinput")) {
            tInputMethodType = InputMethodType.InputMethodType_baidupadinput;
        } else if (tRegisteredInputMethods.startsWith("com.iflytek.inputmethod")) {
            tInputMethodType = InputMethodType.InputMethodType_iflytek;
        } else if (tRegisteredInputMethods.startsWith("com.adamrocker.android.input.simeji")) {
            tInputMethodType = InputMethodType.InputMethodType_simeji;
        } else if (tRegisteredInputMethods.startsWith("com.motorola.inputmethod.entry")) {
            tInputMethodType = InputMethodType.InputMethodType_motorola;
        } else if (tRegisteredInputMethods.startsWith("com.socialnmobile.hangulkeyboard")) {
            tInputMethodType = InputMethodType.InputMethodType_hangulkeyboard;
        } else if (tRegisteredInputMethods.startsWith("com.diotek.ime.diopencn")) {
            tInputMethodType = InputMethodType.InputMethodType_diopencn;
        } else if (tRegisteredInputMethods.startsWith("com.samsung.inputmethod")) {
            tInputMethodType = InputMethodType.InputMethodType_samsung;
        } else if (tRegisteredInputMethods.startsWith("com.justsystems.atokmobile.tv.service")) {
            tInputMethodType = InputMethodType.InputMethodType_atokmobile;
        } else if (tRegisteredInputMethods.startsWith("com.google.android.inputmethod.korean")) {
            tInputMethodType = InputMethodType.InputMethodType_googlekorean;
        } else if (tRegisteredInputMethods.startsWith("com.sonyericsson.textinput.chinese")) {
            tInputMethodType = InputMethodType.InputMethodType_sonyericsson;
        }
        return tInputMethodType;
    }

    /**
     * One value for each recognized keyboard, plus unknown; setComposingText uses them to choose
     * how to buffer text.
     */
    public static enum InputMethodType {
        InputMethodType_unknown,
        InputMethodType_swype,
        InputMethodType_gokeyboard,
        InputMethodType_swiftKey,
        InputMethodType_atok,
        InputMethodType_nfx,
        InputMethodType_googlejapanese,
        InputMethodType_baidupadinput,
        InputMethodType_iflytek,
        InputMethodType_simeji,
        InputMethodType_motorola,
        InputMethodType_hangulkeyboard,
        InputMethodType_diopencn,
        InputMethodType_samsung,
        InputMethodType_atokmobile,
        InputMethodType_googlekorean,
        InputMethodType_sonyericsson;
    }

    @Override
    protected final void deliverText(CharSequence text, boolean composing) {
        if (isInputActive() && text != null) {
            this.controller.setComposing(composing);
            if ("\n".equals(text.toString())) {
                view.commitText("\r", false);
            } else {
                beginBatchEdit();
                if (composing && text.toString().endsWith("\n")) {
                    // Commit the text without its trailing newline, then send the line break separately.
                    view.commitText(text.subSequence(0, text.length() - 1), false);
                    view.commitText("\r", false);
                } else {
                    view.commitText(text, composing);
                }
                endBatchEdit();
            }
        }
    }

    /**
     * Always reports true to the input method; only while input is active does the call raise the
     * controller's depth count.
     */
    @Override
    public final boolean beginBatchEdit() {
        if (isInputActive()) {
            this.controller.beginBatchEdit();
        }
        return true;
    }

    /**
     * Reports success whether or not a key handler is set; no meta state is cleared here.
     */
    @Override
    public final boolean clearMetaKeyStates(int states) {
        if (this.controller.getKeyHandler() == null)
            return true;
        return true;
    }

    /**
     * The completion itself is not committed; only an empty batch is opened and closed on the
     * controller.
     */
    @Override
    public final boolean commitCompletion(CompletionInfo info) {

        if (isInputActive()) {
            this.controller.beginBatchEdit();
            this.controller.endBatchEdit();
        }
        return true;
    }

    /**
     * Any nonzero length clears the view's whole input through clearInput, not just the requested
     * span. Returns false when both lengths are zero.
     */
    @Override
    public final boolean deleteSurroundingText(int beforeLength, int afterLength) {
        if ((beforeLength == 0) && (afterLength == 0)) {
            return false;
        }
        beginBatchEdit();
        this.view.clearInput();
        endBatchEdit();
        return true;
    }

    @Override
    public final void commitDirect(CharSequence text) {
        // Shortcut letters are recognized but trigger no action.
        if (!"A".equalsIgnoreCase(text.toString()) && !"C".equalsIgnoreCase(text.toString())
                && !"V".equalsIgnoreCase(text.toString()) && !"X".equalsIgnoreCase(text.toString())
                && !"S".equalsIgnoreCase(text.toString()) && !"Z".equalsIgnoreCase(text.toString())) {
            "Y".equalsIgnoreCase(text.toString());
        }
    }

    @Override
    public final boolean endBatchEdit() {
        if (isInputActive()) {
            this.controller.endBatchEdit();
        }
        return true;
    }

    /**
     * Commits the buffered composing text as final only when the view's cursor is past 0; at 0 the
     * text is dropped. Either way the buffer is emptied and composing is cleared, and then the
     * superclass finishes.
     */
    @Override
    public final boolean finishComposingText() {
        if (isInputActive()) {
            if (this.composingText.length() > 0) {

                int tCursorPosition = this.view.getCursorPosition();
                if (tCursorPosition > 0) {
                    view.commitText(composingText, false);
                }
                this.composingText.setLength(0);
            }
            this.controller.setComposing(false);
        }
        return super.finishComposingText();
    }

    @Override
    public final Context getContext() {
        return ((View) this.view).getContext();
    }

    /**
     * The menu id is ignored; only an empty batch edit runs.
     */
    @Override
    public final boolean performContextMenuAction(int id) {
        beginBatchEdit();
        endBatchEdit();
        return true;
    }

    /**
     * Forwarded to onEditorAction, which may move focus or hide the keyboard. Returns true even
     * when input is inactive.
     */
    @Override
    public final boolean performEditorAction(int actionCode) {
        if (isInputActive()) {
            this.controller.onEditorAction(actionCode);
        }
        return true;
    }

    @Override
    public final boolean performPrivateCommand(String action, Bundle data) {
        String text = "performPrivateCommand " + action;
        if (isInputActive()) {
            // Private commands are not handled.
        }
        return true;
    }

    /**
     * Keeps the whole composing word in composingText and delivers it in full on every call. Empty
     * text ends composition: a nonempty buffer is cleared and an empty composing string is
     * delivered. If the controller still counts as composing after that, the view's input is
     * cleared and composing is reset.
     */
    @Override
    public final boolean setComposingText(CharSequence text, int newCursorPosition) {
        String message = "setComposingText " + text + " pos " + newCursorPosition;
        if (text.length() == 0) {
            if (this.composingText.length() != 0) {
                this.composingText.setLength(0);
                this.composingText.append(text);
                deliverText(this.composingText.toString(), true);
                if (this.controller.isComposing()) {
                    beginBatchEdit();
                    this.view.clearInput();
                    endBatchEdit();
                    this.controller.setComposing(false);
                }
            }
        } else {
            InputMethodType tInputMethodType = getInputMethodType();

            boolean tNeedsToClearAtOnce = false;
            // The buffer restarts when several characters arrive at once, when a single character
            // follows a buffer longer than one, when a single character differs from a
            // single-character buffer, or for the keyboards listed here; otherwise the character
            // is appended. For example: an empty buffer with text a gives a, buffer a with text ab
            // gives ab, and buffer abc with text d gives d.
            if ((text.length() > 1) || ((text.length() == 1) && (this.composingText.length() > 1)) || ((text.length() == 1) && (this.composingText.length() == 1) && (!text.equals(this.composingText))) || tInputMethodType == InputMethodType.InputMethodType_atok || tInputMethodType == InputMethodType.InputMethodType_nfx || tInputMethodType == InputMethodType.InputMethodType_googlejapanese || tInputMethodType == InputMethodType.InputMethodType_baidupadinput || tInputMethodType == InputMethodType.InputMethodType_simeji || tInputMethodType == InputMethodType.InputMethodType_motorola || tInputMethodType == InputMethodType.InputMethodType_hangulkeyboard || tInputMethodType == InputMethodType.InputMethodType_diopencn || tInputMethodType == InputMethodType.InputMethodType_samsung || tInputMethodType == InputMethodType.InputMethodType_googlekorean || tInputMethodType == InputMethodType.InputMethodType_sonyericsson) {
                tNeedsToClearAtOnce = true;
            }
            if (tNeedsToClearAtOnce) {
                this.composingText.setLength(0);
            }

            this.composingText.append(text);

            // Delivers the whole buffer, not just the newly received text.
            deliverText(this.composingText.toString(), true);

            // For one keyboard type, each update is finished at once, so its text is committed
            // instead of staying composed.
            if (tInputMethodType == InputMethodType.InputMethodType_gokeyboard) {
                finishComposingText();
            }
        }
        return true;
    }
}
