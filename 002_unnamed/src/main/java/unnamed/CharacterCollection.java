/*
 * Specialises ChpxTable for the paragraph view. Its two factory methods make both the paged
 * entries and the head node implement ParagraphCursor, so each node the table hands out can be
 * cast by CharacterAdapterView. insertGap gives the start of newly inserted text the attributes of
 * the node found at the text's end.
 */
package unnamed;

final class CharacterCollection extends ChpxTable {
    /**
     * Paged entry that adds paragraph navigation by casting the inherited previous and next
     * results.
     */
    static final class RangedCharacterNode extends PageCache.PageEntry implements ParagraphCollection.ParagraphCursor {
        @Override
        public final ParagraphCollection.ParagraphCursor previousParagraph() {
            return (ParagraphCollection.ParagraphCursor)super.getPrevious();
        }

        @Override
        public final ParagraphCollection.ParagraphCursor nextParagraph() {
            return (ParagraphCollection.ParagraphCursor)super.getNext();
        }

        RangedCharacterNode(int i, int j) {
            super(i, j);
        }
    }

    /**
     * Head node with the same paragraph navigation, so the head can also be returned as a
     * ParagraphCursor.
     */
    static final class ForwardCharacterNode extends HeadNode implements ParagraphCollection.ParagraphCursor {
        @Override
        public final ParagraphCollection.ParagraphCursor previousParagraph() {
            return (ParagraphCollection.ParagraphCursor)super.getPrevious();
        }

        @Override
        public final ParagraphCollection.ParagraphCursor nextParagraph() {
            return (ParagraphCollection.ParagraphCursor)super.getNext();
        }

        ForwardCharacterNode(ChpxTable characterLayout) {
            super(characterLayout);
        }
    }

    public final void insertGap(int start, int length) {
        // Nothing is changed during undo or redo.
        if (this.isUndoingOrRedoing()) {
            return;
        } else {
            // end is the offset just past the inserted text; for example, start 5 and length 3
            // give 8, which fcToCp converts before the lookup.
            int end = start + length;
            PositionNode anchor = this.getAt(this.fcToCp(end));
            // getAt can return null, and in that case the table is left unchanged.
            if (anchor != null) {
                PropertySet2 attrs = anchor.getAttrs();
                this.addCursor(anchor);
                // The anchor goes to addCursor first, then a node with the anchor's attributes is
                // inserted at start, so a boundary begins where the inserted text begins.
                this.insert(start, attrs);
            }

            return;
        }
    }

    @Override
    protected final PropertyList createTable() {
        // The anonymous PageCache overrides only createNode, so every entry it creates is a
        // RangedCharacterNode.
        return new PageCache(this) {
            @Override
            protected final PageEntry createNode(int start, int length) {
                return new RangedCharacterNode(start, length);
            }
        };
    }

    @Override
    protected final HeadNode createHead() {
        return new ForwardCharacterNode(this);
    }

    CharacterCollection(DocumentView view) {
        super(view);
    }
}
