package unnamed;

/**
 * What the formula compiler asks the workbook: the EXTERNSHEET index of a sheet of this book or
 * of another book, the defined names, and the names of add-in functions.
 */
public interface NameLookup {

    /** The EXTERNSHEET index of a sheet of this book, -1 when there is no such sheet. */
    int findSheetAt(String sheetName);

    /** The EXTERNSHEET index of a sheet of another book, -1 when unknown. */
    int findExternalSheet(String bookName, String sheetName);

    /** The EXTERNSHEET index of a sheet of the external book at externalRef, -1 when unknown. */
    int findExternalIndex(int externalRef, String sheetName);

    /** The defined name visible from the sheet (its own names first, then the book's), or null. */
    DefinedNameRef findNameAt(String name, int sheetIndex);

    /** The token of an add-in function's name, or null. */
    NameXToken getRefByName(String name);

    FileFormat2 getSettings();
}
