/*
 * Records a cell's row index, column index, column and row spans and a list of column indices, all
 * through plain accessors. The constructor sets the inherited fixed, locked, expandable and
 * text-direction settings. Spans and row index start at 0, and the list stays null until
 * setColumnIndices stores the caller's list itself.
 */
package unnamed;

import java.util.List;

public final class CellLayout extends GapLayout
{
    private List<Integer> columnIndices;
    private int rowIndex;
    private int columnSpan;
    private int rowSpan;
    private int columnIndex;

    public CellLayout()
    {
        this.columnIndex = 0;
        this.setFixed(false);
        this.setLocked(true);
        this.setExpandable(true);
        this.setTextDirection(Orientation.HORZ_LTR);
    }

    public final int getColumnSpan()
    {
        return this.columnSpan;
    }

    public final List<Integer> getColumnIndices()
    {
        return this.columnIndices;
    }

    public final int getRowSpan()
    {
        return this.rowSpan;
    }

    public final void setRowIndex(int p)
    {
        this.rowIndex = p;
    }

    public final void setColumnSpan(int p)
    {
        this.columnSpan = p;
    }

    public final void setRowSpan(int p)
    {
        this.rowSpan = p;
    }

    public final void setColumnIndex(int p)
    {
        this.columnIndex = p;
    }

    public final int getColumnIndex() {
        return this.columnIndex;
    }

    public final void setColumnIndices(List<Integer> p)
    {
        this.columnIndices = p;
    }

}
