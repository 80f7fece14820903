/*
 * ChpxTable for character runs, whose nodes act as Run cursors. insertGap gives newly inserted
 * text the attributes found at its end and then splits nodes at both edges. removeRange makes sure
 * nodes start exactly at both ends of a deleted range and hands each node between them to
 * addCursor. It may also hand off the end node when that node's attributes match its
 * predecessor's. The fresh flag disables splitting in splitAt and enables that last step.
 */
package unnamed;

final class PropertyCollection extends ChpxTable
{
    /**
     * When true, splitAt does nothing, and removeRange may hand off an end node whose attributes
     * equal its predecessor's.
     */
    boolean fresh = false;

    static final class RangedNode extends PageCache.PageEntry implements Run
    {
        @Override
        public final RunCollection.RunCursor nextRun()
        {
            return (Run)super.getNext();
        }

        @Override
        public final Run next3()
        {
            return (Run)super.getNext();
        }

        @Override
        public final int getLength()
        {
            return getRange().getLength();
        }

        /**
         * Reports whether this node is the head node.
         */
        @Override
        public final boolean isLastRun()
        {
            return isStart();
        }

        @Override
        public final Run previous()
        {
            return (Run)super.getPrevious();
        }

        RangedNode(int i, int j)
        {
            super(i, j);
        }
    }

    static final class ForwardNode extends ChpxTable.HeadNode implements Run
    {
        @Override
        public final RunCollection.RunCursor nextRun()
        {
            return (Run)super.getNext();
        }

        @Override
        public final Run next3()
        {
            return (Run)super.getNext();
        }

        @Override
        public final int getLength()
        {
            return getRange().getLength();
        }

        @Override
        public final boolean isLastRun()
        {
            return isStart();
        }

        @Override
        public final Run previous()
        {
            return (Run)super.getPrevious();
        }

        ForwardNode(PropertyCollection propertyList)
        {
            super(propertyList);
        }
    }

    public final void insertGap(int i, int j)
    {
        if (isUndoingOrRedoing())
            return;
        // k is just past the inserted text; for example, i 5 and j 3 give 8.
        int k = i + j;
        PositionNode range = getAt(fcToCp(k));
        if (range != null)
        {
            PropertySet2 textAttr = range.getAttrs();
            addCursor(range);
            insert(i, textAttr);
        }
        // Splits at both edges, so the inserted text is bounded by nodes unless fresh is set.
        splitAt(i);
        splitAt(k);
    }

    public final void removeRange(int p1, int p2)
    {
        if (isUndoingOrRedoing())
            return;

        // Both ends become node boundaries first, with a node split when an end falls inside it,
        // so the walk covers exactly the nodes from p1 up to p2.
        PositionNode positionNode1 = ensureBoundary(p1);
        PositionNode positionNode2 = ensureBoundary(p2);
        for (PositionNode range = positionNode1; range != positionNode2;)
        {
            // The next node is read before addCursor, so stepping does not depend on range after
            // it has been handed off.
            PositionNode nRange = (PositionNode)range.getNext();
            addCursor(range);
            range = nRange;
        }

        // The end node is compared with its predecessor only when it is neither head nor cpHead.
        // It is handed off only when their attributes are equal and fresh is set.
        if (positionNode2 != head && positionNode2 != cpHead)
        {
            PositionNode prevRange = (PositionNode)positionNode2.getPrevious();
            boolean flag = positionNode2 != head && PropertySet2.areEqual(prevRange.getAttrs(), positionNode2.getAttrs());
            if (flag && fresh)
                addCursor(positionNode2);
        }
    }

    private void splitAt(int i)
    {
        if (fresh)
            return;

        int j = binTable.toStoreOffset(i);
        PositionNode positionNode = findNodeForCp(i);
        // A node is inserted only when i falls inside a node other than head and offsets i-1 and i
        // are not adjacent in the store. Store offsets 40 and 90 cause a split; 40 and 41 do not.
        if (positionNode != null && positionNode != head && positionNode.position() != i && binTable.toStoreOffset(i - 1) + 1 != j)
        {
            insert(i, positionNode.getAttrs());
        }
    }

    private PositionNode ensureBoundary(int i)
    {
        PositionNode positionNode = findNodeForCp(i);
        // Head, or a node that already starts at i, is returned as is; otherwise a node with the
        // covering node's attributes is inserted at i. For example, a node at 10 and i 15 give a
        // new node at 15.
        if (positionNode == head || i == positionNode.position())
            return positionNode;
        else
            return insert(i, positionNode.getAttrs());
    }

    @Override
    protected final PropertyList createTable()
    {
        // The anonymous PageCache overrides only createNode, so every entry it creates is a
        // RangedNode.
        return new PageCache(this) {

            @Override
            protected final PageCache.PageEntry createNode(int start, int length)
            {
                return new RangedNode(start, length);
            }

        };
    }

    @Override
    protected final ChpxTable.HeadNode createHead()
    {
        return new ForwardNode(this);
    }

    PropertyCollection(DocumentView view)
    {
        super(view);
    }

}
