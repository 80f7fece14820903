/*
 * Read-only view of one table cell: its position range, next cell, edges, margins, borders,
 * shading, merge values, start and end flags, and the layout block that holds a given position.
 */
package unnamed;

public interface TableCell3 {
    TableCell3 getNextCell();

    Block getLayout(int i);

    float getLeftEdge();

    float getMarginBottom();

    float getMarginLeft();

    float getMarginRight();

    float getMarginTop();

    Line getRangeList();

    int getTableDepth();

    BorderLine getBottomBorder();

    Span getCellRange();

    int getIndex();

    int getRangeEnd();

    int getRangeStart();

    BorderLine getLeftBorder();

    BorderLine getRightBorder();

    float getRightEdge();

    CellPlacement getBackgroundColor();

    int getPreferredWidth();

    int getTableLevel();

    BorderLine getTopBorder();

    boolean isInTable();

    boolean isTableEnd();

    boolean isTableStart();

    /**
     * The vertical alignment of the cell's content: 0 top, 1 centre, 2 bottom.
     */
    int getAlign();
}
