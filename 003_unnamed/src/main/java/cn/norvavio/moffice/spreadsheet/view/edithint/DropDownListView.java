/*
 * A ListView that can report the natural size of its adapter's item views and always answers that
 * it and its window have focus.
 */
package cn.norvavio.moffice.spreadsheet.view.edithint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

public class DropDownListView extends ListView {
    private boolean inTouchMode;

    public DropDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds a fresh view for position 0 and measures it with a measure spec of 0 (unspecified)
     * for both axes, so the result is its wrapped height. An adapter must be set; an empty one
     * gives 0.
     */
    public final int getFirstItemHeight() {
        Adapter adapter = getAdapter();
        int height = 0;
        if (adapter.getCount() > 0) {
            View view = adapter.getView(0, null, this);
            view.measure(0, 0);
            height = view.getMeasuredHeight();
        }
        return height;
    }

    public final int getMaxWidth() {
        Adapter adapter = getAdapter();
        int count = adapter.getCount();
        int maxWidth = 0;
        // Every item view is built and measured anew, so the cost grows with the item count.
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, this);
            view.measure(0, 0);
            if (maxWidth < view.getMeasuredWidth()) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    /**
     * Reporting focus regardless of real focus lets the list draw its focused state even when it
     * does not hold input focus.
     */
    @Override
    public boolean hasFocus() {
        return true;
    }

    @Override
    public boolean hasWindowFocus() {
        return true;
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    public boolean isInTouchMode() {
        return (inTouchMode) || (super.isInTouchMode());
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }
}
