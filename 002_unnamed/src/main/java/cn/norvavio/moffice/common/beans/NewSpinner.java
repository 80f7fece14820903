/*
 * A dropdown button that behaves like a spinner: each click toggles the popup, and setSelection
 * takes its text from the adapter entry. The flag dropDownShowing tracks the popup; a click sets
 * or clears it, and a popup dismissal clears it and notifies an optional listener. While the popup
 * is shown, a touch interceptor consumes outside touches that land on the spinner. The background
 * swaps between the focused selector while open and the default selector otherwise.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Filterable;
import android.widget.PopupWindow;

import cn.norvavio.moffice.R;

public class NewSpinner extends NewDropDownButton implements View.OnClickListener, PopupWindow.OnDismissListener {

    private boolean dropDownShowing;
    private DropDownDismissListener dismissListener;

    public NewSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Installs the wrapping click listener even with no caller listener, so every click
        // reaches the toggle in onClick.
        setOnClickListener(null);
        dropDownShowing = isPopupShowing();
        // Sends popup dismissals, such as outside touches or the back key, to onDismiss so that
        // dropDownShowing stays in step.
        mPopup.setOnDismissListener(this);
        setFocusable(false);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setBackgroundResource(R.drawable.public_dropdown_btn_default_selector);
    }

    @Override
    public final void dismissDropDown() {
        super.dismissDropDown();
        setBackgroundResource(R.drawable.public_dropdown_btn_default_selector);
    }

    @Override
    public final boolean enoughToFilter() {
        // Never reports enough input to filter, so typed text does not trigger filtering.
        return false;
    }

    @Override
    public boolean hasFocus() {
        // Reports focus unconditionally, whatever the view's real focus state.
        return true;
    }

    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    /**
     * Just show or hide dropdown.
     */
    @Override
    public void onClick(View v) {
        // Toggles from the tracked flag rather than from querying the popup.
        if (dropDownShowing) {
            dismissDropDown();
            dropDownShowing = false;
        } else {
            // Requires the adapter to implement Filterable, or the cast throws; a null constraint
            // is passed before showing.
            if (getAdapter() != null && ((Filterable) getAdapter()).getFilter() != null) {
                ((Filterable) getAdapter()).getFilter().filter(null);
            }
            showDropDown();
            // Checked after showDropDown, so it reflects where the popup was actually placed.
            if (isDropDownAbove()|| isAboveAnchor()) {
                setDropDownAnimationStyle(R.style.sprinner_popwindow_above_anim_style);
            } else {
                setDropDownAnimationStyle(R.style.sprinner_popwindow_below_anim_style);
            }

            dropDownShowing = true;
        }
    }

    @Override
    public void onDismiss() {
        dropDownShowing = false;
        if (dismissListener != null) {
            dismissListener.onDropDownDismissed();
        }
    }

    public final boolean isDropDownShowing() {
        return mPopup.isShowing();
    }

    public void setClippingEnabled(boolean clippingEnabled) {
        mPopup.setClippingEnabled(clippingEnabled);
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        super.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                // The caller's listener runs first, then the toggle.
                if (l != null) {
                l.onClick(v);
                }
                NewSpinner.this.onClick(v);
            }
        });
    }

    public void setOnDropDownDismissListener(DropDownDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void showDropDown() {
        super.showDropDown();
        mPopup.setTouchInterceptor(new OnTouchListener() {

            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    int mRight = getWidth();
                    int mBottom = getHeight();
                    // A touch on the spinner itself is consumed so its click handler toggles the popup
                    if (dropDownShowing && x >= location[0] && x <= location[0] + mRight && y >= location[1] && y <= location[1] + mBottom) {
                        setBackgroundResource(R.drawable.public_dropdown_btn_default_selector);
                        dropDownShowing = true;
                        return true;
                    }
                }
                // Any touch not consumed above resets the background and passes on to normal popup
                // handling.
                setBackgroundResource(R.drawable.public_dropdown_btn_default_selector);
                return false;
            }
        });
        // The focused background marks the open state; dismissDropDown restores the default.
        setBackgroundResource(R.drawable.public_dropdown_btn_focused_selector);
    }

    /** Makes the adapter's entry at the position the spinner's value and shows it as text. */
    public final void setSelection(int position) {
        // getAdapter must be non-null here; a null item gives empty text.
        selectedPosition = position;
        Object item = getAdapter().getItem(position);
        setText(item == null ? "" : item.toString());
    }

    public final int getSelectedItemPosition() {
        return selectedPosition;
    }

    public final Object getItemAtPosition(int position) {
        return getAdapter().getItem(position);
    }

    public static interface DropDownDismissListener {

        public void onDropDownDismissed();
    }
}
