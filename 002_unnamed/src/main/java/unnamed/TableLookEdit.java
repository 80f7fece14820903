package unnamed;

/**
 * TableLookEdit
 * <p>
 * Data model that operates on the table.look property.
 *
 */
public final class TableLookEdit extends TableCellEdit {
    /**
     * Stays null until start() runs and again after commit(), so the setters below do nothing
     * outside that window.
     */
    TableLook2 tableLook;

    /**
     * Determines the list of all cells affected by the given range.
     *
     * @param range The document to be operated upon.
     * @param start The start position of the range.
     * @param end   The end position of the range.
     */
    TableLookEdit(DocumentView range, int start, int end) {
        super(range, start, end);
    }

    /**
     * Needs start() first; the look goes to every cell as property 302 and is then dropped, so
     * each commit needs a new start().
     */
    public final void commit() {
        getModel().start();
        setProperty(302, tableLook);
        getModel().commitAction("set tableLook");
        tableLook = null;
    }

    public final void setFirstColumn(boolean val) {
        if (tableLook != null)
            tableLook.setFirstColumn(val);
    }

    public final void setLastColumn(boolean val) {
        if (tableLook != null)
            tableLook.setLastColumn(val);
    }

    public final void setNoHorizontalBand(boolean val) {
        if (tableLook != null)
            tableLook.setBandedRows(val);
    }

    public final void setNoVerticalBand(boolean val) {
        if (tableLook != null)
            tableLook.setBandedColumns(val);
    }

    public final void setFirstRow(boolean val) {
        if (tableLook != null)
            tableLook.setFirstRow(val);
    }

    public final void setLastRow(boolean val) {
        if (tableLook != null)
            tableLook.setLastRow(val);
    }

    public final void start() {
        Block curBlock = range.getFieldSet().findParent(startPos, endPos);
        // With no block between the positions, a default look is used.
        tableLook = curBlock != null ?
                new TableLook2(curBlock.getParagraphStyle())
                : new TableLook2();
    }
}
