/*
 * A GridView that tiles a bitmap horizontally behind each occupied row before drawing its items.
 * dispatchDraw starts at the top of the first visible child and steps down by the bitmap height.
 * It estimates how many rows hold items from the child width, the horizontal spacing and the child
 * count. The overridden setters cache spacing and the column count so this class can read them
 * back.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class RowBackgroundGridView extends GridView {
    private int backgroundHeight;
    private int backgroundWidth;
    private int childCount;
    private int viewHeight;
    private int firstTop;
    private int offsetX, offsetY;  
    private int horizontalSpacing;
    private int numColumns;
    private int rowIndex;
    private int rowCount = 1;
    private int viewWidth;
    private int verticalSpacing;
    private Bitmap rowBackground;
    private View firstChild;

    public RowBackgroundGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        childCount = getChildCount();
        firstChild = null;
        if (childCount > 0) {
            firstChild = getChildAt(0);
            firstTop = firstChild.getTop();
        } else {
            firstTop = 0;
        }
        
        if (rowBackground != null) {
            backgroundWidth = rowBackground.getWidth();
            backgroundHeight = rowBackground.getHeight();
            
            viewWidth = getWidth();
            viewHeight = getHeight();
            
            if (firstChild != null) {
                // Estimates rows from the visible children only, using integer division. With
                // child width 100, spacing 10, 7 children and a view width of 360, the result is
                // (120*7)/360+1 = 2+1 = 3 rows.
                rowCount = (firstChild.getWidth()+horizontalSpacing*2)*childCount/viewWidth+1;
            }

            // Tile the background across each row that holds items
            rowIndex = 0;
            // Starts at the first child's top, which is negative when the grid is scrolled
            // partway, so a partly hidden row still gets its background.
            offsetY = firstTop;
            // Tiles are spaced by the bitmap height, not the child height. Rows past rowCount are
            // skipped, but offsetY still advances to the bottom of the view.
            while (offsetY < viewHeight ) {
                if (rowIndex < rowCount) {
                    offsetX = 0;
                    while (offsetX < viewWidth) {
                        canvas.drawBitmap(rowBackground, offsetX, offsetY, null);
                        offsetX += backgroundWidth;
                    }
                }
                offsetY += backgroundHeight;
                rowIndex++;
            }
        }

        // Draws the children after the background so the items appear on top of the tiles.
        super.dispatchDraw(canvas);
    }

    @Override
    public int getNumColumns() {
        return numColumns;
    }

    @Override
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        super.setHorizontalSpacing(horizontalSpacing);
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /**
     * Decodes the resource at its natural size. Phones instead pass in a prescaled bitmap through
     * the Bitmap overload.
     */
    public void setRowBackground(int resID) {
        rowBackground = BitmapFactory.decodeResource(getResources(), resID);
    }

    public void setRowBackground(Bitmap bitmap) {
        rowBackground = bitmap;
    }

    @Override
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        super.setVerticalSpacing(verticalSpacing);
    }

    /**
     * Returns the spacing cached by setVerticalSpacing.
     */
    public final int getVerticalSpacing() {
        return verticalSpacing;
    }
}
