/*
 * A GridView that measures its height with a huge AT_MOST bound, so it lays out every row, for use
 * inside a scrolling parent.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 重写Measure方法，使图略大小不受高度限制
 * 
 * 
 */
public class PtCustomGridView extends GridView {
    public PtCustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 重写该方法，达到使GridView适应ScrollView的效果  */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the MeasureSpec size field, so the grid reports its full
        // content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
