package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 
 * 将底部的子控件显示在顶部
 * 
 * 
 */
public class TabHostLinearLayout extends LinearLayout {

    public TabHostLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setChildrenDrawingOrderEnabled(true);
    }

    private int selectedIndex = 0;;

    /**
     * New children go before the last child, which always stays last; removeAllViews also keeps
     * it.
     */
    @Override
    public void addView(View child) {
        addView(child, getChildCount() - 1);
    }

    /**
     * Draws children in reverse, but the selected child last so it is on top. Example: 4 children,
     * selected 1 gives order 3, 2, 0, 1. Each position maps on its own, as touches ask for them
     * from the last one down.
     */
    @Override
    protected int getChildDrawingOrder(final int childCount,
            final int childNum) {
        int order = childCount - 1 - childNum ;
        if (order == 0) {
            order = selectedIndex;
        } else {
            if (order <= selectedIndex) {
                order--;
            }
        }
        return order;
    }

    @Override
    public void removeAllViews() {
        while (getChildCount() > 1) {
            removeViewAt(0);
        }
    }

    public void setSelectIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
