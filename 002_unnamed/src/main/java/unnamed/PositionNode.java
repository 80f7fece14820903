/*
 * Base for ChpxTable nodes, each marking where a run of properties starts. A node stores a
 * character position and converts it to an offset through the table's bin table on every position
 * call. It finds its neighbours by asking the owning table, which links head, cpHead and tail in a
 * ring. setAttrs records an undo action when recording is on, applies the value through the
 * subclass, and then notifies the table's applier.
 */
package unnamed;

public abstract class PositionNode implements CursorCollection.Cursor2<PropertySet2>, PositionedNode {
    int characterPosition;

    PositionNode(int cp) {
        this.characterPosition = cp;
    }

    @Override
    public final void setValue(PropertySet2 value) {
        this.setAttrs(value);
    }

    public abstract PropertySet2 getAttrs();

    public final Span getRange() {
        // The span runs from this node to the next one; for the tail node the next node is head.
        return new Span(this.position(), this.getNext().position());
    }

    public CursorCollection.Cursor2<PropertySet2> getPrevious() {
        ChpxTable layout = this.getOwner();
        // Going back, cpHead leads to head and head to tail; any other node asks for the node
        // covering the offset one before its own.
        return this == layout.cpHead ? layout.head : (this == layout.head ? layout.tail : layout.findNodeForCp(this.position() - 1));
    }

    public CursorCollection.Cursor2<PropertySet2> getNext() {
        ChpxTable layout = this.getOwner();
        // Going forward, tail wraps to head and head leads to cpHead; any other node asks the
        // table for the next node after its position.
        return this == layout.tail ? layout.head : (this == layout.head ? layout.cpHead : layout.findNextNodeForCp(this.position()));
    }

    protected ChpxTable getOwner() {
        return this.getOwnerView().getOwner();
    }

    protected abstract PropertyList getOwnerView();

    @Override
    public boolean isEnd() {
        // Compares against head, the same test isStart uses, so head counts as both the end and
        // the start.
        return this == this.getOwner().head;
    }

    @Override
    public final boolean isStart() {
        return this == this.getOwner().head;
    }

    @Override
    public final int getCharacterPosition() {
        return this.characterPosition;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at the stored character position, so two nodes at the same position
        // are equal whatever their attributes.
        return obj == this ? true : (obj != null && obj instanceof PositionNode ? this.characterPosition == ((PositionNode) obj).characterPosition : false);
    }

    public final void setAttrs(PropertySet2 attrs) {

        CursorCollection.Applier<PropertySet2> applier = this.getOwner().listener;
        ChpxTable layout = this.getOwner();
        int fc = this.position();
        PropertySet2 old = this.getAttrs();
        UndoManager2 ur = layout.getUndoManager();
        // The old attributes are recorded as an undo action only when the undo manager is in state
        // 1, and before the new value is applied, so undo can restore them.
        if (ur != null && ur.getState() == 1) {
            ur.addAction(layout.new ChangePropertiesAction(fc, old));
        }

        applyValue(attrs);
        // The applier sees each change only after it has been applied.
        if (applier != null)
            applier.apply(this, attrs);
    }

    @Override
    public int position() {
        ChpxTable layout = this.getOwner();
        int cp = this.characterPosition;
        int fc = layout.binTable.getPieceOffset(cp);
        // A result of -1 from getPieceOffset means the position has no offset, and it surfaces as
        // TextEditException.
        if (fc == -1) {
            throw new TextEditException();
        } else
            return fc;
    }

    @Override
    public String toString() {
        // The label fc shows the raw stored character position, not the converted offset.
        return String.format("%s: fc\t= %d, property = %s", this.getClass().getSimpleName(),
                Integer.valueOf(this.characterPosition), this.getAttrs());
    }

    protected abstract void applyValue(PropertySet2 value);

}
