/*
 * Horizontal scroll view that mirrors its scroll position after a layout whenever the global
 * LayoutDirection.isRtl flag differs from the value seen at the previous layout. lastLayoutRtl
 * starts false, so the first right-to-left layout also mirrors.
 */
package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class KHorizontalScrollView extends HorizontalScrollView {
    private boolean lastLayoutRtl;

    public KHorizontalScrollView(Context context) {
        super(context);
    }

    public KHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.lastLayoutRtl != LayoutDirection.isRtl) {
            if (!(this == null || getChildCount() == 0)) {
                // Example: child 1000 wide, view 300 wide, scrollX 0 gives scrollTo 700, so the
                // same content edge is shown from the other side.
                scrollTo(getChildAt(0).getWidth() - getScrollX() - getWidth(), getScrollY());
            }
            this.lastLayoutRtl = LayoutDirection.isRtl;
        }
    }
}
