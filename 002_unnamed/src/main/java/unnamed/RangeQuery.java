package unnamed;

import java.util.ArrayList;

/**
 * A helper to build specific cell runs.
 */
public final class RangeQuery {
    /**
     * Supplies the document through getWholeRange and the bounds through activeRange, both read
     * again on every build call.
     */
    SelectionController source = null;
    /**
     * Use this constructor to provide information about the context to create
     * cell runs.
     * 
     * @param source the context for the cell runs.
     */
    public RangeQuery (SelectionController source) {
        this.source = source;
    }

    /**
     * Returns a TableList object that represents the first run of cells in the current table.
     * If the context contain no table null is returned.
     * 
     * @return first table run of current table or null.
     */
    public final TablesBase buildFirstRun() {
        TableList stl = null;
        DocumentView model = source.activeRange.getRange();
        int start = this.source.activeRange.getStart();
        int end = this.source.activeRange.getEnd();
        TablesBase tltl = null;
        Block parent = model.getFieldSet().findParent (start, end);
        if (parent != null) {
            int ch = parent.getLine(0).getLineEnd() - 1;
            TableBase tableGroup = TableFactory.createTable(model, model.getPageModel().paragraphStart(ch), source);
            TableBase[] tgs = {tableGroup};
            stl = new TableList (model, this.source);
            for (TableBase tg : tgs) {
                stl.addTable (tg);
            }
            tltl = stl;
        }
        return tltl;
    }

    /**
     * Returns a TableRows collections that represents all rows of the first table in the run of cells of the current table.
     * If the context contain no table null is returned.
     * 
     * @return all rows of the first table or null.
     */
    public final RowsBase buildWordRuns() {
        RowsBase tltl = null;
        ArrayList<RowBase> rows = null;
        DocumentView model = source.activeRange.getRange();
        int start = this.source.activeRange.getStart();
        int end = this.source.activeRange.getEnd();
        TableEditor documentTableFactory = model.getRangeView(start, end);
        if (documentTableFactory != null) {
            TableRowRange tableRowRange = documentTableFactory.getColumnSizer();
            if (tableRowRange != null ) {
                IdIterator tableRowCreator = tableRowRange.createRowEditor();
                rows = new ArrayList <RowBase> ();
                while (tableRowCreator.hasNext()) {
                    // The iterator must be advanced before currentId is read.
                    tableRowCreator.next();
                    final RowBase rowGroup = TableFactory.newRow(model, tableRowCreator.currentId(), source);
                    rows.add (rowGroup);
                }
            }
        }
        if (rows != null) {
            // The factory takes an array, so the collected rows are copied in order.
            RowBase[] rgs = new RowBase[rows.size()];
            for (int i = 0, size = rows.size(); i < size; i++) {
                rgs[i] = rows.get(i);
            }
            tltl = TableFactory.createRows(model, rgs, source);
        }
        return tltl;
    }
    
    /**
     * Returns a TableCollumns collections that represents all columns of the current table.
     * If the context contain no table null is returned.
     * 
     * @return all columns of the current table or null.
     */
    public final TableColumns buildSentenceRuns() {
        TableColumns tltl = null;
        ArrayList<TableColumn> cols = null;
        DocumentView model = source.activeRange.getRange();
        int start = this.source.activeRange.getStart();
        int end = this.source.activeRange.getEnd();
        TableEditor documentTableFactory = model.getRangeView(start, end);
        if (documentTableFactory != null) {
            ColumnEdit colIterable = documentTableFactory.getRowSizer();
            if (colIterable != null) {
                PositionIterator it = colIterable.cursor();
                cols = new ArrayList <TableColumn> ();
                while (it.hasNext()) {
                    // The iterator is advanced before getPosition is read.
                    it.next();
                    TableColumn columnGroup = TableFactory.newColumn (model, it.getPosition(), source);
                    cols.add (columnGroup);
                }
            }
        }
        if (cols != null) {
            TableColumn[] cgs = new TableColumn[cols.size()];
            for (int i = 0, size = cols.size(); i < size; i++) {
                cgs[i] = cols.get(i);
            }
            tltl = TableFactory.createColumns(model, cgs, source);
        }
        return tltl;
    }
    
    /**
     * Returns a TableCells collections that represents all cells of the current table.
     * If the context contain no table null is returned.
     * 
     * @return all cells of the current table or null.
     */
    public final TableCells buildParagraphRuns() {
        TableCells tltl = null;
        ArrayList<TableCell> cells = null;
        DocumentView model = source.activeRange.getRange();
        int start = this.source.activeRange.getStart();
        int end = this.source.activeRange.getEnd();
        TableEditor documentTableFactory = model.getRangeView(start, end);
        if (documentTableFactory != null) {
            ShadableCellRange rowRange = documentTableFactory.getRowCollector();
            if (rowRange != null) {
                CellIterator collection = rowRange.iterator();
                cells = new ArrayList <TableCell> ();
                while (collection.hasNext()) {
                    // The iterator is advanced before getCellIndex is read.
                    collection.next();
                    TableCell cellGroup = TableFactory.newCell (model, collection.getCellIndex(), source);
                    cells.add (cellGroup);
                }
            }
        }
        if (cells != null) {
            TableCell[] cgs = new TableCell[cells.size()];
            for (int i = 0, size = cells.size(); i < size; i++) {
                cgs[i] = cells.get(i);
            }
            tltl = TableFactory.createRange(model, cgs);
        }
        return tltl;
    }
}
