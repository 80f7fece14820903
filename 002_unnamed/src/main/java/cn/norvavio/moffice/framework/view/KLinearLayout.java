package cn.norvavio.moffice.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The app's own linear layout, the base of its radio group: children in one row (orientation 0)
 * or one column (1), each with its margins; room left over is shared by weight. Subclasses choose
 * the layout params through createDefaultLayoutParams and generateAttrLayoutParams.
 */
public class KLinearLayout extends ViewGroup {
    private int orientation;

    public KLinearLayout(Context context) {
        super(context);
    }

    public KLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0 lays the children out in a row, 1 in a column. */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /** The params a child gets when it is added without any: wrap content both ways. */
    protected KLinearLayout.LayoutParams createDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** The params of a child inflated from XML. */
    public KLinearLayout.LayoutParams generateAttrLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return generateAttrLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean row = orientation == 0;
        int used = 0;
        int across = 0;
        float totalWeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            totalWeight += lp.weight;
            measureChildWithMargins(child, widthMeasureSpec, row ? used : 0, heightMeasureSpec, row ? 0 : used);
            used += row ? child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            across = Math.max(across, row ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                    : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int alongSpec = row ? widthMeasureSpec : heightMeasureSpec;
        int padding = row ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int room = MeasureSpec.getSize(alongSpec) - padding - used;
        if (totalWeight > 0 && MeasureSpec.getMode(alongSpec) != MeasureSpec.UNSPECIFIED && room > 0) {
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                if (child.getVisibility() == GONE || lp.weight <= 0) {
                    continue;
                }
                int extra = (int) (room * lp.weight / totalWeight);
                int size = (row ? child.getMeasuredWidth() : child.getMeasuredHeight()) + extra;
                int exact = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
                int other = MeasureSpec.makeMeasureSpec(row ? child.getMeasuredHeight() : child.getMeasuredWidth(),
                        MeasureSpec.EXACTLY);
                child.measure(row ? exact : other, row ? other : exact);
                used += extra;
            }
        }
        int width = (row ? used : across) + getPaddingLeft() + getPaddingRight();
        int height = (row ? across : used) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean row = orientation == 0;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (row) {
                x = left + child.getMeasuredWidth() + lp.rightMargin;
            } else {
                y = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
        }
    }

    /** Margins and a weight, the share of the room left over. */
    public static class LayoutParams extends MarginLayoutParams {
        public float weight;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_weight });
            weight = a.getFloat(0, 0);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(int width, int height, float weight) {
            super(width, height);
            this.weight = weight;
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
