package unnamed;

/**
 * The end nodes of a story's named ranges: bookmark ends (getNoteModel) and comment range ends
 * (getRangeModel). Each ParagraphNode is linked to its StyleNode start and, for a comment, to the
 * comment's mark in the HyperlinkLayer.
 */
public class ParagraphLayer extends SpanLayer {
    public ParagraphLayer(DocumentView doc) {
        super(doc);
    }

    /**
     * Adds an end node at offset, after the nodes already there.
     */
    public final ParagraphNode addNodeAt(int offset) {
        ParagraphNode node = new ParagraphNode();
        node.offset = offset;
        insertAt(offset, node);
        return node;
    }

    /**
     * The first end node at offset, or null when none sits there.
     */
    @Override
    public final ParagraphNode findNodeAt(int offset) {
        return (ParagraphNode) super.findNodeAt(offset);
    }

    /**
     * The first end node at offset or after it, or null when there is none.
     */
    public final ParagraphNode findNodeFrom(int offset) {
        CharPosition node = findFirstFrom(offset);
        return isAtEnd(node) ? null : (ParagraphNode) node;
    }

    public static class ParagraphNode extends CharPosition {
        @Tracked StyleLayer.StyleNode style;
        @Tracked HyperlinkLayer.HyperlinkNode hyperlink;

        /**
         * The start node of this range.
         */
        public final StyleLayer.StyleNode getStyle() {
            return this.style;
        }

        public final void setStyle(StyleLayer.StyleNode start) {
            beforeChange();
            this.style = start;
        }

        /**
         * The comment mark this range belongs to, or null for a bookmark.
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
