package unnamed;

/**
 * The start nodes of a story's named ranges: bookmark starts (getFrameModel) and comment range
 * starts (getShapeModel). Each StyleNode is linked to its end node in a ParagraphLayer and, for a
 * comment, to the comment's mark in the HyperlinkLayer. Nodes are kept through deletes, so the
 * links never dangle.
 */
public class StyleLayer extends SpanLayer {
    public StyleLayer(DocumentView doc) {
        super(doc);
    }

    /**
     * Adds a start node at offset, after the nodes already there.
     */
    public final StyleNode addStyleAt(int offset) {
        StyleNode node = new StyleNode();
        node.offset = offset;
        insertAt(offset, node);
        return node;
    }

    public static class StyleNode extends CharPosition {
        @Tracked String name;
        @Tracked ParagraphLayer.ParagraphNode paragraph;
        @Tracked HyperlinkLayer.HyperlinkNode hyperlink;

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            beforeChange();
            this.name = name;
        }

        /**
         * The end node of this range.
         */
        public final ParagraphLayer.ParagraphNode getParagraph() {
            return this.paragraph;
        }

        public final void setParagraph(ParagraphLayer.ParagraphNode end) {
            beforeChange();
            this.paragraph = end;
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
