/*
 * A LinearLayout that, when its parent only caps its width, grows to at least a fixed share of the
 * screen width: 0.65 in portrait and 0.68 in landscape. It measures normally first. If the result
 * is too narrow, it measures again at exactly that width, keeping the first-pass height.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout
{

    private float landscapeWidthRatio;

    private float portraitWidthRatio;

    /**
     * Both ratios stay 0 here, so onMeasure never widens the layout.
     */
    public WeightedLinearLayout(Context context)
    {
        super(context);
    }

    public WeightedLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.portraitWidthRatio = 0.65F;
        this.landscapeWidthRatio = 0.68F;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int containerWidth = metrics.widthPixels;
        // Orientation comes from the screen's pixel size, not from the parent's size.
        boolean isPortrait = containerWidth < metrics.heightPixels;
        int containerWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        boolean remeasureChild = false;
        float ratio;
        if (isPortrait)
        {
            ratio = this.portraitWidthRatio;
        }
        else
        {
            ratio = this.landscapeWidthRatio;
        }
        // Example: a portrait screen 1080 wide with ratio 0.65 gives 702, so a first pass of 500
        // under AT_MOST is measured again at exactly 702. Under EXACTLY or UNSPECIFIED the first
        // result stands.
        if (containerWidthMode == MeasureSpec.AT_MOST && ratio > 0 && measuredWidth < containerWidth * ratio)
        {
            finalWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (containerWidth * ratio), MeasureSpec.EXACTLY);
            remeasureChild = true;
        }
        if (remeasureChild)
        {
            super.onMeasure(finalWidthMeasureSpec, finalHeightMeasureSpec);
        }
    }
}
