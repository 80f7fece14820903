/*
 * Lets the user add columns to the selected table by tapping an add icon or dragging it sideways.
 * It fills in the column-specific parts of the shared add tool. computeDelta turns the finger
 * movement into a pixel distance capped at 63 columns. onLayoutChanged places the grid at the
 * table's outer edge and sizes its cells from the edge column. drawGridLines previews the new
 * columns over every run of row bands. insertCells adds the columns through the table service and
 * selects the last one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.table.Column;
import cn.norvavio.moffice.service.doc.table.Columns;

import java.util.ArrayList;
import java.util.List;

public final class ColumnAddTool extends TableAddTool
{
    public ColumnAddTool(TableEditOverlay parent)
    {
        super(parent);
    }
    
    @Override
    protected final boolean isValid()
    {
        // Adding is offered only while the table has fewer than 63 columns. At 63 the base class
        // swallows touches and draws the disabled icon.
        return this.host.getColumnCount() < 63;
    }
    
    @Override
    protected final int computeDelta(PointF down, PointF current)
    {
        // Distance is measured away from the table: leftward in right-to-left layout and rightward
        // otherwise. A drag back over the table gives a negative delta.
        int delta;
        if (this.host.isRtl()) {
            delta = (int)(down.x - current.x);
        } else {
            delta = (int)(current.x - down.x);
        }
        // Rounds the drag up to whole cells and clamps it so the total never passes 63. Example:
        // cellSize 40, 60 columns and a delta of 200 give 5 cells. Since 65 > 63, delta becomes
        // (63 - 60) * 40 = 120.
        if ((delta + this.cellSize - 1) / this.cellSize + this.host.getColumnCount() > 63) {
            if (this.host.getColumnCount() >= 63) {
                delta = 0;
            } else {
                delta = (63 - this.host.getColumnCount()) * this.cellSize;
            }
        }
        return delta;
    }
    
    @Override
    public final void onLayoutChanged()
    {
        if (!this.host.isActive())
        {
            // While the overlay is inactive the grid collapses to the origin with a 1-pixel cell.
            setupGrid(0.0F, 0.0F, 1);
        }
        else if (this.host.isRtl())
        {
            // In right-to-left layout new columns grow from the table's left edge with offsets[1]
            // as the cell width. With fewer than two offsets the width falls back to 1.
            ArrayList<Float> offsets = this.host.getColumnOffsets();
            
            int w = 1;
            if (offsets.size() > 1) {
                w = offsets.get(1).intValue();
            }
            setupGrid(this.host.getLeft(), this.host.getTop(), w);
        }
        else
        {
            ArrayList<Float> offsets = this.host.getColumnOffsets();
            int n = offsets.size();
            
            // Otherwise new columns grow from the right edge and copy the last column's width.
            // Offsets 0, 80, 200 give 200 - 80 = 120. With exactly two offsets, the last value is
            // used as is.
            int w = n > 1 ? offsets.get(n - 1).intValue() : 1;
            if (n > 2) {
                w -= offsets.get(n - 2).intValue();
            }
            setupGrid(this.host.getRight(), this.host.getTop(), w);
        }
    }
    
    @Override
    protected final void drawGridLines(Canvas canvas)
    {
        ArrayList<TableLayoutMetrics.RowBand> rowBands = this.host.getRowBands();
        List<Integer> breakIndices = this.host.getBreakIndices();
        
        if (rowBands == null) {
            return;
        }
        
        paint.setColor(Color.BLACK);
        int n = breakIndices.size();
        
        // Each pair of consecutive break indices bounds one run of row bands. Each run gets its
        // own preview block, from the first band's top to the last band's top plus its width.
        for (int i = 1; i < n; i++)
        {
            int iprev = breakIndices.get(i - 1).intValue();
            int irow = breakIndices.get(i).intValue();
            
            List<TableLayoutMetrics.RowBand> bands = this.host.getRowBands();
            TableLayoutMetrics.RowBand firstBand = bands.get(iprev);
            TableLayoutMetrics.RowBand lastBand = bands.get(irow - 1);
            
            float left;
            boolean isRtl = this.host.isRtl();
            if (isRtl) {
                left = this.startX - this.dragDistance;
            } else {
                left = this.startX + this.dragDistance;
            }
            float top = firstBand.top;
            float bottom = lastBand.top + lastBand.width;
            
            canvas.drawLine(startX, top, left, top, this.paint);
            for (int j = iprev; j < irow; j++)
            {
                TableLayoutMetrics.RowBand band = bands.get(j);
                float y = band.top + band.width;
                canvas.drawLine(startX, y, left, y, paint);
            }
            
            if (isRtl) {
                // Vertical separators go every cellSize from startX in the drag direction. The
                // line drawn at left closes the grid at the clamped end.
                for (int x = 0; x < this.dragDistance; x += this.cellSize)
                {
                    float xpos = startX - x;
                    canvas.drawLine(xpos, top, xpos, bottom, paint);
                }
            } else {
                for (int x = 0; x < this.dragDistance; x += this.cellSize)
                {
                    float xpos = startX + x;
                    canvas.drawLine(xpos, top, xpos, bottom, paint);
                }
            }
            canvas.drawLine(left, top, left, bottom, paint);
            
            int icolumn = (int)left;
            int itop = (int)top;
            int ibottom = (int)bottom;
            
            boolean drawOver = this.host.isRtl();
            int outlen;
            if (drawOver) {
                // outlen is the part of the raw drag that computeDelta cut off. It is positive
                // only when the column limit clamped the drag.
                outlen = (int)(this.downPoint.x - this.currentPoint.x) - this.dragDistance;
            }
            else {
                outlen = (int)(this.currentPoint.x - this.downPoint.x) - this.dragDistance;
            }
            
            // the drag went past the column limit: draw the overflow marker
            if (outlen > 0)
            {
                // The marker drawable is loaded on first overflow and reused on later frames.
                if (this.leftOverLine == null)
                {
                    StringTable strtab = Environment2.getStringTable();
                    int labelId;
                    
                    if (drawOver) {
                        labelId = strtab.lookupLabel("writer_table_over_line_left");
                    } else {
                        labelId = strtab.lookupLabel("writer_table_over_line_right");
                    }
                    
                    this.leftOverLine = this.host.getContext().getResources().getDrawable(labelId);
                }
                
                // The marker is at most 18 pixels wide and sits inside the grid against its far
                // edge. min and max order the bounds for either direction.
                if (outlen > 18) {
                    outlen = 18;
                }
                int overStart;
                if (drawOver) {
                    overStart = icolumn + outlen;
                } else {
                    overStart = icolumn - outlen;
                }
                this.leftOverLine.setBounds(Math.min(overStart, icolumn), itop, Math.max(overStart, icolumn), ibottom);
                this.leftOverLine.draw(canvas);
            }
        }
    }
    
    @Override
    protected final void insertCells(TableBase table, int count)
    {
        try
        {
            TableColumns cols = table.getColumns2();
            if (cols == null) {
                return;
            }
            // start() and recordAction bracket the insertion. A RemoteException skips recordAction
            // and is otherwise ignored.
            table.start();
            if (count <= 1)
            {
                // A single column goes through add and several go through addColumns. Either way
                // the last new column ends up selected.
                Column col = cols.add(false);
                if (col != null) {
                    col.select();
                }
            }
            else
            {
                Columns newCols = cols.addColumns(false, count);
                if (newCols != null)
                {
                    Column last = newCols.getColumn(newCols.getCount() - 1);
                    if (last != null) {
                        last.select();
                    }
                }
            }
            table.recordAction("add columns");
        }
        catch (RemoteException ignored) {}
    }
    
    private Drawable leftOverLine;
}
