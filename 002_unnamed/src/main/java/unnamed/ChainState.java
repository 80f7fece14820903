/*
 * Node in a tree of text-style chains: each chain holds one TextRun4 style and a circular list of
 * child chains, with the newest child first. An instance also acts as a NodeSource that creates
 * fresh ChainState nodes.
 */
package unnamed;

public final class ChainState extends CircularList.ListNode implements CircularList.NodeSource
{
    TextRun4 textStyle = null;
    CircularList<ChainState> children = new CircularList<ChainState>();

    public final void addChild(ChainState child)
    {
        this.children.addFirst(child);
    }

    @Override
    public final CircularList.ListNode getNode()
    {
        return new ChainState();
    }

    public final boolean hasChildren()
    {
        return !this.children.isEmpty();
    }

    public final void removeChild(ChainState child)
    {
        this.children.removeNode(child);
    }

    public final void setTextStyle(TextRun4 textStyle)
    {
        this.textStyle = textStyle;
    }

    @Override
    public final void dispose()
    {
        this.textStyle = null;
        if (this.children != null)
        {
            this.children.dispose();
            this.children = null;
        }

    }

    @Override
    public final void init()
    {
        this.textStyle = null;
        // Recycles the child list through the pool but keeps the reference, whereas dispose nulls
        // it, so a disposed chain must not be reused.
        ElementPools.recycleDataList(this.children);
    }
}
