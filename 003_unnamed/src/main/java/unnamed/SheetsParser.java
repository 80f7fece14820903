/*
 * Routes each 5178 child to one SheetParser kept for this instance's whole life; other children
 * get null and are not handled.
 */
package unnamed;

public final class SheetsParser extends NoOpElementHandler {
    private SheetParser sheetParser;

    public SheetsParser(Workbook2 book) {
        this.sheetParser = new SheetParser(book);
    }

    public final ElementListener onChild(int i) {
        ElementListener l = null;

        switch (i) {
            case 5178:
                l = this.sheetParser;
                break;

            default:
                l = null;
        }

        return l;
    }
}
