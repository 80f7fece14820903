/*
 * Only when both children are present, looks up or adds the string of child 5161 in the workbook's
 * format store and stores the number from 4319 against that format id as a short mapping in the
 * ContextRegistry.
 */
package unnamed;

public final class FontNameMapParser extends NoOpElementHandler {

    private WorkbookStyles styleTable;
    private ContextRegistry builder;

    public FontNameMapParser(Workbook2 book, ContextRegistry builder) {
        this.styleTable = book.getFormatStore();
        this.builder = builder;
    }

    public final void onElement(int i, XmlNode atts) {
        XmlNode n = atts.getChild(4319);
        XmlNode n2 = atts.getChild(5161);

        if (n != null && n2 != null) {
            short unmappedID = n.toShort();
            String name = n2.toString();

            short mappedID = (short) styleTable.getOrAddFormatId(name);
            builder.putShortMapping(unmappedID, mappedID);
        }
    }
}
