/*
 * A TableNode of type 1 that describes a table selection. It holds a list of rows, each with a
 * height, index and top, plus column widths and a selection handle. It also keeps the row index
 * and span, a cell count, and merged and dirty flags. Only the column and the handle have setters;
 * the other fields are package-visible.
 */
package unnamed;

import java.util.ArrayList;

public final class SelectionInfo extends TableNode
{
    boolean dirty;
    boolean merged;
    int cellCount;

    ArrayList<Row> rows;
    ArrayList<Float> widths;

    SelectionHandle handle;
    int rowIndex;
    int rowSpan;

    private int column;

    private DocumentView document;

    public SelectionInfo(DocumentView myDocument)
    {
        dirty = false;

        // Type 1 sets this node apart from a plain TableNode, whose type defaults to 0.
        type = 1;

        document = myDocument;
    }

    public final boolean isMerged()
    {
        return merged;
    }

    public final void setHandle(SelectionHandle selhnd)
    {
        handle = selhnd;
    }

    public final int getCellCount()
    {
        return cellCount;
    }

    public final ArrayList<Row> getRows()
    {
        return rows;
    }

    public final ArrayList<Float> getWidths()
    {
        return widths;
    }

    public final SelectionHandle getHandle()
    {
        return handle;
    }

    public final DocumentView getDocument()
    {
        return document;
    }

    public final int getColumn()
    {
        return column;
    }

    public final int getRowIndex()
    {
        return rowIndex;
    }

    public final void setColumn(int value)
    {
        column = value;
    }

    public static final class Row
    {
        public float height;
        public int index;
        public float top;

        public Row()
        {
        }
    }

}
