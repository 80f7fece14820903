/*
 * Shows a supplied content view in a popup beside an anchor view. The constructor wraps the
 * content inside an inflated menu layout and its track layout. showAtAnchor measures the content
 * and picks the x position from the alignment. It then opens the popup above or below the anchor,
 * whichever has more room when allowed, and clamps the track height to the space left. setGravity
 * accepts only left, right or center alignment, which showAtAnchor reads on each call.
 */
package cn.norvavio.moffice.common.beans.contextmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.BasePopup;

import unnamed.Environment2;
import unnamed.StringTable;

public final class ContextMenuPopup extends BasePopup {
    /** Popup主面板，其内部包括一个显示按钮条的linearLayout. */
    private LinearLayout menuLayout;
    /** 菜单显示轨迹的控件. */
    private LinearLayout trackLayout;
    private Context mContext;
    /** 气泡的对齐方式. */
    private int gravity = 5;

    /**
     * 构造函数.
     * @param anchor 必须绑定的显示在某个View之上的View
     * @param mContentView 内容控件
     */
    public ContextMenuPopup(View anchor,View mContentView) {
        super(anchor);
        mContext = anchor.getContext();
        StringTable resources = Environment2.getStringTable();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        menuLayout = (LinearLayout) inflater.inflate(
                resources.lookupName("public_popup_menu"), null);
        trackLayout = (LinearLayout) menuLayout.findViewById(
                resources.lookupTitle("tracks"));
        mContentView.setBackgroundResource(
                resources.lookupLabel("public_popup"));
        // The content sits inside the track layout, whose height showAtAnchor later sets to fit
        // the screen.
        trackLayout.addView(mContentView);
        this.setContentView(menuLayout);
        
    }

    /**
     * 显示在锚联的View上.
     * @param focusable true表示需要拦截事件，false表示不需要拦截事件
     */
    public final void showFocusable(boolean focusable) {
        this.showAtAnchor(focusable, true);
    }

    /**
     * 当这个菜单需要显示在某个锚点View上时，调用这个函数.
     * @param focusable true表示需要拦截事件，false表示不需要拦截事件
     * @param checkExtendIn  true表示锚点上方空间更大时允许向上展开
     */
    public final void showAtAnchor(boolean focusable, 
                                   boolean checkExtendIn) {
        int popupWidth;
        int popupHeight;
        int popupX;
        int popupY;
        int dx = 0; // X轴的补偿
        int dy = 0; // Y轴的补偿

        // Runs before popupWindow and windowManager are used below.
        this.ensureInitialized();
        this.popupWindow.setFocusable(focusable);
        
        // anchor在屏幕中的绝对位置
        int[] location = new int[2];
        // Screen coordinates are used, matching the showAtLocation call at the end.
        this.anchorView.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchorView.getWidth(), location[1]
                + anchorView.getHeight());
        // 手动测量出Popup的内容尺寸.
        this.menuLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The measurement is taken by hand so the track's sizes can be read before the popup is
        // ever shown.
        menuLayout.measure(View.MeasureSpec.makeMeasureSpec(
                LinearLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(
                        LinearLayout.LayoutParams.WRAP_CONTENT, View.MeasureSpec.AT_MOST));
        
        // The size comes from the track layout, not from the outer menu layout.
        popupHeight = this.trackLayout.getMeasuredHeight();
        popupWidth = this.trackLayout.getMeasuredWidth();
        int screenHeight = this.windowManager.getDefaultDisplay()
                .getHeight();
        if (Gravity.CENTER == this.gravity) {
            if (anchorRect.right > popupWidth) {
                // Centers the popup over the anchor, e.g. anchor 100..300 and popup width 120 give
                // x = 100 + 80 / 2 = 140.
                popupX = anchorRect.left + (anchorRect.width() - popupWidth) / 2;
            } else if (anchorRect.right < popupWidth) {
                // Here the popup is wider than the anchor, so it starts to the left of it; anchor
                // 0..100 and popup width 160 give x = -30.
                popupX = anchorRect.left - (popupWidth - anchorRect.width()) / 2;
            } else {
                popupX = anchorRect.left;
            }
        } else if (Gravity.LEFT != this.gravity
                && anchorRect.right > popupWidth) {
            // Right alignment lines up the right edges, e.g. anchor right 300 and popup width 120
            // give x = 180.
            popupX = anchorRect.right - popupWidth;
        } else {
            // Used for left alignment, and also for right alignment when the popup is wider than
            // the anchor's right coordinate, which would put x below zero.
            popupX = anchorRect.left;
        }
        popupY = anchorRect.top;
        // True when there is more room above the anchor than below it, e.g. screen height 800 and
        // anchor 500..540 give 500 > 260.
        boolean canExpandTop = anchorRect.top > screenHeight
                - anchorRect.bottom;
        boolean expandTop = canExpandTop && checkExtendIn;
        if (expandTop) {
            // If the popup is too tall for the space above, the track is cut to that height and
            // the popup is pinned to the top of the screen.
            if (popupHeight > anchorRect.top) {
                ((LinearLayout.LayoutParams) this.trackLayout.getLayoutParams()).height = anchorRect.top;
                popupY = 0;
            } else {
                // Places the popup so that its bottom touches the anchor's top.
                popupY = anchorRect.top - popupHeight;
                ((LinearLayout.LayoutParams) this.trackLayout.getLayoutParams()).height =
                        LinearLayout.LayoutParams.WRAP_CONTENT;
            }
        } else {
            // Opens below the anchor; the track is clamped to the remaining height if the content
            // does not fit.
            popupY = anchorRect.bottom;
            if (popupHeight < screenHeight - anchorRect.bottom) {
                ((LinearLayout.LayoutParams) this.trackLayout.getLayoutParams()).height =
                        LinearLayout.LayoutParams.WRAP_CONTENT;
            } else {
                ((LinearLayout.LayoutParams) this.trackLayout.getLayoutParams()).height = screenHeight
                        - anchorRect.bottom;
            }
        }
        // dx and dy start at 0 and nothing above changes them, so these offsets currently add
        // nothing.
        popupX += dx;
        popupY += dy;
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupX, popupY);
    }

    /**
     * 设置菜单的对齐方式.
     * @param gravity Gravity.LEFT,Gravity.RIGTH,Gravity.CENTER
     */
    public final void setGravity(int gravity) {
        // Any other value is ignored and the previous alignment is kept.
        if (gravity==Gravity.RIGHT || gravity==Gravity.LEFT || gravity==Gravity.CENTER) {
            this.gravity = gravity;
        }
    }
}
