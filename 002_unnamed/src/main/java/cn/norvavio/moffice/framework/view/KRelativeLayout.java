/*
 * RelativeLayout that, when LayoutDirection.isRtl is set, runs the normal layout and then mirrors
 * each visible child horizontally within its own width, keeping the vertical positions.
 */
package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class KRelativeLayout extends RelativeLayout {
    public KRelativeLayout(Context context) {
        super(context);
    }

    public KRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (LayoutDirection.isRtl) {
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    // Example: width 400 with a child at left 20 and width 100 gives a new left of
                    // 280 and right of 380. Gone children are skipped.
                    l = (getWidth() - child.getLeft()) - child.getWidth();
                    child.layout(l, child.getTop(), child.getWidth() + l, child.getBottom());
                }
            }
        }
    }
}
