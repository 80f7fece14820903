/*
 * Draws a miniature table-style sample: a grid of cells whose fill and border colors come from a
 * BorderColors array handed over by setStyleInfo, on a blue background when selected. onMeasure
 * fills in any unknown dimension from the minimum width-to-height ratio. Setters that change what
 * is drawn call invalidate so onDraw runs again. The style id is only stored and returned for the
 * owner to identify the sample.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

import unnamed.BorderColors;
import unnamed.BuildFlags;
import unnamed.ScreenUtil;

public class Preview extends View {
    final static String TAG = Preview.class.getSimpleName();
    
    private int styleId;
    private boolean selected;
    
    /**
     * Fallback size and aspect ratio used by onMeasure when the parent gives no positive size.
     */
    private int minWidth = 100;
    private int minHeight = 80;
    /**
     * Indexed as styles[row][column]; onDraw reads rows arrays of columns entries each, so the
     * array must be at least that large. Null means only the selection color is drawn.
     */
    BorderColors[][] styles;
    private int rows;
    private int columns;
    
    /**
     * Set once in the constructor; shifts the drawn grid one pixel up and left.
     */
    private boolean compactMode;
    
    public final int getStyleId() {
        return styleId;
    }
    
    @Override
    public boolean isSelected() {
        return selected;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        if(selected)
            canvas.drawColor(0xff6eb4f3);
        if(styles != null){
            // The inset is 6 dp in total, so each side keeps half of it: at density 2 that is 12
            // pixels, or 6 on each side.
            int gap = (int) (6f * OfficeApp.density);
            
            float drawableWidth = getWidth() - gap;
            float drawableHeight = getHeight() - gap;
            
            float paddingX = (getWidth() - drawableWidth)/2;
            float paddingY = (getHeight() - drawableHeight)/2;
            
            float cellHeight = drawableHeight / rows;
            float cellWidth = drawableWidth / columns;
            
            canvas.save();
            if(compactMode)
                canvas.translate(paddingX - 1, paddingY - 1);
            else
                canvas.translate(paddingX, paddingY);
            for(int i = 0; i < rows; i++){
                BorderColors[] lineStyles = styles[i];
                float dy = cellHeight * i;
                int curRow = i;
                boolean lastRow = curRow == rows - 1;
                canvas.save();
                canvas.translate(0, dy);
                for(int j = 0; j < columns; j++){
                    BorderColors style = lineStyles[j];
                    float dx = cellWidth * j;
                    int curColumn = j;
                    boolean lastColumn = curColumn == columns - 1;
                    Paint p = new Paint();
                    canvas.save();
                    canvas.translate(dx, 0);
                    
                    // Colors are ORed with 0xff000000 so the stored value is drawn fully opaque.
                    p.setColor(0xff000000 | style.getStyle());
                    p.setStyle(Paint.Style.FILL);
                    canvas.drawRect(0, 0, cellWidth, cellHeight, p);
                    
                    // Every cell draws its top and left edges, but only the last column draws a
                    // right edge and only the last row a bottom edge, so an edge shared by two
                    // cells is drawn once, by the cell below or to the right.
                    p.setColor(0xff000000 | style.getTopColor());
                    canvas.drawLine(0, 0, cellWidth, 0, p);
                    if(lastColumn){
                        p.setColor(0xff000000 | style.getRightColor());
                        canvas.drawLine(0 + cellWidth , 0, cellWidth, cellHeight, p);
                    }
                    if(lastRow){
                        p.setColor(0xff000000 | style.getBottomColor());
                        canvas.drawLine(0, cellHeight, cellWidth, cellHeight, p);
                    }
                    p.setColor(0xff000000 | style.getLeftColor());
                    canvas.drawLine(0, 0, 0, cellHeight, p);
                    
                    canvas.restore();
                }
                canvas.restore();
            }
            canvas.restore();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // When only one side is positive, the other is scaled by the minimum-size ratio: with 100
        // by 80 and a height of 160, the width becomes 100 * 160 / 80 = 200.
        if(width > 0 && height > 0)
            setMeasuredDimension(width, height);
        else if(width <= 0 && height <= 0){
             setMeasuredDimension(minWidth, minHeight);
        }else{
            if(width <= 0)
                setMeasuredDimension(minWidth * height / minHeight, height);
            else
                setMeasuredDimension(width, minHeight * width / minWidth);
                
        }
    }
    
    public Preview(Context context, int styleId) {
        super(context);
        compactMode = BuildFlags.isPadVersion() || ScreenUtil.isCompactLayout(context);
        this.styleId = styleId;
    }
    
    public void setMinDimenson(int width, int height) {
        if(width > 0 && height > 0){
            if(width != minWidth && height != minHeight){
                minWidth = width;
                minHeight = height;
                invalidate();
            }
        }
    }
    
    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        invalidate();
    }
    
    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setStyleInfo(BorderColors[][] styles, int rows, int columns) {
        this.styles = styles;
        this.rows = rows;
        this.columns = columns;
        // A non-positive row or column count drops the styles so onDraw skips the grid instead of
        // dividing by zero or indexing an empty row.
        if(rows <= 0 || columns <= 0)
            this.styles = null;
        invalidate();
    }

}
