/*
 * Animates a horizontal strip of menu items open and shut by changing its own layout width, one
 * animation frame at a time. Children passed to any addView overload go into an inner horizontal
 * LinearLayout, which is the single direct child this scroll view holds. expand and collapse start
 * a Scroller and post this object as a frame callback. run turns the scroller's position into a
 * width and reposts itself until the scroller reports finished, then notifies the finish listener.
 * The view starts GONE and must already have layout params from a parent before either animation
 * starts.
 */
package cn.norvavio.moffice.common.beans.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import unnamed.Environment2;

public class FoldMenuContainer extends HorizontalScrollView implements Runnable {
    private Scroller scroller;
    private boolean expanding;
    private int targetWidth;
    private LinearLayout content;
    private OnFoldFinishListener finishListener;

    public FoldMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        // Goes through super so that the overrides below, which redirect every child into content,
        // are bypassed when adding content itself.
        super.addView(content, -1, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        expanding = false;
        this.setVisibility(View.GONE);
        setHorizontalScrollBarEnabled(false);
        setBackgroundResource(Environment2.getStringTable().lookupLabel(
                "public_edittoolbar_foldmenu_bg"));
    }

    @Override
    public void addView(View child) {
        content.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        content.addView(child, index);
    }
    
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        content.addView(child, index, params);
    }
     
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        content.addView(child, params);
    }
    
    

    /**
     * 展开指定宽度
     * 
     * @param width
     *            展开的宽度
     */
    public final void expand(int width) {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Starts from zero width; in run the scroller's x position then becomes the width.
        this.getLayoutParams().width = 0;
        expanding = true;
        targetWidth = width;
        // The distance and duration only set a speed: 32767 px is far wider than any target, so
        // run clamps and aborts well before the scroller would end on its own.
        scroller.startScroll(0, 0, 32767, 0, 10000);
        requestLayout();
        invalidate();
        postOnAnimation(this);
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int offsetWidth = scroller.getCurrX();
            if (expanding) {
                // Once the growing width reaches the target, it switches to WRAP_CONTENT so later
                // content changes size the strip naturally; for example, target 200 and currX 230
                // give WRAP_CONTENT.
                if (offsetWidth >= targetWidth) {
                    offsetWidth = targetWidth;
                    scroller.abortAnimation();
                    offsetWidth = LayoutParams.WRAP_CONTENT;
                }
            } else {
                // The width shrinks from the width captured in collapse: target 200 with currX 50
                // gives 150, and any currX of 200 or more ends the animation and hides the view.
                offsetWidth = targetWidth - offsetWidth;
                if (offsetWidth <= 0) {
                    offsetWidth = 0;
                    scroller.abortAnimation();
                    this.setVisibility(View.GONE);
                }
            }
            this.getLayoutParams().width = offsetWidth;
            requestLayout();
            invalidate();
            // Reposts even after abortAnimation; the next call finds the scroller finished and
            // takes the else branch, which is what delivers the finish callback.
            postOnAnimation(this);
        } else if (finishListener != null) {
            finishListener.onFoldFinish();
        }
    }

    /**
     * 收缩
     */
    public final void collapse() {
        if (getVisibility() == View.VISIBLE) {
            expanding = false;
            // The current laid-out width becomes the starting width of the shrink.
            targetWidth = getWidth();
            scroller.startScroll(0, 0, 32767, 0, 10000);
            requestLayout();
            invalidate();
            postOnAnimation(this);
        }
    }

    /**
     * 是否处于展开状态
     * 
     * @return 展开状态为true ,收缩状态为false;
     */
    public final boolean isExpanding() {
        // Flips at the start of expand or collapse, not when the animation ends.
        return expanding;
    }

    /**
     * 设置折叠结束的事件监听器
     * 
     * @param listener
     */
    public void setOnFoldFinishListener(OnFoldFinishListener listener) {
        finishListener = listener;
    }

    /**
     * 折叠结束的事件监听器
     * 
     */
    public interface OnFoldFinishListener {
        /**
         * 当折叠结束会回调
         */
        void onFoldFinish();
    }

}
