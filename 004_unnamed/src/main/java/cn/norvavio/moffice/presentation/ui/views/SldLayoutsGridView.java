/*
 * A GridView that can switch between normal measuring and measuring its full height. The full
 * height mode suits a grid nested in a scrolling parent.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class SldLayoutsGridView extends GridView {

    /**
     * True by default, keeping normal GridView measuring and its own scrolling.
     * setHaveScrollbar(false) switches to full height.
     */
    private boolean haveScrollbar = true;
    
    public SldLayoutsGridView(Context context)
    {
        super(context);
    }
    
    public SldLayoutsGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SldLayoutsGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    
    /**
     * 重写该方法，达到使GridView适应ScrollView的效果
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
        
        // Without its own scrollbar, the grid swaps the parent's height spec for a huge AT_MOST
        // bound so every row is measured and the parent scrolls it.
        if (!haveScrollbar) {
            int expandSpec = View.MeasureSpec.makeMeasureSpec(536870911, View.MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } 
    }
    
    public void setHaveScrollbar(boolean haveScrollbar1)
    {
        haveScrollbar = haveScrollbar1;
    }
}
