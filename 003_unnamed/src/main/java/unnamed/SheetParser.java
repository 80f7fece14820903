/*
 * Counts each child of its elements and passes the string of every 5180 child, together with its
 * position, to ColorCodes.setColor on the workbook's ColorPalette3. onEnd marks that object
 * external and stores it back into the workbook.
 */
package unnamed;

final class SheetParser extends NoOpElementHandler {

    private SheetNameParser sheetNameParser;
    private ColorPalette3 sheet;
    private Workbook2 book;
    /**
     * Never reset, so the count runs on across every element this instance handles.
     */
    private int currentIndex = -1;

    public SheetParser(Workbook2 book) {
        this.book = book;
        this.sheet = book.getViewSettings();
        this.sheetNameParser = new SheetNameParser();
    }

    public final void onEnd(int i) {
        sheet.setExternal(true);
        book.setViewSettings(sheet);
    }

    public final ElementListener onChild(int i) {
        ElementListener el = null;

        //the index advances for every child, so the first child gets 0
        currentIndex++;

        switch (i) {
            case 5180:
                sheetNameParser.init(currentIndex);
                el = sheetNameParser;
                break;

            default:
                el = null;
        }

        return el;
    }

    private final class SheetNameParser extends NoOpElementHandler {
        private int index = -1;

        public final void onElement(int i, XmlNode atts) {
            XmlNode n = atts.getChild(5155);

            if (n != null) {
                String name = n.toString();
                // A child without 5155 leaves its position untouched, but it has still used up an
                // index.
                ColorCodes.setColor(sheet, index, name);
            }
        }

        public final void init(int i) {
            this.index = i;
        }
    }
}
