/*
 * Cell text editor that keeps the soft keyboard, the cursor and the cell popup in step with focus,
 * layout and the back key. It wraps its input connection in CursorVisibleInputConnection and reads
 * the static FormulaInputView.keyboardShown flag to choose how focus and back are handled. It also
 * passes layout and window focus changes to SpreadsheetToolbarManager.cellPopup so the popups
 * follow the field. The highlight colour follows cursor visibility, so hiding the cursor also
 * hides the selection highlight.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Method;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

import unnamed.CursorVisibleInputConnection;
import unnamed.ScreenUtil;

public class SpanEditText extends EditText {

    private InputConnection inputConnection;
    /**
     * ARGB selection colour with alpha 0x66, about 40% opacity.
     */
    int highlightColor = 0x6633B5E5;

    public SpanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHighlightColor(highlightColor);
        
        setMinLines(1);
        setMaxLines(2);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // A new wrapper is made on every call and is also kept in inputConnection.
        inputConnection = new CursorVisibleInputConnection(ic, false, this);
        return inputConnection;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // While the keyboard flag is set, gaining focus runs between the temporary detach and
        // finish calls. Then the meta key state is cleared, the cursor blink is restarted by
        // reflection on makeBlink (declared two classes above the runtime class, TextView for a
        // plain SpanEditText), and the soft input is refreshed 100 ms later.
        if (FormulaInputView.keyboardShown && focused) {
            onStartTemporaryDetach();
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
            onFinishTemporaryDetach();
            if (getText() instanceof Spannable) {
                MetaKeyKeyListener.resetMetaState((Spannable) getText());
            }
            try {
                Method m = getClass().getSuperclass().getSuperclass().getDeclaredMethod("makeBlink");
                m.setAccessible(true);
                m.invoke(this);
            } catch (Exception e) {
                // restarting the cursor blink is best effort
            }
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    ScreenUtil.refreshSoftInput(SpanEditText.this);
                }
            }, 100L);
        } else {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean retValue = true;
        // Back first closes a showing suggestion popup; the event is consumed and goes no further.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && SpreadsheetToolbarManager.cellPopup != null
                && SpreadsheetToolbarManager.cellPopup.suggestionPopup != null
                && SpreadsheetToolbarManager.cellPopup.suggestionPopup.isShowing()) {
            SpreadsheetToolbarManager.cellPopup.hidePopups();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && !FormulaInputView.keyboardShown) {
            if (SpreadsheetToolbarManager.gridSurfaceView != null) {
                SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(false);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SpreadsheetToolbarManager.cellPopup != null) {
                            SpreadsheetToolbarManager.cellPopup.cancelEdit();
                        }
                        SpreadsheetToolbarManager.gridSurfaceView.setWillNotDraw(true);
                    }
                }, 500);
            }
        } else if (keyCode == KeyEvent.KEYCODE_TAB || keyCode == KeyEvent.KEYCODE_ENTER) {
            retValue =  dispatchKeyEvent(event);
        } else {
            retValue = super.onKeyPreIme(keyCode, event);
        }
        return  retValue;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (SpreadsheetToolbarManager.cellPopup != null) {
            SpreadsheetToolbarManager.cellPopup.updatePopupPositions();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (SpreadsheetToolbarManager.cellPopup != null) {
            if (!hasWindowFocus) {
                SpreadsheetToolbarManager.cellPopup.hidePopups();
            } else {
                SpreadsheetToolbarManager.cellPopup.updatePopupPositions();
                // When the window regains focus, the soft keyboard is opened again unless the flag
                // says it is already shown.
                if (!FormulaInputView.keyboardShown) {
                    ScreenUtil.showSoftInput(this);
                }
            }

        }
    }

    @Override
    public void setCursorVisible(boolean visible) {
        if (visible) {
            setHighlightColor(highlightColor);
        } else {
            setHighlightColor(0x00000000);
        }
        super.setCursorVisible(visible);
    }
}
