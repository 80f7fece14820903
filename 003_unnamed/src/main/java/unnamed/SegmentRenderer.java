/*
 * Draws each pane of a `ViewPanes` set through a subclass's `drawCell`, then an optional overlay.
 * The constructor keeps the panes' scroll offset and pane array themselves, so layout changes made
 * later are seen at draw time. `destroy` drops them, and `draw` must not be called after it.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public abstract class SegmentRenderer
{
    protected abstract void drawCell(SheetLayout sheetLayout, CellRange cellRange,
                                     Canvas canvas, Paint paint);

    protected ViewPanes.Pane[]      cells;
    public Point             origin;
    public Rect               cellRect;
    public Rect               cellBounds;

    public SegmentRenderer(ViewPanes panes)
    {
        this.origin = panes.scrollOffset;
        this.cells = panes.panes;
    }

    protected void drawOverlay(Canvas canvas, Paint paint)
    {
    }

    /**
     * For each non-null pane with a non-empty rectangle, the canvas is translated so the
     * rectangle's top-left lands on `screenOrigin` and clipped to it. `cellRect` and `cellBounds`
     * are pointed at that pane's rectangles for `drawCell`, and save/restore keeps panes from
     * affecting each other.
     */
    public final void draw(Canvas canvas, Paint paint, SheetLayout sheetLayout)
    {
        ViewPanes.Pane cellInfo;
        int i = 0;
        int numStates = cells.length;

        while (i < numStates)
        {
            cellInfo = cells[i];
            if ((cellInfo != null) && (!cellInfo.currentRect.isEmpty()))
            {
                cellRect = cellInfo.currentRect;
                cellBounds = cellInfo.previousRect;

                canvas.save();
                canvas.translate(cellInfo.screenOrigin.x - cellInfo.currentRect.left,
                                 cellInfo.screenOrigin.y - cellInfo.currentRect.top);
                canvas.clipRect(cellInfo.currentRect);
                drawCell(sheetLayout, cellInfo.screenInfo, canvas, paint);
                canvas.restore();
            }
            i++;
        }

        // Runs after every pane, with the canvas no longer translated or clipped.
        drawOverlay(canvas, paint);
    }

    public void destroy()
    {
        cellBounds = null;
        cellRect = null;
        origin = null;
        cells = null;
    }
}
