package unnamed;

/**
 * The comment marks of a story: one HyperlinkNode at each comment's reference character (0x05).
 * A mark holds the comment's author (url), initials (target), date (info) and tag, and links the
 * range's start and end nodes and the comment text's start in the annotation story (bookmark).
 */
public class HyperlinkLayer extends SpanLayer {
    public HyperlinkLayer(DocumentView doc) {
        super(doc);
    }

    /**
     * Adds a mark at offset, after the marks already there.
     */
    public final HyperlinkNode addHyperlinkAt(int offset) {
        HyperlinkNode node = new HyperlinkNode();
        node.offset = offset;
        insertAt(offset, node);
        return node;
    }

    /**
     * The first mark at offset, or null when none sits there.
     */
    public final HyperlinkNode findHyperlinkAt(int offset) {
        return (HyperlinkNode) findNodeAt(offset);
    }

    public static class HyperlinkNode extends CharPosition {
        @Tracked StyleLayer.StyleNode start;
        @Tracked ParagraphLayer.ParagraphNode end;
        @Tracked BookmarkLayer.BookmarkNode bookmark;
        @Tracked String url;
        @Tracked String target;
        @Tracked DateTimeValue info;
        @Tracked int tag;
        /** The comment's reply depth, parent index and visited flag as the .doc comment extras give them. */
        @Tracked int depth;
        @Tracked int index;
        @Tracked boolean visited;

        /**
         * The start node of the commented range.
         */
        public final StyleLayer.StyleNode getStyle() {
            return this.start;
        }

        public final void setParagraph(StyleLayer.StyleNode start) {
            beforeChange();
            this.start = start;
        }

        /**
         * The end node of the commented range.
         */
        public final ParagraphLayer.ParagraphNode getParagraph() {
            return this.end;
        }

        public final void setParagraph(ParagraphLayer.ParagraphNode end) {
            beforeChange();
            this.end = end;
        }

        /**
         * Where the comment's text starts in the annotation story.
         */
        public final BookmarkLayer.BookmarkNode getBookmark() {
            return this.bookmark;
        }

        public final void setBookmark(BookmarkLayer.BookmarkNode bookmark) {
            beforeChange();
            this.bookmark = bookmark;
        }

        /**
         * The author.
         */
        public final String getUrl() {
            return this.url;
        }

        public final void setUrl(String url) {
            beforeChange();
            this.url = url;
        }

        /**
         * The author's initials.
         */
        public final String getTarget() {
            return this.target;
        }

        public final void setTarget(String target) {
            beforeChange();
            this.target = target;
        }

        public final DateTimeValue getInfo() {
            return this.info;
        }

        public final void setInfo(DateTimeValue info) {
            beforeChange();
            this.info = info;
        }

        public final int getTag() {
            return this.tag;
        }

        public final void setTag(int tag) {
            beforeChange();
            this.tag = tag;
        }

        public final int getDepth() {
            return this.depth;
        }

        public final int getIndex() {
            return this.index;
        }

        public final boolean isVisited() {
            return this.visited;
        }

        public final void setDepth(int depth) {
            beforeChange();
            this.depth = depth;
        }

        public final void setIndex(int index) {
            beforeChange();
            this.index = index;
        }

        public final void setVisited(boolean visited) {
            beforeChange();
            this.visited = visited;
        }
    }
}
