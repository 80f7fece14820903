/*
 * Connects Android's input-method calls to a SelectionController that subclasses supply through
 * getEditor(). A null controller makes the text queries return null and the delete and caps calls
 * return false or 0. Committed text passes through a composing buffer and then goes to
 * commitTextDirect or commitComposing, as shouldCommitDirectly decides. Deletions, caps mode and
 * text around the cursor use the controller's content, while getExtractedText reports fixed text
 * chosen by input method type. Batch edits, composing regions, clearing meta-key states and
 * finishing composition are accepted without acting.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

public abstract class EditorInputConnection extends BaseInputConnection {

    /**
     * Holds text gathered between commitText calls; it is cleared at the end of every commit, so
     * it is empty whenever commitText returns.
     */
    protected StringBuilder composingText = new StringBuilder();
    /**
     * True when constructed with fullEditor false; getCursorCapsMode then always reports 0.
     */
    private final boolean readOnly;
    /**
     * One shared object that getExtractedText overwrites and returns, so a value already handed
     * out changes on the next call.
     */
    final ExtractedText extractedText = new ExtractedText();

    public EditorInputConnection(View view, boolean fullEditor) {
        super(view, fullEditor);
        readOnly = !fullEditor;
    }

    /**
     * Returns unknown unless a subclass overrides it, which sends getExtractedText to its last
     * branch.
     */
    public WriterInputConnection.InputMethodType getInputMethodType() {
        return WriterInputConnection.InputMethodType.InputMethodType_unknown;
    }

    public abstract SelectionController getEditor();

    public abstract boolean shouldCommitDirectly();

    protected abstract void commitComposing(CharSequence charSequence, boolean useInput);

    public abstract void commitTextDirect(CharSequence charSequence);

    @Override
    public boolean clearMetaKeyStates(int states) {
        return true;
    }

    /**
     * Returns false; deleteSurroundingText still brackets its single-character delete with this
     * and endBatchEdit.
     */
    @Override
    public boolean beginBatchEdit() {
        return false;
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
        boolean used = false;
        boolean shouldClearComposingText = true;
        if (composingText.toString().equals(text.toString())) {
            shouldClearComposingText = true;
            composingText.setLength(0);
        } else if (text.equals(" ") && composingText.length() > 0) {
            shouldClearComposingText = false;
            composingText.append(text);
        }
        if (shouldClearComposingText) {
            composingText.setLength(0);
            composingText.append(text);
        }

        if (shouldCommitDirectly()) {
            commitTextDirect(text);
            composingText.setLength(0);
            used = false;
        } else {
            commitComposing(composingText, false);
            composingText.setLength(0);
            used = true;
        }
        return used;
    }

    @Override
    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        boolean flag = false;

        if (leftLength == 0 && rightLength == 0) {
            return flag;
        }

        int start;
        int end;

        // More than one character on either side: deletes start-leftLength to end+rightLength in one
        // go and puts the caret at the start. For example, caret 10 with leftLength 3 deletes 7–10
        // and leaves the caret at 7.
        if (leftLength > 1 || rightLength > 1) {
            SelectionController selectionController = getEditor();
            if (selectionController != null) {
                start = selectionController.getStart() - leftLength;
                end = selectionController.getEnd() + rightLength;
                selectionController.getDocument().getRange(start, end).deleteSelection();
                selectionController.selectRange(selectionController.getDocument(), start, start);
                flag = true;
            }
        } else {
            // For at most one character per side, a rightLength of zero or less passes true to
            // deleteBackward and a positive one passes false; only this direction, not the
            // lengths, reaches the controller.
            boolean forward;
            if (rightLength <= 0) {
                forward = true;
            } else {
                forward = false;
            }
            SelectionController selectionController2 = getEditor();
            if (selectionController2 != null) {
                beginBatchEdit();
                selectionController2.deleteBackward(forward);
                endBatchEdit();
                flag = true;
            }
        }

        return flag;
    }

    @Override
    public boolean endBatchEdit() {
        return false;
    }

    @Override
    public boolean finishComposingText() {
        return true;
    }

    public Context getContext() {
        return null;
    }

    @Override
    public int getCursorCapsMode(int reqModes) {
        int capsMode = 0;
        if (readOnly) {
            return capsMode;
        }

        SelectionController selectionController = getEditor();
        if (selectionController == null) {
            return capsMode;
        }

        int selStart = selectionController.getStart();
        int selEnd = selectionController.getEnd();
        if (selStart != -1 && selEnd != -1) {
            int start;
            int end;
            // Orders the bounds so a selection stored as start 8, end 3 is read as 3–8.
            if (selStart > selEnd) {
                start = selEnd;
                end = selStart;
            } else {
                start = selStart;
                end = selEnd;
            }

            // A collapsed selection is widened by one so the range has a character at the caret.
            if (start == end) {
                end++;
            }

            // Hands TextUtils.getCapsMode the text from 0 to end with start as the offset, so it
            // looks back from the caret; a caret at 12 reads characters 0–13.
            return TextUtils.getCapsMode(selectionController.getContent().getRange(0, end).getText(), start, reqModes);
        }
        return capsMode;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {

        ExtractedText extractedText2 = null;

        WriterInputConnection.InputMethodType inputMethodType = getInputMethodType();
        // For this type the reply depends on orientation; getContext() returns null here, so the
        // landscape branch needs a subclass that supplies a context.
        if (inputMethodType == WriterInputConnection.InputMethodType.InputMethodType_gokeyboard) {
            Context context = getContext();
            boolean landMode = false;
            if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                landMode = true;
            }
            if (landMode) {
                extractedText.text = "";
                extractedText.selectionStart = 0;
                extractedText.selectionEnd = 0;
            } else {
                extractedText.text = "aaa";
                extractedText.selectionStart = 1;
                extractedText.selectionEnd = 2;
            }
            extractedText2 = extractedText;
        } else if (inputMethodType == WriterInputConnection.InputMethodType.InputMethodType_nfx || inputMethodType == WriterInputConnection.InputMethodType.InputMethodType_huawei) {
            extractedText2 = null;
        } else {
            // Every other type, unknown included, receives a single character with the selection
            // collapsed at 0.
            extractedText.text = "a";
            extractedText.selectionStart = 0;
            extractedText.selectionEnd = 0;
            extractedText2 = extractedText;
        }

        return extractedText2;
    }

    @Override
    public CharSequence getSelectedText(int flags) {
        SelectionController selectionController = getEditor();
        return selectionController == null ? null : selectionController.getText();
    }

    @Override
    public CharSequence getTextAfterCursor(int length, int flags) {
        SelectionController selectionController = getEditor();
        if (selectionController == null) {
            return null;
        }

        int pos = selectionController.getStart();
        int end = selectionController.getEnd();
        // Starts after the larger bound, so for selection 4–9 the text from 9 to 9 + length is
        // requested, with that range passed to getRange as is.
        if (pos <= end) {
            pos = end;
        }
        return selectionController.getContent().getRange(pos, pos + length).getText();
    }

    @Override
    public CharSequence getTextBeforeCursor(int length, int flags) {
        SelectionController selectionController = getEditor();
        if (selectionController == null) {
            return null;
        }

        // Reads back from the smaller bound and clamps length to pos so the range never starts
        // below 0; caret 5 with length 10 reads 0–5, and a caret at 0 returns an empty string
        // without touching the content.
        int pos = selectionController.getStart();
        int end = selectionController.getEnd();
        if (pos > end) {
            pos = end;
        }
        if (pos <= 0) {
            return "";
        }
        if (length > pos) {
            length = pos;
        }

        return selectionController.getContent().getRange(pos - length, pos).getText();
    }

    @Override
    public boolean performEditorAction(int actionCode) {
        // Ignores actionCode and sends two key events with the same key code, flags and down time;
        // the second differs in its action value and carries a fresh event time.
        long eventTime = SystemClock.uptimeMillis();
        sendKeyEvent(new KeyEvent(eventTime, eventTime, 0, 66, 0, 0, 0, 0, 22));
        sendKeyEvent(new KeyEvent(eventTime, SystemClock.uptimeMillis(), 1, 66, 0, 0, 0, 0, 22));
        return true;
    }

    @Override
    public boolean setComposingRegion(int start, int end) {
        return true;
    }
}
