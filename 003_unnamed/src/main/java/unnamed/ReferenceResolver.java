/*
 * Supplies sheet names, hidden flags, external books and defined names by index, and turns name
 * tokens into text.
 */
package unnamed;

public interface ReferenceResolver
{
    String getSheetName(int sheetIndex);

    boolean isSheetHidden(int sheetIndex);

    String formatCellRef(NameRefToken ref);

    String getExternalSheetName(int externalSheetIndex);

    ExternalBook getExternalBook(int bookIndex);

    String toText(NameXToken ref);

    Workbook4.ExternSheet getDefinedName(int nameIndex);
}
