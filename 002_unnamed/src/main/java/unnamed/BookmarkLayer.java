package unnamed;

/**
 * The comment texts of the annotation story (story 3): each BookmarkNode marks where one
 * comment's text starts, and that text runs up to the next node (or the story's end). A node is
 * linked to its comment's mark in the main story.
 */
public class BookmarkLayer extends SpanLayer {
    public BookmarkLayer(DocumentView doc) {
        super(doc);
    }

    /**
     * Adds a text start at offset, after the nodes already there.
     */
    public final BookmarkNode addBookmarkAt(int offset) {
        BookmarkNode node = new BookmarkNode();
        node.offset = offset;
        insertAt(offset, node);
        return node;
    }

    /**
     * The first text start at offset, or null when none sits there.
     */
    public final BookmarkNode findBookmarkAt(int offset) {
        return (BookmarkNode) findNodeAt(offset);
    }

    /**
     * The text of the comment starting at node: up to the next node, or to the story's end for
     * the last one.
     */
    public final Span spanOf(BookmarkNode node) throws DocumentStream {
        CharPosition next = node.getNext();
        int end = isAtEnd(next) ? getDocument().getLength() : next.getOffset();
        return new Span(node.getOffset(), end);
    }

    public static class BookmarkNode extends CharPosition {
        @Tracked HyperlinkLayer.HyperlinkNode hyperlink;

        /**
         * The comment's mark in the main story.
         */
        public final HyperlinkLayer.HyperlinkNode getHyperlink() {
            return this.hyperlink;
        }

        public final void setHyperlink(HyperlinkLayer.HyperlinkNode mark) {
            beforeChange();
            this.hyperlink = mark;
        }
    }
}
