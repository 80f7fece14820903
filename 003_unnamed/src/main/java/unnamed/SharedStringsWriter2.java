/*
 * Writes the shared-strings part. It opens the part through context.relationships.openAppProps,
 * wraps the part's stream in an XML writer and emits an sst root whose body comes from the
 * SharedStringsWriter created in the constructor. getStringTable exposes that same instance, so
 * whatever it holds when write runs is what gets written. write returns false only when the part
 * cannot be opened.
 */
package unnamed;

public final class SharedStringsWriter2 extends XmlPartWriter {
    private SharedStringsWriter stringTable;


    SharedStringsWriter2(SharedStringTable context) {
        super(context);
        stringTable = new SharedStringsWriter(context);
    }


    final SharedStringsWriter getStringTable() {
        return stringTable;
    }

    @Override
    public final boolean write() {
        PackagePart2 part;
        try {
            part = context.relationships.openAppProps();
        } catch (DocReadException e) {
            return SharedStringTable.printError(e);
        }
        XmlVisitor writer = super.createXmlWriter(part.getOutputStream());
        writer.startDocument();
        writer.startElement("sst");
        stringTable.writeSharedStrings(writer);
        writer.endElement("sst");
        writer.endDocument();
        return true;
    }
}
