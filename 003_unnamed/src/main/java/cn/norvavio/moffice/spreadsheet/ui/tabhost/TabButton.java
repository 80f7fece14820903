/*
 * A single sheet tab: a single-line, width-bounded button that can open a popup editor over itself
 * to rename the sheet, plus an arrow popup holding sheet operation buttons. Touches pass through a
 * GestureDetector whose single- and double-tap callbacks ask a TapGuard, when one is set, and then
 * the TapEventListener whether to consume the tap. The listener also validates typed names: Enter,
 * a touch outside the button's area or an outside-window touch close the editor only if
 * isNameValid accepts the text or no listener is set. destroy drops the listener and closes an
 * open editor.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.ui.SheetOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.common.SheetOpBaseButtonBar;
import cn.norvavio.moffice.spreadsheet.ui.common.ArrowPopup;

public class TabButton extends Button{

    private final int marginLeft;
    /**
     * Three density-independent pixels in pixels, truncated; density 2.0 gives 6 px.
     */
    private final int iconPadding;
    private final int minButtonWidth;
    private final int maxButtonWidth;
    private SheetOperationBar operationBar;
    private EditText editText;
    private ArrowPopup operationPopup;
    private PopupWindow renamePopup;
    /**
     * True from showRenameEditor until the popup's dismiss listener runs.
     */
    private boolean renaming;

    private TapGuard tapGuard;
    private TapEventListener tapListener;

    public static interface TapEventListener {
        boolean isSingleTapBlocked();

        boolean isDoubleTapBlocked();

        boolean isNameValid(String string);
    }

    public static interface TapGuard {
        boolean isSingleTapBlocked();

        boolean isDoubleTapBlocked();
    }
    
    /**
     * A blocking guard makes a tap count as consumed; otherwise the listener's answer decides, and
     * with no listener the base class's false is returned.
     */
    private final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        private TapGestureListener() {
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            if (TabButton.this.tapGuard != null) {
                TapGuard guard = TabButton.this.tapGuard;
                TabButton tabButton = TabButton.this;
                if (guard.isDoubleTapBlocked()) {
                    return true;
                }
            }
            if (TabButton.this.tapListener == null) {
                return super.onDoubleTap(e);
            }
            return TabButton.this.tapListener.isDoubleTapBlocked();
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            if (TabButton.this.tapGuard != null) {
                TapGuard guard = TabButton.this.tapGuard;
                TabButton tabButton = TabButton.this;
                if (guard.isSingleTapBlocked()) {
                    return true;
                }
            }
            if (TabButton.this.tapListener == null) {
                return super.onSingleTapConfirmed(e);
            }
            return TabButton.this.tapListener.isSingleTapBlocked();
        }
    }

    private GestureDetector gestureDetector;

    /**
     * Width bounds and margin come from dimension resources. The LinearLayout params carrying the
     * left margin are what EvolutionTabsHost.setData zeroes for the first tab. The operation bar
     * is built here, so its button getters work before it is first shown.
     */
    public TabButton(final Context context, String name) {
        super(context);
        iconPadding = (int)(3.0f * getResources().getDisplayMetrics().density);
        marginLeft = getContext().getResources().getDimensionPixelSize(R.dimen.ss_write_tab_button_left);
        minButtonWidth = getContext().getResources().getDimensionPixelSize(R.dimen.ss_write_tab_button_min_width);
        maxButtonWidth = getContext().getResources().getDimensionPixelSize(R.dimen.ss_write_tab_button_max_width);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        param.setMargins(marginLeft, 0, 0, 0);
        setMinWidth(minButtonWidth);

        setMaxWidth(maxButtonWidth);
        setLayoutParams(param);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);

        setTextColor(Color.parseColor("#6b4913"));
        setText(name);
        gestureDetector = new GestureDetector(getContext(), new TapGestureListener());

        operationBar = new SheetOperationBar(getContext());
        renaming = false;

    }

    public final int getMarginLeft() {
        return marginLeft;
    }

    public final boolean isRenaming() {
        return renaming;
    }

    /**
     * The popup and its listeners are built on the first call and then reused. Each call resizes
     * the edit text to the button's current size, copies the name with the cursor at the end, and
     * opens the popup over the button. renaming becomes true before the popup is actually shown.
     */
    public final void showRenameEditor() {
        renaming = true;
        if (renamePopup == null) {
            LinearLayout renameLayout = new LinearLayout(getContext());
            renameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            renameLayout.setGravity(Gravity.BOTTOM);
            editText = new EditText(getContext());
            editText.setTextColor(getTextColors());
            editText.setBackgroundDrawable(getBackground());
            editText.setGravity(Gravity.CENTER);
            editText.setSingleLine();
            editText.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter on key-up with an invalid name keeps the popup open. Otherwise the
                    // keyboard is hidden and the popup closes 100 ms later; no name is written
                    // back to the button here.
                    if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                        if (null != TabButton.this.tapListener
                                && !TabButton.this.tapListener.isNameValid(editText.getText()
                                        .toString())) {
                            return true;
                        }

                        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        if (renamePopup.isShowing()) {
                            postDelayed(new Runnable() {
                                public void run() {
                                    renamePopup.dismiss();
                                }
                            }, 100);
                        }
                        return true;
                    }
                    return false;
                }
            });
            renameLayout.addView(editText);
            renamePopup = new PopupWindow(renameLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            renamePopup.setBackgroundDrawable(new BitmapDrawable());
            renamePopup.setTouchable(true);
            renamePopup.setFocusable(true);
            renamePopup.setOutsideTouchable(true);
            // Whatever path closes the popup, renaming is cleared and the keyboard is hidden again
            // 100 ms later.
            renamePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    renaming = false;
                    postDelayed(new Runnable() {
                        public void run() {
                            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    }, 100);
                }

            });

            renamePopup.setTouchInterceptor(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Reinstalled on each intercepted touch; it consumes long clicks on the edit
                    // text, so no long-press action runs there.
                    editText.setOnLongClickListener(new OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {
                            return true;
                        }

                    });

                    final int x = (int)event.getX();
                    final int y = (int)event.getY();
                    // Coordinates are relative to the popup, which has the button's size. For a
                    // 120 by 48 button, a down at x=130 lands outside. An invalid name then
                    // refocuses the edit text, and the event is consumed either way.
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            && (x < 0 || x >= TabButton.this.getWidth() || y < 0 || y >= TabButton.this
                                    .getHeight())) {
                        if (null != TabButton.this.tapListener
                                && !TabButton.this.tapListener.isNameValid(editText.getText()
                                        .toString())) {
                            editText.requestFocus();
                            return true;
                        }
                        ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        postDelayed(new Runnable() {
                            public void run() {
                                renamePopup.dismiss();
                            }
                        }, 100);


                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        if (null != TabButton.this.tapListener
                                && !TabButton.this.tapListener.isNameValid(editText.getText()
                                        .toString())) {
                            editText.requestFocus();
                        } else {
                            ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                            postDelayed(new Runnable() {
                                public void run() {
                                    renamePopup.dismiss();
                                }
                            }, 100);

                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        editText.setLayoutParams(new LinearLayout.LayoutParams(getWidth(), getHeight()));
        editText.setText(getText());
        editText.setSelection(getText().length());
        // Shifting the drop-down up by the button height aligns the popup's top with the button's
        // top, covering it.
        renamePopup.showAsDropDown(this, 0, -getHeight());
        postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(editText, 0);
            }
        }, 100);
        SpreadsheetTracker.trackEvent("et_renameSheet");
    }

    /**
     * The keyboard is hidden at once, and dismissal waits for the next message loop pass; name
     * validity is not checked on this path.
     */
    public final void hideRenameEditor() {
        if (renamePopup != null) {
            if (renamePopup.isShowing()) {
                ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if (renamePopup.isShowing()) {
                    post(new Runnable() {
                        public void run() {
                            renamePopup.dismiss();
                        }
                    });
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the gesture detector first, and its result is ignored, so normal
        // button handling still runs.
        this.gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
    }

    public void setTapEvnetListener(TapEventListener l) {
        tapListener = l;
    }

    /**
     * Visible items are counted over all children, but only BarItem_button children are resized,
     * hidden ones included. The popup is created once and dismissed before each showAtAnchor.
     */
    public final void showOperationBar() {
        int buttonWidth = this.getWidth();
        SheetOpBaseButtonBar sheetOp = (SheetOpBaseButtonBar)operationBar
                .getChildAt(0);
        int count = sheetOp.buttonContainer.getChildCount();
        int index = 0;
        for (int i = 0; i < count; i++) {
            if (sheetOp.buttonContainer.getChildAt(i).getVisibility() != View.GONE) {
                index++;
            }
        }
        // two rows of buttons: width is shared by half of the visible ones
        index = (index + 1) / 2;
        if (index > 0) {
            for (int i = 0; i < count; i++) {
                View btn = sheetOp.buttonContainer.getChildAt(i);
                if (btn instanceof SheetOpBaseButtonBar.BarItem_button) {
                    ViewGroup.LayoutParams param = btn.getLayoutParams();
                    // With 5 visible items, (5+1)/2 = 3 per row. For a 300 px tab and 6 px
                    // iconPadding, each gets 300/3 - 12/3 = 96 px.
                    param.width = (buttonWidth / index - 2 * iconPadding / index);
                    btn.setLayoutParams(param);
                }
            }
        }
        if (operationPopup == null) {

            operationPopup = new ArrowPopup(this, operationBar);
        }
        if (operationPopup.isShowing()) {
            operationPopup.dismiss();
        }
        operationPopup.showAtAnchor(false);
    }

    public final void hideOperationBar() {
        if (operationPopup != null && operationPopup.isShowing()) {
            operationPopup.dismiss();
        }

    }

    /**
     * Both operation buttons belong to the bar created in the constructor, so callers can wire
     * them before the bar is shown.
     */
    public final Button getFirstOperationButton() {
        return operationBar.firstButton;
    }

    public final Button getSecondOperationButton() {
        return operationBar.secondButton;
    }

    /**
     * editText exists only after showRenameEditor has run once.
     */
    public void setEditText(String name) {
        editText.setText(name);
        editText.setSelection(editText.getText().length());
    }

    /**
     * Same precondition as setEditText; after 100 ms it focuses the field and asks for the soft
     * keyboard.
     */
    public void setEditTextFource() {
        postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        }, 100);
    }

    public void setName(String name) {
        setText(name);
    }

    public final void destroy() {
        setTapEvnetListener(null);
        if (renamePopup != null) {
            if (renamePopup.isShowing()) {
                ((InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(editText.getWindowToken(), 0);
                post(new Runnable() {
                    public void run() {
                        renamePopup.dismiss();
                    }
                });
            }
        }
    }
}
