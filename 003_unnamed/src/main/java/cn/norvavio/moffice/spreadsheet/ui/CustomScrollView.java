/*
 * Scroll view that keeps its children from taking focus when focus is requested into it; fling
 * simply passes through to ScrollView.
 */
package cn.norvavio.moffice.spreadsheet.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
    }

    /**
     * 重写此方法，且return true，使子视图获取不到焦点。
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        // Reporting true tells the framework that focus was handled, so no descendant is asked to
        // take it.
        return true;
    }
}
