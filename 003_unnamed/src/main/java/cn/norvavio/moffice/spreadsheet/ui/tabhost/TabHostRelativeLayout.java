/*
 * Draws its children in reverse index order, so the first child lands on top where views overlap.
 */
package cn.norvavio.moffice.spreadsheet.ui.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 
 * 将底部的子控件显示在顶部
 * 
 * 
 */
public class TabHostRelativeLayout extends RelativeLayout {

    public TabHostRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(final int childCount,
            final int childNum) {
        // With 3 children, drawing positions 0, 1, 2 give children 2, 1, 0.
        return childCount - 1 - super.getChildDrawingOrder(childCount, childNum);
    }

}
