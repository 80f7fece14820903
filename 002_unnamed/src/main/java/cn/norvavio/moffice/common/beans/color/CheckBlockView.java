/*
 * Adds a checked look to the color swatch. When checked, a highlight drawable fills the whole view
 * behind the swatch, and a one-pixel outline is always drawn around the padded content area.
 * setChecked is the only way the state changes.
 */
package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * A BlockView that also displays a checked/selected state:
 * - thin border around the color swatch
 * - optional highlight background when selected.
 */
public class CheckBlockView extends BlockView {
    private final Paint paint;
    private final Drawable highlightDrawable;
    private boolean checked;

    public CheckBlockView(Context context) {
        this(context, null);
    }

    public CheckBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint();
        this.paint.setColor(1275068416);
        this.paint.setStrokeWidth(1.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        StringTable labels = Environment2.getStringTable();
        Resources res = context.getResources();
        this.highlightDrawable = res.getDrawable(labels.lookupLabel("public_ribbonicon_highlight_bg"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The highlight covers the full view, padding included, and is drawn before super so the
        // swatch and text paint over it.
        if (this.checked) {
            this.highlightDrawable.setBounds(0, 0, getWidth(), getHeight());
            this.highlightDrawable.draw(canvas);
        }
        super.onDraw(canvas);
        final int width = (getWidth() - getPaddingLeft()) - getPaddingRight();
        final int height = (getHeight() - getPaddingTop()) - getPaddingBottom();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // Subtracting one keeps the 1-pixel stroke inside the content area: with left padding 2
        // and content width 36 the outline runs from 2 to 37.
        canvas.drawRect(
                left, top,
                (left + width) - 1, (top + height) - 1,
                this.paint);
    }

    /** Set the check state and invalidate. */
    public void setChecked(boolean c) {
        // Repaints only when the state really changes.
        if (c != this.checked) {
            this.checked = c;
            invalidate();
        }
    }
}
