/*
 * Draws a horizontal gradient bar with a thumb label under it and turns horizontal touches into
 * picks. onLayout derives the bar and label geometry from the view size and rebuilds the gradient
 * shader. onDraw places the label at the base class's current offset. onTouchEvent turns the touch
 * x into a fraction, which PickerViewBase converts to a color and reports to its listener. The
 * same stop array, evenly spaced in both cases, feeds the drawn shader and the base class
 * interpolation, so the reported color matches the drawn bar.
 */
package cn.norvavio.moffice.common.beans.color;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.Environment2;
import unnamed.StringTable;

/**
 * A horizontal linear color picker with a draggable thumb label.
 * Extends {@link PickerViewBase} and renders a horizontal linear gradient
 * bar with a color-slider label that follows the selected position.
 */
public class RibbonPickerView extends PickerViewBase {

    /** Gradient stops of the bar. */
    private static final int[] defaultColors = {
            -65536, -65281, -16776961, -16711681, -16711936,
            -256, -37888, Color.BLACK, Color.WHITE
    };

    private Paint borderPaint;
    private Paint gradientPaint;
    private int barTop;
    private int barBottom;
    private int barLeft;
    private int barRight;
    private final Drawable labelDrawable;
    private int labelHeight;
    private int thumbWidth;
    private int bottomMargin;

    public RibbonPickerView(Context context) {
        this(context, null);
    }

    public RibbonPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.borderPaint = new Paint();
        this.gradientPaint = new Paint();
        // Stops are set at construction because the base class needs them before any offset or
        // selectColor call.
        setColors(defaultColors);
        StringTable labels = Environment2.getStringTable();
        Resources res = context.getResources();
        this.labelDrawable = res.getDrawable(labels.lookupLabel("public_linear_color_lable"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // gradient bar
        canvas.drawRect(this.barLeft, this.barTop, this.barRight, this.barBottom, this.gradientPaint);
        // border
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(-7829368);
        this.borderPaint.setStrokeWidth(1.0f);
        canvas.drawRect(this.barLeft, this.barTop, this.barRight, this.barBottom, this.borderPaint);
        // thumb label
        int centerX = (int) ((this.barRight - this.barLeft) * getColorOffset()) + this.barLeft
                - Math.round(((float) this.thumbWidth) / 2.0f);
        int right = this.thumbWidth + centerX;
        int top = this.barBottom - this.bottomMargin;
        int bottom = this.labelHeight + top;
        // The label starts half a thumb left of the selected point and is shifted 2 pixels right;
        // its top rises bottomMargin above the bar bottom.
        this.labelDrawable.setBounds(centerX + 2, top, right + 2, bottom);
        this.labelDrawable.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Geometry and shader are rebuilt only when the bounds change.
        if (changed) {
            int contentHeight = (bottom - top) - getPaddingTop() - getPaddingBottom();
            // With content height 100 and no padding: label 45, thumb 31, margin 14 and half-thumb
            // inset 16. The bar runs from top 1 to 69, and the label starts at 55 and ends exactly
            // at the bottom.
            this.labelHeight = (int) (0.45f * (float) contentHeight);
            this.thumbWidth = (int) (0.7f * ((float) this.labelHeight));
            this.bottomMargin = (int) (0.33f * ((float) this.labelHeight));
            int offset = Math.round(((float) this.thumbWidth) / 2.0f);
            this.barLeft = getPaddingLeft() + offset;
            this.barRight = (right - left) - getPaddingRight() - offset;
            this.barTop = getPaddingTop() + 1;
            this.barBottom = ((bottom - top) - getPaddingBottom()) - (this.labelHeight - this.bottomMargin);
            Shader gradient = new LinearGradient(
                    (float) this.barLeft, 0.0f, (float) this.barRight, 0.0f,
                    (int[]) defaultColors, (float[]) null, Shader.TileMode.CLAMP);
            this.gradientPaint.setShader(gradient);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                // Touches left or right of the bar give fractions outside 0 to 1, which
                // setColorOffset clamps to the end stops; with the bar from 16 to 184, x = 100
                // gives 0.5.
                updateOffset(
                        (event.getX() - this.barLeft) / ((float) (this.barRight - this.barLeft)));
                break;
        }
        return true;
    }
}
