/*
 * Turns a list of row markers into paired table entries. For each marker, in list order, a cell
 * entry goes into the entry table and a mark entry into the mark table, both at the marker's
 * offset. The cell's nesting depth is found by following the renderer indexes of items in the
 * source container.
 */
package unnamed;

public final class TableRecordBuilder
{

    public TableRecordBuilder()
    {}

    /**
     * Follows the chain of renderer indexes. An item pointing to −1 or to itself has depth 1, a
     * missing item has depth 0, and any other item has one more than its target; item 5 pointing
     * to 2, which points to −1, gives depth 2.
     */
    private int computeNestingDepth(Container source, int i)
    {
        int j = 0;
        Item characterprops = source.getItem(i);
        if(characterprops != null)
        {
            int k = ((ItemView)characterprops.getRenderer()).getIndex();
            if(k == -1 || k == i)
                j = 1;
            else
                j = computeNestingDepth(source, k) + 1;
        }
        return j;
    }

    /**
     * Writes one cell entry and one mark entry per marker, both keyed by the marker offset.
     * Sequence numbers start at 0; the last marker (followed by the end of the list) gets -1.
     */
    public final void buildCellRecords(RowMarkerList rowmarkerlist, Container source, HeaderStoryTable entryTable, CommentsTable markTable)
    {
        if(rowmarkerlist.isEmpty())
            return;
        int i = 0;
        OffsetList.ElementIterator elementiterator = rowmarkerlist.firstIterator();
        while(!elementiterator.equals(rowmarkerlist.endIterator()))
        {
            RowMarkerList.RowMarker rowmarker = (RowMarkerList.RowMarker)elementiterator.getNode();
            int j = rowmarker.getOffset();
            CellEntry cellEntry = new CellEntry();
            cellEntry.setCellIndex(rowmarker.getCellIndex());
            cellEntry.setNestingDepth(computeNestingDepth(source, rowmarker.getCellIndex()));
            cellEntry.setWidth(rowmarker.getWidthA());
            cellEntry.setLinkIndex(-1);
            entryTable.add(cellEntry, j);
            RowEntry markEntry = new RowEntry();
            if(rowmarkerlist.isAtEnd(rowmarker.getNext()))
            {
                markEntry.setSequence((short)-1);
                // The last marker's cell also has its computed nesting depth replaced with 0xffff.
                cellEntry.setNestingDepth(0xffffL);
            } else
            {
                markEntry.setSequence((short)i);
                i++;
            }
            markEntry.setWidth(rowmarker.getWidthB());
            markEntry.setFlagA(rowmarker.isFlagA());
            markEntry.setFlagB(rowmarker.isFlagB());
            markEntry.setFlagC(rowmarker.isFlagC());
            markTable.add(markEntry, j);
            elementiterator.moveNext();
        }

    }
}
