/*
 * Adapts a Workbook2 to the lookup interfaces a formula engine uses: sheet views and names,
 * defined names, external books and sheets, number formatting and cells. Most lookups go through
 * the book's link table, and many of them swallow RuntimeException and return null or -1 instead.
 * Sheet views and DefinedName wrappers are built anew on each call rather than cached.
 */
package unnamed;

public final class WorkbookView implements Callback2, Workbook4, NameLookup, ReferenceResolver {

    /**
     * The final initializer fixes this at null, so getFunctionRegistry always returns null.
     */
    final Resolver rootRef = null;
    final Workbook2 book;

    public WorkbookView(Workbook2 book) {
        this.book = book;
    }

    /**
     * Wraps the link table entry at index. Any RuntimeException from the lookup yields null, which
     * getFormula and getExternalBook pass on to their callers.
     */
    private DefinedName definedNameAt(int index) {
        DefinedName ret = null;
        try {
            Table3d table = book.getLinkTable().getTable(index);
            ret = new DefinedName(table, index);
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }

    private SheetView2 sheetViewAt(int index) {
        return new SheetView2(book.getSheet(index), index);
    }

    /**
     * Searches the link table case-insensitively, first for entries whose sheet index equals
     * sheetIndex + 1 and then, if none matched, for entries with sheet index 0. For "Rate" with
     * sheetIndex 2, an entry with sheet index 3 wins over one with 0, and a sheetIndex of -1 makes
     * only one pass. The first match in table order is returned, or null if there is none.
     */
    private DefinedName findName(String name, int sheetIndex) {
        while (true) {
            int tableCount = book.getLinkTable().getTableCount();
            for (int i = 0; i < tableCount; ++i) {
                Table3d table = this.book.getLinkTable().getTable(i);
                if (table.getSheetIndex() != sheetIndex + 1 || !name.equalsIgnoreCase(table.getName())) continue;
                return new DefinedName(table, i);
            }
            if (sheetIndex == -1) break;
            sheetIndex = -1;
        }
        return null;
    }
    @Override
    public final String getSheetName(int index) {
        return book.getSheet(index).name();
    }
    @Override
    public final Sheet2 getSheetView(int index) {
        return sheetViewAt(index);
    }
    @Override
    public final boolean isSheetHidden(int index) {
        return book.getLinkTable().isSheetHidden(index);
    }
    @Override
    public final ArgList getFormula(int index) {
        return definedNameAt(index);
    }
    /**
     * Returns the link table's sheet index for index only when getBookAndSheet gives no book name,
     * meaning a null array or a null or empty first part. It returns -1 otherwise, and on any
     * RuntimeException.
     */
    @Override
    public final int getLastRow(int index) {
        int ret = -1;
        try {
            String[] nameInfo = book.getLinkTable().getBookAndSheet(index);
            if (nameInfo == null || nameInfo[0] == null || nameInfo[0].length() == 0) {
                ret = book.getLinkTable().toSheetIndex(index);
            }
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
    /**
     * Formats through the default DateFormatCallback, passing Integer.MAX_VALUE and 164 as given
     * along with the same isTracking flag that isDate1904 reports. The callback leaves the text in
     * a FormatResult.
     */
    @Override
    public final String formatNumber(double doubleVal, String value) {
        FormatResult res = new FormatResult();
        DateFormatCallback settings = DateFormatCallbacks.getInstance(OfficeApp2.defaultFormat, true);
        settings.onDateFormatted(doubleVal, Integer.MAX_VALUE, 164, value, book.isTracking(), res);
        return res.text;
    }
    @Override
    public final String formatCellRef(NameRefToken address) {
        String ret = null;
        try {
            Table3d table = book.getLinkTable().getTable(address.getIndex());
            ret = table.getName();
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }

    /**
     * A case-insensitive linear scan in which the first matching sheet wins; returns -1 if none
     * matches.
     */
    @Override
    public final int getSheetIndexByName(String name) {
        int count = book.getSheetCount();
        for (int i = 0; i < count; ++i) {
            if (!book.getSheet(i).name().equalsIgnoreCase(name)) continue;
            return i;
        }
        return -1;
    }

    /**
     * Returns null when lookupBook or the adapter's construction throws a RuntimeException.
     */
    @Override
    public final Workbook4 getExternalWorkbook(String name) {
        BookViewAdapter ret = null;
        try {
            ExternalBookData.ExternalBook workbook = book.getLinkTable().lookupBook(name);
            ret = new BookViewAdapter(book.getLinkTable(), workbook, book.isTracking());
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
    @Override
    public final NameXToken getRefByName(String text) {
        return book.getLinkTable().getRefByName(text);
    }

    /**
     * A null or empty name asks the link table about -2. An unknown name returns -1 without
     * touching the link table. A match, found case-insensitively with the first one winning,
     * passes its position on. Any RuntimeException from getExternSheetIndex also yields -1.
     */
    @Override
    public final int findSheetAt(String sheetName) {
        int target = -1;
        if (sheetName == null || sheetName.length() == 0) {
            target = -2;
        } else {
            int sheetCount = book.getSheetCount();
            for (int i = 0; i < sheetCount; ++i) {
                Sheet sheet = book.getSheet(i);
                if (!sheet.name().equalsIgnoreCase(sheetName)) continue;
                target = i;
                break;
            }
            if (target == -1) {
                return -1;
            }
        }
        try {
            return book.getLinkTable().getExternSheetIndex(target);
        } catch (RuntimeException e) {
            return -1;
        }
    }
    /**
     * Chains getLastRow and getSheetName, and any RuntimeException along the way gives null.
     */
    @Override
    public final String getExternalSheetName(int ref) {
        String ret = null;
        try {
            int lastRow = getLastRow(ref);
            ret = getSheetName(lastRow);
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
    @Override
    public final ExternalBook getExternalBook(int externalIndex) {
        return definedNameAt(externalIndex);
    }

    /**
     * Negative results from the link table become -1, so callers only ever see -1 or a
     * non-negative index.
     */
    @Override
    public final int findExternalIndex(int externalRef, String sheetName) {
        int ret = -1;
        try {
            ret = book.getLinkTable().findExternalIndex(externalRef, sheetName);
            if (ret < 0) {
                ret = -1;
            }
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
    /**
     * formulaStr is handed to findName and matched as a defined name.
     */
    @Override
    public final ArgList parseFormula(String formulaStr, int sheetIndex) {
        return findName(formulaStr, sheetIndex);
    }
    @Override
    public final String toText(NameXToken ptg) {
        String ret = null;
        try {
            ret = book.getLinkTable().getRefText(ptg.getExternSheetIndex(), ptg.getNameIndex());
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
    @Override
    public final int findExternalSheet(String bookName, String sheetName) {
        int ret = -1;
        try {
            ret = book.getLinkTable().findExternalSheet(bookName, sheetName);
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
    @Override
    public final DefinedNameRef findNameAt(String nameText, int sheetIndex) {
        return findName(nameText, sheetIndex);
    }
    @Override
    public final DualIndex getDualIndex() {
        return book.getDrawCache();
    }
    @Override
    public final FileFormat2 getSettings() {
        return FileFormat2.EXCEL97;
    }
    @Override
    public final int getSheetCount() {
        return book.getSheetCount();
    }
    @Override
    public final Resolver getFunctionRegistry() {
        return rootRef;
    }
    @Override
    public final boolean isDate1904() {
        return book.isTracking();
    }
    @Override
    public final int getActiveSheetIndex() {
        return book.getActiveSheet().getSheetIndex();
    }
    @Override
    public final String getFileName() {
        return book.getFilePath();
    }
    /**
     * Returns a SheetCell only for records whose value type is neither 0 nor 2. getCellInfo must
     * return a record here, because valueType is read without a null check.
     */
    @Override
    public final Cell5 getCellAt(int sheetIndex, int row, int col) {
        Sheet sheet = book.getSheet(sheetIndex);
        CellRecord info = sheet.getCellInfo(row, col);
        if (info.valueType != 0 && info.valueType != 2) {
            return new SheetCell(row, col, sheet);
        }
        return null;
    }

    /**
     * For a hidden index, the reference carries no book name and -2 as its ref index. Otherwise a
     * reference is built only when getBookAndSheet yields a non-empty book name, and the result is
     * null if not. Exceptions from the link table propagate out of this method, unlike in most
     * other lookups here.
     */
    @Override
    public final Workbook4.ExternalReference getExternalRef(int index, int sheetIndex) {
        ExternalBookData book = this.book.getLinkTable();
        Workbook4.ExternalReference ret = null;
        if (book.isSheetHidden(index)) {
            String refText = book.getRefText(index, sheetIndex);
            ret = new Workbook4.ExternalReference(null, refText, sheetIndex, index, -2);
        } else {
            String[] nameInfo = book.getBookAndSheet(index);
            if (nameInfo == null || nameInfo[0] == null || nameInfo[0].length() == 0) {
                ret = null;
            } else {
                String refText = book.getRefText(index, sheetIndex);
                int refIndex = book.getRefIndex(index, sheetIndex);
                ret = new Workbook4.ExternalReference(nameInfo[0], refText, sheetIndex, index, refIndex);
            }
        }
        return ret;
    }
    @Override
    public final CalcSheet getSheet(int index) {
        return sheetViewAt(index);
    }
    @Override
    public final int getSheetId(int index) {
        return book.getSheet(index).getUid();
    }
    /**
     * Builds a one-sheet range whose start and end are both getLastRow(colIndex), which may be -1.
     */
    @Override
    public final Callback2.SheetRange getSheetRange(int colIndex) {
        Callback2.SheetRange range = null;
        try {
            int startRow = getLastRow(colIndex);
            range = new Callback2.SheetRange(startRow, startRow);
        } catch (RuntimeException e) {
            // empty catch block
        }
        return range;
    }
    /**
     * Builds an ExternSheet from the two name parts, and returns null when getBookAndSheet returns
     * null or throws a RuntimeException.
     */
    @Override
    public final Workbook4.ExternSheet getDefinedName(int externalIndex) {
        Workbook4.ExternSheet ret = null;
        try {
            String[] nameInfo = book.getLinkTable().getBookAndSheet(externalIndex);
            if (nameInfo != null) {
                ret = new Workbook4.ExternSheet(nameInfo[0], nameInfo[1]);
            }
        } catch (RuntimeException e) {
            // empty catch block
        }
        return ret;
    }
}
