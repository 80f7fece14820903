package unnamed;

/**
 * Where a formula is evaluated: the evaluator and workbook, the sheet and the cell, and for an
 * array formula the last row and column of its range.
 */
public final class EvalContext implements EvalContext2 {

    private final EvalResult engine;
    private final Workbook4 book;
    private final int sheetIndex;
    private final int row;
    private final int column;
    private final int lastRow;
    private final int lastColumn;
    private final boolean arrayFormula;
    /** How deep defined names are evaluated inside each other. */
    int nameDepth;

    /** A formula of one cell. */
    public EvalContext(EvalResult engine, Workbook4 book, int sheetIndex, int row, int column) {
        this(engine, book, sheetIndex, row, column, row, column, false);
    }

    /** An array formula over row..lastRow, column..lastColumn. */
    public EvalContext(EvalResult engine, Workbook4 book, int sheetIndex, int row, int column, int lastRow, int lastColumn) {
        this(engine, book, sheetIndex, row, column, lastRow, lastColumn, true);
    }

    private EvalContext(EvalResult engine, Workbook4 book, int sheetIndex, int row, int column, int lastRow,
            int lastColumn, boolean arrayFormula) {
        this.engine = engine;
        this.book = book;
        this.sheetIndex = sheetIndex;
        this.row = row;
        this.column = column;
        this.lastRow = lastRow;
        this.lastColumn = lastColumn;
        this.arrayFormula = arrayFormula;
    }

    public EvalResult getEngine() {
        return engine;
    }

    /**
     * The cell or area that reference text names (INDIRECT): first and last are A1 cells, or R1C1
     * ones when isA1Style is false; bookName and sheetName may be null for this book and sheet.
     */
    @Override
    public Value resolveReference(String bookName, String sheetName, String first, String last, boolean isA1Style) {
        if (book == null) {
            return ErrorValue.REF;
        }
        Workbook4 target = bookName == null ? book : book.getExternalWorkbook(bookName);
        if (target == null) {
            return ErrorValue.REF;
        }
        int targetSheet = sheetName == null ? sheetIndex : target.getSheetIndexByName(sheetName);
        if (targetSheet < 0) {
            return ErrorValue.REF;
        }
        int[] a = parseCell(first, isA1Style);
        int[] b = last == null ? a : parseCell(last, isA1Style);
        if (a == null || b == null) {
            return ErrorValue.REF;
        }
        SheetWrapper sheet = new SheetWrapper(target == book ? engine : new EvalResult(target), targetSheet);
        if (a[0] == b[0] && a[1] == b[1]) {
            return new CellRefValue(sheet, a[0], a[1]);
        }
        return new AreaValue(sheet, Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    /** {row, column} of A1 or R1C1 text (R[-1]C[2] relative to this cell), or null. */
    private int[] parseCell(String text, boolean isA1Style) {
        String t = text.replace("$", "").toUpperCase();
        if (isA1Style) {
            int i = 0;
            while (i < t.length() && Character.isLetter(t.charAt(i))) {
                i++;
            }
            if (i == 0 || i > 3 || i == t.length()) {
                return null;
            }
            try {
                int r = Integer.parseInt(t.substring(i)) - 1;
                return r < 0 ? null : new int[] {r, FormulaCompiler.columnIndex(t.substring(0, i))};
            } catch (NumberFormatException e) {
                return null;
            }
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("R(\\[-?\\d+\\]|\\d*)C(\\[-?\\d+\\]|\\d*)").matcher(t);
        if (!m.matches()) {
            return null;
        }
        try {
            int r = r1c1Part(m.group(1), row);
            int c = r1c1Part(m.group(2), column);
            return r < 0 || c < 0 ? null : new int[] {r, c};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int r1c1Part(String part, int base) {
        if (part.length() == 0) {
            return base;
        }
        if (part.startsWith("[")) {
            return base + Integer.parseInt(part.substring(1, part.length() - 1));
        }
        return Integer.parseInt(part) - 1;
    }

    @Override
    public String formatNumber(double value, String format) {
        return book != null ? book.formatNumber(value, format) : new NumberValue(value).getText();
    }

    /** The add-in function of that name, or null. */
    @Override
    public AnnuityFormula resolveName(String name) {
        return EvalFunctions.byName(name);
    }

    @Override
    public int getSheetIndex() {
        return sheetIndex;
    }

    /** Rows of the array formula's range (1 for one cell). */
    @Override
    public int getRowCount() {
        return lastRow - row + 1;
    }

    /** Columns of the array formula's range (1 for one cell). */
    @Override
    public int getColumnCount() {
        return lastColumn - column + 1;
    }

    @Override
    public boolean isArrayFormula() {
        return arrayFormula;
    }

    /**
     * True when arrays are evaluated as arrays (in an array formula); elsewhere a range given
     * where one value is expected is reduced to the value in the formula's row or column.
     */
    @Override
    public boolean isVolatile() {
        return arrayFormula;
    }

    @Override
    public Workbook4 getWorkbook() {
        return book;
    }

    @Override
    public int getColumnIndex() {
        return column;
    }

    @Override
    public int getRowIndex() {
        return row;
    }

    @Override
    public Cell6 getCell(int rowIx, int columnIx, int sheetIndex) {
        return book == null ? null : book.getSheetView(sheetIndex).getCell(rowIx, columnIx);
    }
}
