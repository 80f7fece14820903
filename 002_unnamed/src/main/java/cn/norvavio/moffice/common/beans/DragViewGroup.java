package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A side pane at the right edge whose left border a {@link DividerView} drags. Its position is
 * the share of the screen width left of the pane (0 to 1); the pane takes the rest.
 */
public class DragViewGroup extends LinearLayout implements ActivityController.OrientationListener {

    private float screenWidthPercent = 0.3F;

    public DragViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getScreenWidthPercent() {
        return screenWidthPercent;
    }

    public void setScreenWidthPercent(float percent) {
        screenWidthPercent = Math.max(0.0F, Math.min(1.0F, percent));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int width = Math.round(screenWidth * (1.0F - screenWidthPercent));
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    /** A turn changes the screen width, and with it the pane's width. */
    @Override
    public void onOrientationChanged(int orientation) {
        requestLayout();
    }

    @Override
    public void onGlobalLayoutChanged(int oldOrientation) {
    }
}
