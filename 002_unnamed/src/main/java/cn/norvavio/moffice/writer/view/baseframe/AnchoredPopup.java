/*
 * Keeps a PopupWindow placed over a TextSurfaceView. The constructor measures the content view
 * once. show() opens the window at the origin and immediately moves it with updatePosition(). The
 * popup then registers itself as a draw listener on the anchor until hide() removes it.
 * updatePosition() either fills the display, or places the content at the anchor's window location
 * shifted by the gravity bits, sized from the anchor, the content's measured size or the anchor's
 * visible area.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public final class AnchoredPopup {
    /** Size value: take the anchor view's measured size. */
    public static int USE_ANCHOR_WIDTH = -3;
    /** Size value: cover the whole screen (both width and height must use it). */
    public static int USE_SCREEN_SIZE = -4;
    int[] anchorLocation = new int[2];
    TextSurfaceView anchorView;
    View contentView;
    int gravity;
    int height;
    PopupWindow popupWindow;
    int width;

    public AnchoredPopup(TextSurfaceView anchorView, View view, int gravity, int width, int height) {
        this.popupWindow = new PopupWindow(anchorView.getContext());
        this.popupWindow.setContentView(view);
        this.popupWindow.setBackgroundDrawable(null);
        this.width = width;
        this.height = height;
        this.contentView = view;
        this.contentView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        // Negative sizes, meaning MATCH_PARENT, WRAP_CONTENT and the two constants above, are
        // measured UNSPECIFIED, so the content reports its natural size; updatePosition reads
        // these measurements for WRAP_CONTENT and for gravity.
        this.contentView.measure(toMeasureSpec(width), toMeasureSpec(height));
        this.anchorView = anchorView;
        this.gravity = gravity;
    }

    private static int toMeasureSpec(int size) {
        return size >= 0
                ? View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public final void updatePosition() {
        int rootHeight;
        if (isShowing()) {
            int rootWidth;
            if (this.width == USE_SCREEN_SIZE && this.height == USE_SCREEN_SIZE) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) this.anchorView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                rootWidth = displayMetrics.widthPixels;
                rootHeight = displayMetrics.heightPixels;
                this.popupWindow.update(0, 0, rootWidth, rootHeight);
                return;
            }
            if (this.anchorLocation == null) {
                this.anchorLocation = new int[2];
            }
            this.anchorView.getWindowLocation(this.anchorLocation);
            int offsetX = this.anchorLocation[0];
            int offsetY = this.anchorLocation[1];
            // Without USE_ANCHOR_WIDTH the anchor's visible size is used, so by default the popup
            // covers the visible area.
            int anchorWidth = this.width == USE_ANCHOR_WIDTH ? this.anchorView.getMeasuredWidth() : this.anchorView.visibleWidth();
            int anchorHeight = this.height == USE_ANCHOR_WIDTH ? this.anchorView.getMeasuredHeight() : this.anchorView.visibleHeight();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT: the window takes the content's measured
            // size instead of the anchor size.
            rootWidth = this.width == -2 ? this.contentView.getMeasuredWidth() : anchorWidth;
            rootHeight = this.height == -2 ? this.contentView.getMeasuredHeight() : anchorHeight;
            int childWidth = this.contentView.getMeasuredWidth();
            int childHeight = this.contentView.getMeasuredHeight();
            Point point = new Point(0, 0);
            // A gravity of -1 leaves the content at the anchor's top-left. Example: anchorWidth
            // 400 and childWidth 100 with CENTER_HORIZONTAL (1) give x = 150, RIGHT (5) gives 300,
            // and any other horizontal value keeps 0.
            if (this.gravity != -1) {
                // Horizontal gravity bits
                switch (this.gravity & 7) {
                    case 1:
                        point.x = (anchorWidth - childWidth) / 2;
                        break;
                    case 5:
                        point.x = anchorWidth - childWidth;
                        break;
                }
                // Vertical gravity bits
                switch (this.gravity & 112) {
                    case 16:
                        point.y = (anchorHeight - childHeight) / 2;
                        break;
                    case 80:
                        point.y = anchorHeight - childHeight;
                        break;
                }
            }
            // Gravity offsets are relative to the anchor, so the anchor's window location is added
            // last.
            point.x += offsetX;
            point.y += offsetY;
            this.popupWindow.update(point.x, point.y, rootWidth, rootHeight);
        }
    }

    public final void hide() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.anchorView.removeDrawListener(this);
        }
    }

    public final boolean isShowing() {
        return this.popupWindow != null && this.popupWindow.isShowing();
    }

    public final void show() {
        // Gravity 0 at (0,0) only puts the window on screen. updatePosition does nothing unless
        // the window is showing, so it must run after this call to set the real position and size.
        this.popupWindow.showAtLocation(this.anchorView, 0, 0, 0);
        updatePosition();
        this.anchorView.addDrawListener(this);
    }
}
