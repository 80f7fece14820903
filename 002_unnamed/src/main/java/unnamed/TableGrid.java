/*
 * Adapts a TableGrid2 so that its gridCol elements become GridColumn cells and its tblGridChange
 * becomes a TableWrapper.
 */
package unnamed;

public final class TableGrid extends TableRowSettings {
    private TableCellItem[] columns;
    private TableGrid2 source;

    public TableGrid(TableGrid2 source) {
        this.source = source;
    }

    @Override
    public final TableCellItem[] getCells() {
        if (null != columns)
            return columns;
        // The array is built once and cached even when empty, so later calls return the same array
        // with one GridColumn per source column, in order.
        GridCol[] c = source.getGridCols();
        columns = new TableCellItem[c.length];
        {
            GridCol val;
            int i = 0;
            while (i < c.length) {
                val = c[i];
                columns[i] = new GridColumn(val);
                i++;
            }
        }
        return columns;
    }

    @Override
    public final LegacyStyle getRowProperties() {
        // Not cached: each call builds a new TableWrapper.
        TableGridChange val = source.getTblGridChange();
        return (null == val)
               ? null
               : new TableWrapper(val);
    }
}
