/*
 * Fills a chart's SeriesRecords with values, labels and number-format names. The constructor sorts
 * the chart's cached cell records into three lists by the marker record that precedes them. visit
 * then either reads the live sheet cells named by the series' formula tokens, through readArea,
 * readRef and readCell, or falls back to those cached lists through readFallback. Each visit
 * clears the series first, so repeated visits do not pile up values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ValueReader implements Visitor {
    private final Workbook2 workbook;
    /**
     * Null until a marker of the matching kind is seen; readFallback adds nothing while the list
     * it needs is null.
     */
    private List<CellValueRecord> numberValues;
    private List<CellValueRecord> stringValues;
    private List<CellValueRecord> errorValues;

    public ValueReader(Workbook2 b, Workbook3 f) {
        // Starts at 0, so cell records before the first marker, or after a marker of any other
        // kind, are dropped.
        short groupActive = 0;
        this.workbook = b;
        for (Relation r : f.getRecords()) {
            if (r instanceof BiffRecord) {
                BiffRecord c = (BiffRecord) r;
                switch (c.getSid()) {
                    case 513:
                    case 515:
                    case 516:
                        if (groupActive == 1) {
                            this.numberValues.add((CellValueRecord) c);
                            break;
                        } else if (groupActive == 2) {
                            this.stringValues.add((CellValueRecord) c);
                            break;
                        } else if (groupActive == 3) {
                            this.errorValues.add((CellValueRecord) c);
                            break;
                        } else {
                            break;
                        }
                    // SIINDEX: 1 values, 2 categories, 3 bubble sizes follow.
                    case 4197:
                        short groupActive2 = ((RelationMarker) c).getMarkerType();
                        if (groupActive2 == 1) {
                            // A second marker of the same kind replaces the list, dropping what
                            // the earlier group collected.
                            this.numberValues = new ArrayList();
                            groupActive = groupActive2;
                            break;
                        } else if (groupActive2 == 2) {
                            this.stringValues = new ArrayList();
                            groupActive = groupActive2;
                            break;
                        } else if (groupActive2 == 3) {
                            this.errorValues = new ArrayList();
                            groupActive = groupActive2;
                            break;
                        } else {
                            groupActive = groupActive2;
                            break;
                        }
                }
            }
        }
    }

    /**
     * Hidden rows and columns still keep series slots: a null label for data type 2, a null value
     * for type 1, and nothing otherwise, with no format name. A visible cell adds one format name,
     * General when the cell has no format record, plus values or labels chosen by the cell type
     * and the series data type.
     */
    private void readCell(int row, int column, int i, SeriesRecord s) {
        boolean skipFormat = false;
        Sheet book = this.workbook.getSheet(i);
        if (!book.isRowHidden(row) && !book.isColumnHidden(column)) {
            int type = book.getCellType(row, (short) column);
            Cell3 record = book.getCellFormat(row, column);
            String format = "General";
            if (record != null) {
                format = record.getFormatString();
            }
            switch (type) {
                // For cell types 0 and 2, a data type 2 series takes both the formatted text and
                // the number, data types 1 and 3 take only the number, and data type 0 takes only
                // the text.
                case 0:
                case 2:
                    if (s.getDataType() == 2) {
                        s.addLabel("" + book.getFormattedText(row, column));
                        s.addValue(book.getCellNumber(row, column));
                        break;
                    } else if (s.getDataType() == 1 || s.getDataType() == 3) {
                        s.addValue(book.getCellNumber(row, column));
                        break;
                    } else if (s.getDataType() == 0) {
                        s.addLabel("" + book.getFormattedText(row, column));
                        break;
                    }
                    break;
                case 1:
                    String v = book.getCellString(row, column);
                    // When CalendarConverter.dateTimeKind returns non-zero for this format,
                    // General is recorded instead of the format.
                    int dateCode = CalendarConverter.dateTimeKind(165, format);
                    if (dateCode != 0) {
                        skipFormat = true;
                    }
                    if (s.getDataType() == 2) {
                        // Text in a data type 2 series gets its position as the value: with three
                        // values already present, it adds 4.0.
                        s.addValue((double) (s.getValues().size() + 1));
                        s.addLabel(v);
                    } else if (s.getDataType() == 1 || s.getDataType() == 3) {
                        s.addValue(0.0d);
                    } else if (s.getDataType() == 0) {
                        s.addLabel(v);
                    }
                    break;
                case 3:
                case 5:
                    if (s.getDataType() == 2) {
                        s.addLabel(" ");
                    } else if (s.getDataType() == 1) {
                        s.addValue(0.0d);
                    } else if (s.getDataType() == 3) {
                        s.addValue(0.0d);
                    }
                    break;
                case 4:
                    boolean v2 = book.getCellBoolean(row, column);
                    if (s.getDataType() == 2) {
                        // Booleans become the labels TRUE and FALSE or the values 1.0 and 0.0.
                        s.addLabel(v2 ? "TRUE" : "FALSE");
                    } else if (s.getDataType() == 1 || s.getDataType() == 3) {
                        s.addValue(v2 ? 1.0d : 0.0d);
                    } else if (s.getDataType() == 0) {
                        s.addLabel(v2 ? "TRUE" : "FALSE");
                    }
                    break;
            }
            s.addName(skipFormat ? "General" : format);
        } else if (s.getDataType() == 2) {
            s.addLabel(null);
        } else if (s.getDataType() == 1) {
            s.addValue(null);
        }
    }

    /**
     * Bounds are inclusive and the walk goes row by row, so a two-by-two block is read as the
     * first row left to right, then the second row left to right.
     */
    private void readArea(Area3dToken a, int book, SeriesRecord s) {
        int r = a.getFirstRow();
        int l = a.getLastRow();
        int f = a.getFirstColumn();
        int e = a.getLastColumn();
        while (r <= l) {
            for (int col = f; col <= e; col++) {
                readCell(r, col, book, s);
            }
            r++;
        }
    }

    private void readRef(Cell7 ref, int book, SeriesRecord s) {
        // A single cell reference goes through the same readCell rules as an area.
        readCell(ref.getRow(), ref.getColumn(), book, s);
    }

    /**
     * column is the series' source index. Each branch keeps one value per row in a TreeMap, so
     * output follows ascending row order and a later record for the same row overwrites an earlier
     * one.
     */
    private void readFallback(SeriesRecord s) {
        Map<Integer, Object> cols = new TreeMap<>();
        short column = s.getSourceIndex();
        if (s.getDataType() == 1 && this.numberValues != null) {
            // Rows 0 to rowCount minus 1 that have no record get 0.0, so rowCount 3 with a value
            // only in row 1 gives 0.0, that value, 0.0. Rows at or past rowCount are kept too.
            int rowCount = s.getSourceEntry().getFourthIndex();
            for (CellValueRecord cvr : this.numberValues) {
                if (cvr instanceof ErrorCellRecord) {
                    ErrorCellRecord r = (ErrorCellRecord) cvr;
                    if (r.getColumn() == column) {
                        cols.put(Integer.valueOf(r.getRow()), r.getNumericValue());
                    }
                } else if (cvr instanceof MulRkRecord) {
                    MulRkRecord r1 = (MulRkRecord) cvr;
                    if (r1.getColumn() == column) {
                        cols.put(Integer.valueOf(r1.getRow()), 0.0d);
                    }
                }
            }
            for (int i = 0; i < rowCount; i++) {
                if (cols.get(Integer.valueOf(i)) == null) {
                    cols.put(Integer.valueOf(i), 0.0d);
                }
            }
            for (Map.Entry<Integer, Object> ent : cols.entrySet()) {
                s.addValue((Double) ent.getValue());
            }
            return;
        }
        if (s.getDataType() == 2 && this.stringValues != null) {
            for (CellValueRecord cvr2 : this.stringValues) {
                if (cvr2 instanceof RecordType15) {
                    RecordType15 r2 = (RecordType15) cvr2;
                    if (r2.getColumn() == column) {
                        cols.put(Integer.valueOf(r2.getRow()), r2.getValue());
                    }
                } else if (cvr2 instanceof ErrorCellRecord) {
                    ErrorCellRecord r3 = (ErrorCellRecord) cvr2;
                    if (r3.getColumn() == column) {
                        // The number is turned into text with Java's double formatting, so 3
                        // becomes "3.0".
                        cols.put(Integer.valueOf(r3.getRow()), "" + r3.getNumericValue());
                    }
                } else if (cvr2 instanceof MulRkRecord) {
                    MulRkRecord r4 = (MulRkRecord) cvr2;
                    if (r4.getColumn() == column) {
                        cols.put(Integer.valueOf(r4.getRow()), " ");
                    }
                }
            }
            // Labels are not padded for missing rows, unlike the values branch above.
            for (Map.Entry<Integer, Object> ent2 : cols.entrySet()) {
                s.addLabel((String) ent2.getValue());
            }
            return;
        }
        if (s.getDataType() != 3 || this.errorValues == null) {
            return;
        }
        for (CellValueRecord cvr3 : this.errorValues) {
            if (cvr3 instanceof ErrorCellRecord) {
                ErrorCellRecord r5 = (ErrorCellRecord) cvr3;
                if (r5.getColumn() == column) {
                    cols.put(Integer.valueOf(r5.getRow()), r5.getNumericValue());
                }
            } else if (cvr3 instanceof MulRkRecord) {
                MulRkRecord r6 = (MulRkRecord) cvr3;
                if (r6.getColumn() == column) {
                    // A MulRkRecord in the column adds NaN here, where the values branch adds 0.0.
                    cols.put(Integer.valueOf(r6.getRow()), Double.NaN);
                }
            }
        }
        for (Map.Entry<Integer, Object> ent3 : cols.entrySet()) {
            s.addValue((Double) ent3.getValue());
        }
    }

    // -1 when there is no sheet, -3 for an external reference, else the sheet index from the link table
    private int resolveSheet(int book) {
        if (book < 0) {
            return -1;
        }
        String[] name = this.workbook.getLinkTable().getBookAndSheet(book);
        // A non-empty book name in the link table marks the reference as external.
        if (name != null && name[0] != null && name[0].length() > 0) {
            return -3;
        }
        return this.workbook.getLinkTable().toSheetIndex(book);
    }

    @Override // unnamed.Visitor
    public final void visit(SeriesRecord s) {
        // Clearing first lets a series be read again without keeping earlier values.
        s.clearCache();
        byte dataFormat = s.getDataFormat();
        // Data format 0 leaves the series empty; data format 1 always uses the cached records, and
        // so do series without formula tokens.
        if (dataFormat == 0) {
            return;
        }
        if (dataFormat == 1) {
            readFallback(s);
            return;
        }
        FormulaToken[] tokens = s.getPoints();
        if (tokens == null || tokens.length == 0) {
            readFallback(s);
            return;
        }
        // Tokens are read in order and their cells appended. A token with a negative sheet index
        // is skipped, and any other token kind is ignored.
        for (FormulaToken token : tokens) {
            if (token instanceof Area3dToken) {
                Area3dToken a = (Area3dToken) token;
                int booknum = resolveSheet(a.getExternSheetIndex());
                if (booknum >= 0) {
                    readArea(a, booknum, s);
                } else if (booknum == -2) {
                    int booknum2 = this.workbook.getActiveIndex();
                    readArea(a, booknum2, s);
                } else if (booknum == -3) {
                    readFallback(s);
                    return;
                }
            } else if (token instanceof Cell7) {
                Cell7 c = (Cell7) token;
                int booknum3 = resolveSheet(c.getExternSheetIndex());
                if (booknum3 >= 0) {
                    readRef(c, booknum3, s);
                } else if (booknum3 == -2) {
                    int booknum4 = this.workbook.getActiveIndex();
                    readRef(c, booknum4, s);
                } else if (booknum3 == -3) {
                    readFallback(s);
                    return;
                }
            }
        }
    }
}
