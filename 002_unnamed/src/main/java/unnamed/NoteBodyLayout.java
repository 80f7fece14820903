/*
 * Lays out the body of one note into the section that NoteLayout supplies through a NoteRef
 * context. runNodeHandler turns the note index into a hyperlink in the main story and queues a
 * heading of label runs: comment label, an open bracket, the optional target text, the ordinal, a
 * close bracket and a colon. It then feeds the text between the link's bookmark and the next
 * bookmark to NoteItemLayout line by line, between NoteTitleLayout's start and end. helper must be
 * set before runNodeHandler, because every heading run comes from it.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public final class NoteBodyLayout extends LayoutCoordinator
{
    /**
     * NoteLayout assigns its own instance here and disposes it there, so dispose in this class
     * only drops the reference.
     */
    public LayoutLabels helper;

    public NoteBodyLayout(LayoutDocument source, LayoutConfig presentation) {
        super(source, presentation);
    }
    
    /**
     * The run is tagged with type 10 and appended to cursorRange. The line loop keeps going until
     * that queue is empty, so the heading is laid out even when the text range is empty.
     */
    private void queueItem(TextRun4 queueItem) {
        queueItem.setRunType(10);
        this.context.cursorRange.addLast(queueItem);
    }

    @Override
    protected final LayoutEnv createContext(LayoutDocument document, LayoutConfig presentation) {
        // A NoteRef context lets runNodeHandler read the note index that NoteLayout sets. text is
        // story 3, which is the story the body range below is measured in.
        LayoutEnv context = new NoteRef();
        context.document = document;
        context.editor = document.getDocument();
        context.text = context.editor.getStory(3);
        context.anchorType = 0;
        context.view = presentation;
        return context;
    }

    @Override
    public final void runNodeHandler() {
        this.contextHandler.setContext(this.context);
        // The handler gets this context and an empty cache before each note, because the same
        // layout object is reused from note to note.
        this.contextHandler.clearCache();
        NoteRef ref = (NoteRef)this.context;
        int notePos = LayoutDocument.getStartPosition(ref.index, this.context.editor.getMainStory());
        ParagraphLayer.ParagraphNode noteParagraph = this.context.editor.getMainStory().getRangeModel().findNodeAt(notePos);
        // If the paragraph, its style or its hyperlink is missing, nothing is queued and the
        // section is left untouched.
        if (noteParagraph != null) {
            StyleLayer.StyleNode noteStyle = noteParagraph.getStyle();
            if (noteStyle != null) {
                HyperlinkLayer.HyperlinkNode noteLink = noteStyle.getHyperlink();
                if (noteLink != null) {
                    BookmarkLayer.BookmarkNode anchor = noteLink.getBookmark();
                    int startPos = anchor.getOffset();
                    // The body runs from this bookmark to the next one. After the last bookmark it
                    // ends at story 3's length minus 1.
                    int endPos = !this.context.text.getImageModel().isAtEnd(anchor.getNext())
                            ? anchor.getNext().getOffset()
                            : this.context.text.getLength() - 1;

                    String labelText = noteLink.getTarget();
                    CharPosition head = this.context.text.getSubDocument().getBookmarkModel().getHead();
                    // count is the number of steps back to the head. A link directly after the
                    // head gives 1, the next link gives 2.
                    int count = 0;

                    // Position of the note counted back to the head of its list.
                    for(CharPosition walker = noteLink; walker != head; walker = walker.getPrev()) {
                        ++count;
                    }

                    this.queueItem(this.helper.getCommentLabel());
                    this.queueItem(this.helper.getOpenBracket());
                    if (labelText != null && labelText.length() > 0) {
                        this.queueItem(this.helper.getLabel(labelText));
                    }

                    labelText = String.format("%d", count);
                    this.queueItem(this.helper.getLabel(labelText));
                    this.queueItem(this.helper.getCloseBracket());
                    this.queueItem(this.helper.getColon());
                    ((DrawingObject)this.context.section.getParent()).setSecondaryIndexRaw(this.context.document.getStringOffset(noteLink.getUrl()));
                    this.context.range.set(startPos, endPos);
                    this.endHandler.start();
                    // Line tracking starts at the range start, and endCacheIndex holds the same
                    // position converted for story 3.
                    this.context.lastLineEnd = this.context.range.start;
                    this.context.endCacheIndex = LayoutDocument.convertPosition(this.context.lastLineEnd, this.context.text);

                    // The loop also runs while heading runs are still queued, so they are placed
                    // even after lastLineEnd has reached range.end.
                    while(this.context.lastLineEnd < this.context.range.end || !this.context.cursorRange.empty()) {
                        this.nodeHandler.processNextLine();
                    }

                    // resumeFromIterator runs only when the lines consumed the text exactly up to
                    // range.end.
                    if (this.context.lastLineEnd == this.context.range.end) {
                        this.resumeFromIterator();
                    }

                    this.context.section.setFlagged(false);
                    this.endHandler.end();
                }
            }
        }
    }

    @Override
    protected final void createHandlers() {
        // NoteTitleLayout frames the section's margins and final height, and NoteItemLayout breaks
        // the note text into lines.
        this.endHandler = new NoteTitleLayout(this);
        this.indexHandler = new FlushLayoutStage(this);
        this.nodeHandler = new NoteItemLayout(this);
        this.breakHandler = new WrappedLayout(this);
        this.revisionHandler = new FloatingLayout(this);
        this.formatHandler = new LayeredLayoutAction(this);
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.helper = null;
    }
}
