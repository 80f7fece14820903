package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the popups that hang at an anchor view: holds the PopupWindow with its content and
 * closes it on a touch outside. Subclasses place it with {@code popupWindow.showAtLocation} after
 * {@link #ensureInitialized()}.
 */
public class BasePopup {
    protected final View anchorView;
    protected final PopupWindow popupWindow;
    protected final WindowManager windowManager;
    private View content;

    public BasePopup(View anchor) {
        this.anchorView = anchor;
        this.popupWindow = new PopupWindow(anchor.getContext());
        this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
        this.popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /** Readies the window before a show: its content, wrap-content size and outside touches. */
    protected void ensureInitialized() {
        if (content == null)
            throw new IllegalStateException("setContentView was not called before the popup is shown");
        popupWindow.setBackgroundDrawable(new BitmapDrawable(anchorView.getResources(), (android.graphics.Bitmap) null));
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(content);
    }

    public void setContentView(View view) {
        this.content = view;
        popupWindow.setContentView(view);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    /** Closes the popup by itself after the given milliseconds, if it still shows then. */
    public void setAutoDismissDelay(int millis) {
        anchorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing())
                    dismiss();
            }
        }, millis);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
