/*
 * Receives element callbacks for one parsed sheet part. It keeps a code-page number read from
 * child 4650 of the element and hands child elements of type 4649 to a RichTextReader built over
 * the given cell-text list. Before any child is dispatched it asks the IncrementalSheetReader2 to
 * suspend if full, and onEnd marks the element as finished for isEnded.
 */
package unnamed;

import java.util.List;

public final class SheetRecordBuilder implements ElementListener {
    private int codePage = 0;
    private boolean ended = false;
    private RichTextReader recordBuilder;
    private IncrementalSheetReader2 context;

    public SheetRecordBuilder(List<Event2> cellText, Workbook2 book, IncrementalSheetReader2 context) {
        recordBuilder = new RichTextReader(cellText, book);
        this.context = context;
    }

    public final void setRecords(List<Event2> cellTexts) {
        recordBuilder.setCellTexts(cellTexts);
    }

    @Override
    public final void onElement(int type, XmlNode node) {
        // codePage stays 0 when this child is absent.
        XmlNode n = node.getChild(4650);
        if (n != null) {
            this.codePage = n.toInt();
        }
    }

    public final boolean isEnded() {
        return ended;
    }

    @Override
    public final void onText(String text) { }

    @Override
    public final void onEnd(int type) {
        ended = true;
    }

    @Override
    public final ElementListener onChild(int type) {
        context.suspendIfFull();
        if (type == 4649) {
            return recordBuilder;
        }
        // Other child types get no listener.
        return null;
    }

    public final int getCodePage() {
        return codePage;
    }
}
