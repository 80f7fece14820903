package unnamed;

/**
 * A node of an OffsetList: a character offset in the list's story, linked to its neighbours in
 * offset order. Subclasses add the data their layer keeps at that offset; a setter calls
 * beforeChange first, so the node's @Tracked fields go into the open undo transaction.
 */
public class CharPosition implements PropertyTarget {
    @Tracked public int offset;
    @Tracked CharPosition next;
    @Tracked CharPosition prev;
    @Tracked OffsetList list;

    public CharPosition() {
    }

    public final int getOffset() {
        return this.offset;
    }

    /**
     * The offset in the story; the same as getOffset.
     */
    public final int position() {
        return this.offset;
    }

    /**
     * Moves the node; the caller keeps the list in offset order.
     */
    public final void setOffset(int offset) {
        beforeChange();
        this.offset = offset;
    }

    /**
     * The following node; after the last node this is the list's head.
     */
    public final CharPosition getNext() {
        return this.next;
    }

    public final CharPosition getPrev() {
        return this.prev;
    }

    /**
     * Records this node's state in the open undo transaction of its list, once per transaction.
     * A node in no list is not recorded.
     */
    protected final void beforeChange() {
        if (this.list != null) {
            this.list.record(this);
        }
    }
}
