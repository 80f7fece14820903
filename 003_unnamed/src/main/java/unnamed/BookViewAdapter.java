/*
 * Adapts one external workbook's cached data to the Workbook4 interface. Sheet names, the sheet
 * count and the file name come from the sheet's info object, and sheet views wrap one SheetDataSet
 * in a CrossBookCellTable. Name lookups resolve to ExternalNameRecord entries wrapped in a
 * CellTextValue. Number formatting goes through DateFormatCallbacks, which writes its output into
 * a FormatResult.
 */
package unnamed;

public final class BookViewAdapter implements Workbook4 {

    ExternalBookData book;
    ExternalBookData.ExternalBook sheet;
    /**
     * Passed as a flag to the date formatter in formatNumber, and also returned by isDate1904.
     */
    boolean includeHidden;

    public BookViewAdapter(ExternalBookData book, ExternalBookData.ExternalBook sheet, boolean includeHidden) {
        this.book = book;
        this.sheet = sheet;
        this.includeHidden = includeHidden;
    }

    @Override
    public final String getSheetName(int arg1) {
        // An index outside the names array throws ArrayIndexOutOfBoundsException.
        return this.sheet.getInfo().getSheetNames()[arg1];
    }

    @Override
    public final Sheet2 getSheetView(int arg1) {
        // Each call builds a new view around the sheet's data; views are not cached.
        ExternalBookData.SheetDataSet sheetData = this.sheet.getSheetData(arg1);
        return new CrossBookCellTable(sheetData);
    }

    @Override
    public final boolean isSheetHidden(int arg1) {
        throw new RuntimeException("unimpl");
    }

    @Override
    public final ArgList getFormula(int sheetIndex) {
        // The argument is used as the index of a name record through getNameRecord.
        ExternalNameRecord nameRecord = this.sheet.getNameRecord(sheetIndex);
        return new CellTextValue(nameRecord);
    }

    @Override
    public final int getLastRow(int arg1) {
        return this.book.toSheetIndex(arg1);
    }

    @Override
    public final String formatNumber(double arg1, String arg2) {
        // The callback returns no value; it fills formatResult, and the text field of formatResult
        // becomes the result.
        FormatResult formatResult = new FormatResult();
        DateFormatCallbacks.getInstance(OfficeApp2.defaultFormat, true)
                        .onDateFormatted(
                                arg1,
                                Integer.MAX_VALUE,
                                164,
                                arg2,
                                this.includeHidden,
                                formatResult
                        );
        return formatResult.text;
    }

    @Override
    public final int getSheetIndexByName(String arg1) {
        // This is a linear search that ignores case. When names differ only in case, the first one
        // wins, and -1 means no sheet matched.
        String[] names = this.sheet.getInfo().getSheetNames();
        int i = 0;
        int count = names.length;
        while (i < count) {
            if (names[i].equalsIgnoreCase(arg1)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public final Workbook4 getExternalWorkbook(String arg) {
        throw new RuntimeException("unimpl");
    }

    @Override
    public final ArgList parseFormula(String arg1, int arg2) {
        // The name text is turned into an index and then into its record; arg2 takes no part in
        // the lookup.
        ExternalNameRecord nameRecord = this.sheet.getNameRecord(this.sheet.getNameIndex(arg1));
        return new CellTextValue(nameRecord);
    }

    @Override
    public final String toText(NameXToken arg) {
        throw new RuntimeException("unimpl");
    }

    @Override
    public final FileFormat2 getSettings() {
        // This always returns EXCEL97, whatever the underlying data is.
        return FileFormat2.EXCEL97;
    }

    @Override
    public final int getSheetCount() {
        return this.sheet.getInfo().getSheetCount();
    }

    @Override
    public final Resolver getFunctionRegistry() {
        return null;
    }

    @Override
    public final boolean isDate1904() {
        return this.includeHidden;
    }

    @Override
    public final int getActiveSheetIndex() {
        // The first sheet is always reported as active.
        return 0;
    }

    @Override
    public final String getFileName() {
        // The URL stored in the sheet info serves as the file name.
        return this.sheet.getInfo().getURL();
    }

    @Override
    public final Workbook4.ExternalReference getExternalRef(int arg1, int arg2) {
        throw new RuntimeException("unimpl");
    }

    @Override
    public final Workbook4.ExternSheet getDefinedName(int arg1) {
        throw new RuntimeException("unimpl");
    }

}
