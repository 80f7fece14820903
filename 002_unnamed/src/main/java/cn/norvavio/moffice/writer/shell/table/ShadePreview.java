/*
 * Shows where a table shading color would apply: inside the padding it paints a white square,
 * fills one region of a 3 by 3 cell grid with the shade color chosen by applyTo, then draws the
 * black grid lines over it. setApplyTo and setShadeColor store their value and call invalidate so
 * onDraw repaints.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 表格底纹的预览效果：
 * 图 随底纹颜色变化
 */
public class ShadePreview extends View {
    public static interface OnLayoutListener{
    }
    /**
     * Opaque black used for the grid lines.
     */
    private int gridColor = 0xff000000;

    private int color;
    /**
     * 0 is the center cell, 1 the middle row, 2 the middle column and 3 the whole area; any other
     * value leaves the fill rectangle at zero size.
     */
    private int applyTo;
    private OnLayoutListener layoutListener;
    
    /** 
     * 画出网格
     */
    private void drawGrid(Canvas canvas) {
        // Coordinates are relative to the padded origin, so this must be called after onDraw has
        // translated the canvas.
        float drawableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float drawableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // One pixel is taken off before dividing so the fourth line at 3 * cellWidth lands on the
        // last pixel inside the area: a drawable width of 91 gives cells of 30 and lines at 0, 30,
        // 60 and 90.
        float cellWidth = (drawableWidth - 1) / 3;
        float cellHeight = (drawableHeight - 1) / 3;

        Paint pen = new Paint();
        pen.setColor(gridColor);
        
        for(int i = 0; i <= 3; i++){
            canvas.drawLine(i * cellWidth, 0, i * cellWidth, drawableHeight, pen);
        }
        for(int i = 0; i <= 3; i++){
            canvas.drawLine(0, i * cellHeight, drawableWidth, i * cellHeight, pen);
        }
    }
    
    public final int getShadeColor() {
        return color;
    }
    
    public final int getApplyTo() {
        return applyTo;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        
        float drawableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float drawableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // -1 is 0xffffffff, opaque white.
        paint.setColor(-1);
        canvas.drawRect(0, 0, drawableWidth, drawableHeight, paint);
        
        drawableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        drawableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        
        float rectLeft = 0;
        float rectRight = 0;
        float rectTop = 0;
        float rectBottom = 0;
        float width = (drawableWidth - 1) / 3;
        float height = (drawableHeight - 1) / 3;

        switch (applyTo) {
        case 0: // center cell
            rectLeft = width * 1;
            rectRight = rectLeft + width ;
            rectTop = height * 1;
            rectBottom = rectTop + height;
            break;

        case 1: // middle row
            rectLeft = 0;
            // Rows and the whole area span the full drawable size rather than three cells, so they
            // reach one pixel past the last grid line.
            rectRight = rectLeft + drawableWidth ;
            rectTop = height * 1;
            rectBottom = rectTop + height;
            break;

        case 2: // middle column
            rectLeft = width * 1;
            rectRight = rectLeft + width ;
            rectTop = 0;
            rectBottom = rectTop + drawableHeight;
            break;

        case 3: // whole area
            rectLeft = 0;
            rectRight = rectLeft + drawableWidth ;
            rectTop = 0;
            rectBottom = rectTop + drawableHeight;
            break;

        }
        
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(color);
        canvas.drawRect(rectLeft, rectTop, rectRight, rectBottom, p);
        
        // The grid is drawn last so its lines stay visible on top of the shade.
        drawGrid(canvas);
        
        canvas.restore();
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(layoutListener != null) {
            OnLayoutListener listener = layoutListener;
        }
    }
    
    public ShadePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public void setApplyTo(int applyTo) {
        this.applyTo = applyTo;
        invalidate();
    }
    
    public void setOnLayoutListener(OnLayoutListener listener){
        layoutListener = listener;
    }
    
    public void setShadeColor(int color) {
        // The alpha byte is forced to 0xff, so any transparency in the given color is discarded.
        this.color = (color | 0xFF000000);
        invalidate();
    }
}
