package unnamed;

import java.util.ArrayList;

/**
 * TableRow
 * <p>
 * Contains methods that operate on complete table rows:
 * row height, column shading, inserting and removing rows.
 * The rows directly before and after the selected rows are kept as well,
 * because their vertical merge flags have to be adjusted when rows are removed.
 */
public final class TableRowRange extends DocumentHolder {
    private ArrayList<CellProps> rows;
    private CellProps prevRow;
    private CellProps nextRow;
    private boolean rowHeightChanged;

    TableRowRange(DocumentView document, int start, int end) {
        range = document;
        rows = new ArrayList<>();
        selectRows(start, end);
    }

    /**
     * Finds the cell of the given table whose centers match the given pair.
     */
    private static TableCell4 findMatchingProperty(TableDefinition table,
                                                   float min, float max) {
        int size = table.getCellCount();
        for (int i = 0; i < size; i++) {
            if ((min == table.getCenter(i)) &&
                    (max == table.getCenter(i + 1))) {
                return table.getCell(i);
            }
        }
        return null;
    }

    /**
     * Collects the rows of the table block between start and end,
     * together with the row before and the row after them.
     *
     * @param start The cursor's start position.
     * @param end   The cursor's end position.
     * @return Whether a table block was found.
     */
    private boolean selectRows(int start, int end) {
        boolean isSelected = false;
        if (start <= end) {
            rows.clear();
            getModel().lock();
            Block curBlock = range.getFieldSet().findParent(start, end);
            prevRow = null;
            nextRow = null;
            if (curBlock != null) {
                isSelected = true;
                Line row = curBlock.findLineAt(start);
                int r = row.getIndex();
                if (r != 0) {
                    Line previousRow = curBlock.getLine(r - 1);
                    prevRow = new CellProps(range, previousRow.getRange());
                }
                rows.add(new CellProps(range, row.getRange()));
                ++r;
                int rowc = curBlock.size();
                while (r < rowc) {
                    row = curBlock.getLine(r);
                    Span range = row.getRange();
                    if (range.start >= end) {
                        break;
                    }
                    rows.add(new CellProps(this.range, range));
                    r += 1;
                }
                if (r < rowc) {
                    nextRow = new CellProps(this.range, row.getRange());
                }
            }
            getModel().unlock();
        }
        return isSelected;
    }

    /**
     * Creates a row range, or returns null if no row was found.
     */
    public static TableRowRange create(DocumentView document, int start, int end) {
        TableRowRange cursor = new TableRowRange(document, start, end);
        if (cursor.rows.size() == 0) {
            cursor = null;
        }
        return cursor;
    }

    public final CellIterator createRowCursor() {
        return new ColumnCellIterator(range, rows);
    }

    /**
     * Removes the selected rows and clears vertical merges
     * in the neighbouring rows that would otherwise stay open.
     */
    public final void removeRows() {
        StyleToggleAction editA = null;
        StyleToggleAction editB = null;
        getModel().start();
        if (prevRow != null) {
            TableDefinition tableA = new TableDefinition((TableDefinition)
                    prevRow.getProps().getOrDefault(266, TableDefinition.EMPTY));
            boolean m = false;
            if (nextRow == null) {
                int size = tableA.getCellCount();
                for (int i = 0; i < size; i++) {
                    TableCell4 cellA = tableA.getCell(i);
                    if (3 == cellA.getVerticalMerge()) {
                        cellA.setVerticalMerge(0);
                        m = true;
                    }
                }
            } else {
                TableDefinition tableB = (TableDefinition)
                        nextRow.getProps().getOrDefault(266, TableDefinition.EMPTY);
                int size = tableA.getCellCount();
                for (int i = 0; i < size; i++) {
                    TableCell4 cellA = tableA.getCell(i);
                    if (3 == cellA.getVerticalMerge()) {
                        float left = tableA.getCenter(i);
                        float right = tableA.getCenter(i + 1);
                        TableCell4 cellB = findMatchingProperty(tableB, left, right);
                        if ((cellB == null) || (1 != cellB.getVerticalMerge())) {
                            cellA.setVerticalMerge(0);
                            m = true;
                        }
                    }
                }
            }
            if (m) {
                editA = new StyleToggleAction(range, prevRow.range, 266,
                        prevRow.getProps().getOrDefault(266, TableDefinition.EMPTY),
                        tableA);
            }
        }
        if (nextRow != null) {
            TableDefinition tableA =
                    new TableDefinition((TableDefinition)
                            nextRow.getProps().getOrDefault(266, TableDefinition.EMPTY));
            boolean m = false;
            if (prevRow == null) {
                int cellCount = tableA.getCellCount();
                for (int i = 0; i < cellCount; i++) {
                    TableCell4 cellA = tableA.getCell(i);
                    if (cellA.getVerticalMerge() != 0) {
                        cellA.setVerticalMerge(0);
                        m = true;
                    }
                }
            } else {
                TableDefinition tableB = (TableDefinition)
                        prevRow.getProps().getOrDefault(266, TableDefinition.EMPTY);
                int cellCount = tableA.getCellCount();
                for (int i = 0; i < cellCount; i++) {
                    TableCell4 cellA = tableA.getCell(i);
                    if (1 == cellA.getVerticalMerge()) {
                        float left = tableA.getCenter(i);
                        float right = tableA.getCenter(i + 1);
                        TableCell4 cellB = findMatchingProperty(tableB, left, right);
                        if ((cellB == null) || (cellB.getVerticalMerge() == 0)) {
                            cellA.setVerticalMerge(0);
                            m = true;
                        }
                    }
                }
            }
            if (m) {
                editB = new StyleToggleAction(range, nextRow.range, 266,
                        nextRow.getProps().getOrDefault(266, TableDefinition.EMPTY),
                        tableA);
            }
        }
        if (editA != null) {
            editA.execute();
            getModel().addChangeListener(editA);
        }
        if (editB != null) {
            editB.execute();
            getModel().addChangeListener(editB);
        }
        int start = rows.get(0).range.start;
        int end = rows.get(rows.size() - 1).range.end;
        range.getRange(start, end).deleteSelection();
        getModel().commitAction("remove row");
    }

