/*
 * FrameLayout that acts as a panel inside a Window: setContentView replaces what it shows, and
 * Back dismisses it by removing it from the window's WindowManager while it is cancelable.
 */
package cn.norvavio.moffice.framework.view;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KSubDialog extends FrameLayout {
    private boolean cancelable = true;
    private WindowManager.LayoutParams params = new WindowManager.LayoutParams(1000);
    private boolean showing;
    private Window window;

    /**
     * The finally block clears showing even if removeView throws; the exception still goes to the
     * caller.
     */
    private void dismiss() {
        try {
            this.window.getWindowManager().removeView(this);
        } finally {
            this.showing = false;
        }
    }

    public KSubDialog(Window window) {
        super(window.getContext());
        this.window = window;
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        // When no child takes the key, event.dispatch sends it to this view's onKeyDown and
        // onKeyUp, with the dispatcher state that Back tracking relies on.
        return super.dispatchKeyEvent(event) || event.dispatch(this, getKeyDispatcherState(), this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is tracked on down so the matching up can be recognised. An up without tracking,
        // or a cancelled one, falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            event.startTracking();
            return true;
        } else if (super.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return false;
        }
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || !event.isTracking() || event.isCanceled()) {
            return super.onKeyUp(keyCode, event);
        }
        // A tracked Back that is not cancelled is consumed even when the panel is not cancelable;
        // it just does not dismiss.
        if (this.cancelable) {
            dismiss();
        }
        return true;
    }

    public void setCancelable(boolean flag) {
        this.cancelable = flag;
    }

    /**
     * Inflates with the window's context straight into this frame, replacing any earlier content.
     */
    public void setContentView(int layoutResID) {
        removeAllViews();
        LayoutInflater.from(this.window.getContext()).inflate(layoutResID, this);
    }

    public void setContentView(View view) {
        removeAllViews();
        addView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        removeAllViews();
        addView(view, params);
    }
}
