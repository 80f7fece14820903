/*
 * Indexes the numeric cell records of a chart record stream by row and then by column, and fills a
 * SeriesRecord's values from that index. TreeMaps keep rows and columns in ascending order, so
 * values come out in sheet order. A flag record in the stream decides whether a series reads along
 * a row or down a column; the last flag record seen wins.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class RowValueCache implements Visitor {
    private final Workbook2 workbook;
    Map<Integer, ColumnMap> rows = new TreeMap();
    private boolean rowMajor = true;

    final class ColumnMap {
        Map<Integer, CellValueRecord> cells = new TreeMap();

        ColumnMap() {
        }

        public final void put(int col, CellValueRecord c) {
            this.cells.put(Integer.valueOf(col), c);
        }
    }

    public RowValueCache(Workbook2 wb, Workbook3 f) {
        this.workbook = wb;
        for (Relation r : f.getRecords()) {
            if (r instanceof NumberValueRecord) {
                NumberValueRecord cval = (NumberValueRecord) r;
                storeCell(cval, cval.getRow(), cval.getColumn());
            } else if (r instanceof NumberRecord) {
                NumberRecord cval2 = (NumberRecord) r;
                storeCell(cval2, cval2.getRow(), cval2.getColumn());
            } else if (r instanceof FlagValueRecord) {
                FlagValueRecord h = (FlagValueRecord) r;
                this.rowMajor = h.isFlagSet();
            }
        }
    }

    private void storeCell(CellValueRecord r, int row, int column) {
        // The column map for a row is created on first use; a later cell at the same row and
        // column replaces the earlier one.
        ColumnMap col = this.rows.get(Integer.valueOf(row));
        if (col != null) {
            col.put(column, r);
            return;
        }
        ColumnMap col2 = new ColumnMap();
        col2.put(column, r);
        this.rows.put(Integer.valueOf(row), col2);
    }

    @Override // unnamed.Visitor
    public final void visit(SeriesRecord s) {
        s.clearCache();
        if (s.getDataFormat() != 0) {
            // The series' count is used as the row or column number to read.
            int source = s.count;
            if (!this.rowMajor) {
                // Column-oriented case: the lowest row is skipped, then each later row adds the
                // cell in column count, or 0.0 when that cell is missing or is not a
                // NumberValueRecord. Rows 0 to 3 with count 2 give values from rows 1, 2 and 3 of
                // column 2.
                Iterator<Map.Entry<Integer, ColumnMap>> iter = this.rows.entrySet().iterator();
                if (iter.hasNext()) {
                    iter.next();
                }
                while (iter.hasNext()) {
                    Map.Entry<Integer, ColumnMap> m = iter.next();
                    CellValueRecord cell = m.getValue().cells.get(Integer.valueOf(source));
                    if (cell instanceof NumberValueRecord) {
                        s.addValue(((NumberValueRecord) cell).getNumericValue());
                    } else {
                        s.addValue(0.0d);
                    }
                }
                return;
            }
            // Row-oriented case: the row numbered count is read and its lowest column skipped; a
            // missing row adds nothing.
            ColumnMap cols = this.rows.get(Integer.valueOf(source));
            if (cols != null) {
                Iterator<Map.Entry<Integer, CellValueRecord>> iter2 = cols.cells.entrySet().iterator();
                iter2.next();
                while (iter2.hasNext()) {
                    Map.Entry<Integer, CellValueRecord> c = iter2.next();
                    CellValueRecord cell2 = c.getValue();
                    if (cell2 instanceof NumberValueRecord) {
                        s.addValue(((NumberValueRecord) cell2).getNumericValue());
                    } else {
                        s.addValue(0.0d);
                    }
                }
            }
        }
    }
}
