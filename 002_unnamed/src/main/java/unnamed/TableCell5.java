/*
 * Holds one table cell: its row, its start and end cursors, and the width, border, spans, ranges
 * and properties that TableRow2.computeLayout fills and TableWriter3 reads. Width is kept in
 * twentieths of a point.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 表格单元格信息
 */
public final class TableCell5
{
    PropertyBuilder   cellProps;
    int               width;
    TableCell4        border;
    ParagraphCollection.ParagraphCursor  cellEnd;
    ArrayList<CellLocation> spans;
    SpacingRule[]     cellRanges;
    int               colSpan;
    int               index;
    TableRow2         row;
    ParagraphCollection.ParagraphCursor  startPos;

    TableCell5(TableRow2 row, ParagraphCollection.ParagraphCursor startPos)
    {
        this.row = row;
        this.startPos = startPos;
    }
}