    public final boolean finishRowHeight() {
        getModel().beginEdit(false);
        rowHeightChanged = false;
        return true;
    }

    /**
     * Finishes the row height edit if the height was changed,
     * otherwise rolls back the recorded actions.
     *
     * @return Whether there were rows to finish.
     */
    public final boolean rollbackRows() {
        boolean undone = false;
        if (rows.size() > 0) {
            if (rowHeightChanged) {
                getModel().finishEdit("set row height", false);
            } else {
                getModel().rollback();
            }
            rows.clear();
            undone = true;
        }
        return undone;
    }

    public final IdIterator createRowEditor() {
        return new IdListIterator(range, rows);
    }

    /**
     * Sets the shading of all cells of the selected rows.
     */
    public final void setColumnShading(CellPlacement color) {
        if (rows.size() != 0) {
            getModel().start();
            Span curSpan = rows.get(0).range;
            Block curBlock = range.getFieldSet().findParent(curSpan.start, curSpan.end);
            ArrayList values = new ArrayList();
            int size = rows.size();
            // Create the shadings and start edits.
            for (int i = 0; i < size; i++) {
                CellProps row = rows.get(i);
                ShadingSet oldShadingSet = (ShadingSet) row.getProps().getOrDefault(268, null);
                Line lineStart = curBlock.findLineAt(row.range.start);
                int cellCount = lineStart.size();
                ShadingSet newShadingSet = new ShadingSet(cellCount);
                for (int c = 0; c < cellCount; c++) {
                    newShadingSet.setShading(c, color);
                }
                values.add(new StyleToggleAction(range, row.range, 268,
                        oldShadingSet, newShadingSet));
            }
            // Complete the edits.
            int valCount = values.size();
            for (int i = 0; i < valCount; i++) {
                StyleToggleAction edit = (StyleToggleAction) values.get(i);
                edit.execute();
                getModel().addChangeListener(edit);
            }
            values.clear();
            getModel().commitAction("set col shd");
        }
    }

    /**
     * Sets the height of the selected rows; negative heights become 0.
     *
     * @return The height that was set, or 0 if there are no rows.
     */
    public final float setRowHeight(float height) {
        float finalVal = 0F;
        int size = rows.size();
        if (size > 0) {
            getModel().lock();
            if (height < 0F) {
                height = 0;
            }
            if (rowHeightChanged) {
                getModel().setUndoTag(height);
            } else {
                for (int i = 0; i < size; i++) {
                    CellProps row = rows.get(i);
                    PropertySet2 props = row.getProps();
                    if (props.getFloat(265, 0F) != height) {
                        StyleToggleAction toggleAction =
                                new StyleToggleAction(range, row.range, 265,
                                        props.getValue(265), height);
                        toggleAction.execute();
                        getModel().addChangeListener(toggleAction);
                    }
                }
                rowHeightChanged = true;
            }
            getModel().unlock();
            if (height >= 0F) {
                finalVal = height;
            }
        }
        return finalVal;
    }

    /**
     * Inserts a table row above or below the current row(s).
     *
     * @param below
     * @param count
     */
    public final void insertRows(boolean below, int count) {
        if (count > 0) {
            getModel().start();
            CellProps current;
            int pos;
            if (below) {
                // Insert after the last selected row, using the following
                // row as template if there is one.
                CellProps last = rows.get(rows.size() - 1);
                current = last;
                if (nextRow != null) {
                    current = nextRow;
                }
                pos = last.range.end;
            } else {
                // Insert before the first selected row.
                current = rows.get(0);
                pos = current.range.start;
            }

            for (int i = 0; i < count; ++i) {
                // get the current row's TableDefinition
                PropertySet2 props = current.getProps();
                TableDefinition td = (TableDefinition) props.getValue(266);
                // One call per cell of the template row.
                int cells = td.getCellCount();
                int type = props.getInt(184);
                for (int c = 0; c < cells; ++c) {
                    TableCellUtil.applyStyle(range, pos, type);
                    ++pos;
                }
                // Copy of the row properties and of the table definition
                // with adjusted vertical merge flags.
                PropertyBuilder builder = new PropertyBuilder();
                builder.copyFrom(props);
                TableDefinition nextTd = new TableDefinition(td);
                int cellCount;
                int cell;
                if (below) {
                    cellCount = td.getCellCount();
                    for (cell = 0; cell < cellCount; cell++) {
                        if ((3 == td.getCell(cell).getVerticalMerge())) {
                            nextTd.getCell(cell).setVerticalMerge(1);
                        }
                    }
                } else {
                    cellCount = td.getCellCount();
                    for (cell = 0; cell < cellCount; cell++) {
                        if ((3 == td.getCell(cell).getVerticalMerge())) {
                            nextTd.getCell(cell).setVerticalMerge(0);
                        }
                    }
                }
                TableCellUtil.applyProps(range, pos,
                        (1 == type) ? '\u0007' : '\r',
                        builder.build());
                pos += 1 + pos - pos;
            }
            getModel().commitAction("insert row");
        }
    }
}
