/*
 * Lets the user add rows below the selected table by tapping an add icon or dragging it downward.
 * It is the vertical counterpart of the column tool. The grid starts at the table's bottom-left
 * corner, grows downward in cells as tall as the last row and caps the row count at 600. The
 * preview draws column lines down to the drag's end and marks any drag that went past the cap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.table.Row;
import cn.norvavio.moffice.service.doc.table.Rows;

import java.util.ArrayList;
import java.util.List;

public final class RowAddTool extends TableAddTool
{
    public RowAddTool(TableEditOverlay host)
    {
        super(host);
    }
    
    @Override
    protected final boolean isValid()
    {
        // Adding is offered only while the table has fewer than 600 rows.
        return this.host.getRowCount() < 600;
    }
    
    @Override
    protected final int computeDelta(PointF down, PointF current)
    {
        // Only downward movement counts, and right-to-left layout makes no difference. Example:
        // cellSize 30, 598 rows and a drag of 120 give 4 cells. Since 602 > 600, delta becomes 2 *
        // 30 = 60.
        int delta = (int)(current.y - down.y);
        if ((delta + this.cellSize - 1) / this.cellSize + this.host.getRowCount() > 600) {
            if (this.host.getRowCount() >= 600) {
                delta = 0;
            } else {
                delta = (600 - this.host.getRowCount()) * this.cellSize;
            }
        }
        return delta;
    }
    
    @Override
    public final void onLayoutChanged()
    {
        if (this.host.isActive())
        {
            ArrayList<TableLayoutMetrics.RowBand> rowBands = this.host.getRowBands();
            // The last row band's width field supplies the cell height, so new rows preview at the
            // height of the bottom row.
            int width = (int) rowBands.get(rowBands.size() - 1).width;
            setupGrid(this.host.getLeft(), this.host.getBottom(), width);
        }
        else
        {
            setupGrid(0.0F, 0.0F, 1);
        }
    }
    
    @Override
    protected final void drawGridLines(Canvas canvas)
    {
        if (!this.host.isActive()) {
            return;
        }
        List<Float> widths = this.host.getColumnOffsets();
        
        this.paint.setColor(Color.BLACK);
        
        int n = widths.size();
        
        float endY = this.startY + this.dragDistance;
        
        float endX;
        // Vertical lines at every column offset run from the table bottom to the end of the drag.
        // Horizontal lines every cellSize span the full width, up to the last offset.
        for (int i = 0; i < n; i++)
        {
            endX = this.startX + widths.get(i).floatValue();
            canvas.drawLine(endX, this.startY, endX, endY, this.paint);
        }
        
        endX = this.startX + widths.get(n - 1).floatValue();
        for (int j = 0; j < this.dragDistance; j += this.cellSize)
        {
            float iy = this.startY + j;
            canvas.drawLine(this.startX, iy, endX, iy, this.paint);
        }
        
        canvas.drawLine(this.startX, endY, endX, endY, this.paint);
        
        // the drag went past the row limit: draw the overflow marker
        int outlen = (int)(this.currentPoint.y - this.downPoint.y) - this.dragDistance;
        // outlen is the drag that computeDelta clipped off. The marker, at most 18 pixels tall,
        // sits just above the grid's bottom edge.
        if (outlen > 0)
        {
            if (this.bottomOverLine == null)
            {
                StringTable strtab = Environment2.getStringTable();
                int resId = strtab.lookupLabel("writer_table_over_line_bottom");
                this.bottomOverLine = this.host.getContext().getResources().getDrawable(resId);
            }
            
            if (outlen > 18) {
                outlen = 18;
            }
            this.bottomOverLine.setBounds((int)this.startX, (int)(endY - outlen), (int)endX, (int)endY);
            this.bottomOverLine.draw(canvas);
        }
    }
    
    @Override
    protected final void insertCells(TableBase table, int count)
    {
        try
        {
            RowsBase rows = table.getRows2();
            if (rows == null) {
                return;
            }
            // start() and recordAction bracket the insertion. When several rows are added, the
            // last new one is selected.
            table.start();
            if (count <= 1)
            {
                Row row = rows.add(false);
                if (row != null) {
                    row.select();
                }
            }
            else
            {
                Rows newRows = rows.addRows(false, count);
                if (newRows != null)
                {
                    Row last = newRows.getRow(newRows.getCount() - 1);
                    if (last != null) {
                        last.select();
                    }
                }
            }
            table.recordAction("add rows");
        }
        catch (RemoteException localRemoteException) {}
    }
    
    private Drawable bottomOverLine;
}
