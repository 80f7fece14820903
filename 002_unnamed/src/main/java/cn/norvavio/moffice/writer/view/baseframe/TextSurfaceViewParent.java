/*
 * A FrameLayout that lays out its children as usual but takes the sizes in its measure specs as
 * its own size, whatever the spec mode is and whatever size its children need.
 */
package cn.norvavio.moffice.writer.view.baseframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TextSurfaceViewParent extends FrameLayout {
    public TextSurfaceViewParent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        final int height = View.MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

}
