package unnamed;

/**
 * The base of the story layers: nodes (CharPosition) kept in offset order in a circular list
 * behind a head sentinel. A layer hears the story's inserts and deletes as change records and
 * moves its nodes by its own rules (onInsertRange, onDeleteRange). Every change to a node is
 * recorded in the open undo transaction, so undo and redo put the nodes back as a whole; while the
 * undo manager replays, the layer ignores the text changes the replay makes.
 */
public abstract class OffsetList implements ChangeListener {
    protected final CharPosition head;
    DocumentView document;
    UndoManager2 undoManager;

    public OffsetList(DocumentView document) {
        this.document = document;
        this.head = new CharPosition();
        this.head.next = this.head;
        this.head.prev = this.head;
        this.head.list = this;
    }

    /**
     * An iterator over the nodes; it stands on the head when it is at the end.
     */
    public static final class ElementIterator {
        public CharPosition node;

        ElementIterator(CharPosition node) {
            this.node = node;
        }

        public final CharPosition getNode() {
            return this.node;
        }

        public final boolean isHead() {
            return this.node.list != null && this.node == this.node.list.head;
        }

        public final void moveNext() {
            this.node = this.node.next;
        }

        public final void movePrev() {
            this.node = this.node.prev;
        }

        /**
         * Two iterators are equal when they stand on the same node.
         */
        @Override
        public final boolean equals(Object other) {
            return other instanceof ElementIterator && ((ElementIterator) other).node == this.node;
        }

        @Override
        public final int hashCode() {
            return System.identityHashCode(this.node);
        }
    }

    /**
     * Moves the nodes for text inserted at [start, end).
     */
    abstract void onInsertRange(int start, int end);

    /**
     * Moves or drops the nodes for text deleted from [start, end).
     */
    abstract void onDeleteRange(int start, int end);

    @Override
    public void onChange(ChangeRecord record) {
        if (this.undoManager != null && (this.undoManager.getState() == 2 || this.undoManager.getState() == 3)) {
            return;
        }
        int offset = record.getOffset();
        switch (record.getType()) {
        case 1:
            onInsertRange(offset, offset + record.getLength());
            break;
        case 2:
            onDeleteRange(offset, offset + record.getLength());
            break;
        default:
        }
    }

    public final void setUndoManager(UndoManager2 undoManager) {
        this.undoManager = undoManager;
    }

    public final DocumentView getDocument() {
        return this.document;
    }

    final void record(CharPosition node) {
        if (this.undoManager != null) {
            this.undoManager.recordProperty(node);
        }
    }

    public final CharPosition getHead() {
        return this.head;
    }

    /**
     * The sentinel that follows the last node (the head of the circular list).
     */
    public final CharPosition getTail() {
        return this.head;
    }

    public final boolean isAtEnd(CharPosition node) {
        return node == this.head;
    }

    public final boolean isEmpty() {
        return this.head.next == this.head;
    }

    public final int size() {
        int count = 0;
        for (CharPosition n = this.head.next; n != this.head; n = n.next) {
            count++;
        }
        return count;
    }

    /**
     * The node at index (0 for the first), or null past the last.
     */
    public final CharPosition nodeAt(int index) {
        CharPosition n = this.head.next;
        for (int i = 0; i < index && n != this.head; i++) {
            n = n.next;
        }
        return n == this.head || index < 0 ? null : n;
    }

    public final ElementIterator firstIterator() {
        return new ElementIterator(this.head.next);
    }

    public final ElementIterator endIterator() {
        return new ElementIterator(this.head);
    }

    /**
     * The first node at offset or after it, or the head when there is none.
     */
    public final CharPosition findFirstFrom(int offset) {
        CharPosition n = this.head.next;
        while (n != this.head && n.offset < offset) {
            n = n.next;
        }
        return n;
    }

    /**
     * The first node after offset, or the head when there is none.
     */
    public final CharPosition findAfter(int offset) {
        CharPosition n = this.head.next;
        while (n != this.head && n.offset <= offset) {
            n = n.next;
        }
        return n;
    }

    /**
     * The first node exactly at offset, or null when none sits there.
     */
    public CharPosition findNodeAt(int offset) {
        CharPosition n = findFirstFrom(offset);
        return n != this.head && n.offset == offset ? n : null;
    }

    /**
     * Adds the node after the nodes at its offset.
     */
    public void insertSorted(CharPosition node) {
        insertBefore(findAfter(node.offset), node);
    }

    /**
     * Links node in before at (the head appends it).
     */
    public final void insertBefore(CharPosition at, CharPosition node) {
        CharPosition before = at.prev;
        record(node);
        record(before);
        record(at);
        node.list = this;
        node.prev = before;
        node.next = at;
        before.next = node;
        at.prev = node;
    }

    /**
     * Unlinks the node; it keeps its offset and data.
     */
    public final void detach(CharPosition node) {
        CharPosition before = node.prev;
        CharPosition after = node.next;
        record(node);
        record(before);
        record(after);
        before.next = after;
        after.prev = before;
        node.next = null;
        node.prev = null;
        node.list = null;
    }

    /**
     * Adds delta to the offsets of node and every node after it.
     */
    public final void shiftOffsets(CharPosition node, int delta) {
        if (delta == 0) {
            return;
        }
        for (CharPosition n = node; n != this.head; n = n.next) {
            record(n);
            n.offset += delta;
        }
    }

    /**
     * Takes delta from the offsets of node and every node after it.
     */
    public final void shiftBack(CharPosition node, int delta) {
        shiftOffsets(node, -delta);
    }

    /**
     * Adds delta to this one node's offset.
     */
    public final void growNode(CharPosition node, int delta) {
        record(node);
        node.offset += delta;
    }

    /**
     * Unlinks every node and drops the document.
     */
    public void dispose() {
        CharPosition n = this.head.next;
        while (n != this.head) {
            CharPosition following = n.next;
            n.next = null;
            n.prev = null;
            n.list = null;
            n = following;
        }
        this.head.next = this.head;
        this.head.prev = this.head;
        this.document = null;
        this.undoManager = null;
    }
}
