/*
 * Exposes a CharacterCollection as a paragraph list and keeps it in step with text edits.
 * Insertions reach insertGap after the text changes. Deletions are handled in beforeDelete, which
 * finds the nodes covering the deleted range and hands them to the collection's addCursor while
 * their positions still match the old text. The remaining paragraph lookups, first/last access and
 * insertion are direct delegations that cast collection nodes to ParagraphCursor.
 */
package unnamed;

final class CharacterAdapterView implements TextModel.TextListener, ParagraphList2 {
    CharacterCollection collection;

    @Override
    public final void addCursor(CursorCollection.Cursor2<PropertySet2> cursor) {
        collection.addCursor(cursor);
    }

    @Override
    public final void addApplier(CursorCollection.Applier<PropertySet2> applier) {
        collection.listener = applier;
    }

    @Override
    public final void applyAttributes(ParagraphCollection.ParagraphCursor cursor, PropertySet2 property) {
        cursor.setAttrs(property);
    }

    @Override
    public final ParagraphCollection.ParagraphCursor firstParagraph() {
        return (ParagraphCollection.ParagraphCursor)collection.cpHead;
    }

    @Override
    public final ParagraphCollection.ParagraphCursor lastParagraph() {
        return (ParagraphCollection.ParagraphCursor)collection.head;
    }

    @Override
    public final Span rangeStart(ParagraphCollection.ParagraphCursor cursor) {
        return cursor.getRange();
    }

    @Override
    public final int rangeEnd(ParagraphCollection.ParagraphCursor cursor) {
        return cursor.getRange().end;
    }

    @Override
    public final ParagraphCollection.ParagraphCursor insertParagraph2(int position, PropertySet2 attrs) {
        return insertParagraph(position, attrs);
    }

    @Override
    public final void beforeInsert(int start, int length, int end) {
        CharacterCollection layout = collection;
    }

    @Override
    public final void afterInsert(int start, int length, int end) {
        // The third argument (end) is passed as the gap length; length is not used.
        collection.insertGap(start, end);
    }

    @Override
    public final ParagraphCollection.ParagraphCursor insertParagraph(int start, PropertySet2 attrs) {
        return (ParagraphCollection.ParagraphCursor)collection.insert(start, attrs);
    }

    @Override
    public final boolean isEmpty() {
        return collection.size() == 0;
    }

    @Override
    public final void beforeDelete(int startCp, int endCp) {
        CharacterCollection characterAdapter = collection;
        // No node changes are made while the collection is undoing or redoing.
        if (characterAdapter.isUndoingOrRedoing()) {
            return;
        } else {
            PositionNode startPragraph = characterAdapter.findNodeForCp(startCp);
            PositionNode endPragraph = characterAdapter.findNodeForCp(endCp);
            // If the node at the start of the deletion is the head node, nothing is changed.
            if (startPragraph.isStart())
               return;

            // Deletion within one node: only when it begins exactly at the node's start is that
            // node handed to addCursor and a copy with its attributes inserted at endCp. For
            // example, with a node at 10 and a deletion of 10..14, the node at 10 is handed off
            // and a node with the same attributes starts at 14.
            if (startPragraph == endPragraph) {
                if (startPragraph.position() == startCp) {
                    PropertySet2 attr = startPragraph.getAttrs();
                    characterAdapter.addCursor(startPragraph);
                    characterAdapter.insert(endCp, attr);
                }
            } else {
                int start;

                // start records whether the deletion begins on a node boundary. It is 1 if so, or
                // 0 if the first node is partly kept, in which case the walk begins at the
                // following node.
                if (startPragraph.position() != startCp) {
                    startPragraph = (PositionNode) startPragraph.getNext();
                    start = 0;
                }
                else {
                    start = 1;
                }

                // On an aligned start, a node is inserted at endCp unless one already starts
                // there, so the walk stops at a node with the old end attributes. On an unaligned
                // start, the walk instead runs one node past endPragraph.
                if (start != 0) {
                    if (endPragraph.position() != endCp) {
                        endPragraph = characterAdapter.insert(endCp, endPragraph.getAttrs());
                    }
                } else {
                    endPragraph = (PositionNode) endPragraph.getNext();
                }

                for (PositionNode range = startPragraph; range != endPragraph; ) {
                    // The next node is read before addCursor, so stepping does not depend on range
                    // after it has been handed to the collection.
                    PositionNode range1 = (PositionNode) range.getNext();
                    characterAdapter.addCursor(range);
                    range = range1;
                }
            }
            return;
        }
    }

    @Override
    public final void afterDelete(int startCp, int end) {
        CharacterCollection characterAdapter = collection;
    }

    @Override
    public final ParagraphCollection.ParagraphCursor paragraphAt(int cp) {
        return (ParagraphCollection.ParagraphCursor)collection.findNodeForCp(cp);
    }

    @Override
    public final int size() {
        return collection.size();
    }

    CharacterAdapterView(DocumentView view) {
        collection = new CharacterCollection(view);
    }
}
