/*
 * Pooled list node holding a start index and a baseline; the nested factory makes fresh nodes, and
 * init resets recycled ones to -1 and 0.
 */
package unnamed;

public final class CellIndexState extends CircularList.ListNode
{
    int startIndex = -1;
    float baseline = 0.0F;

    @Override
    public final void init()
    {
        this.startIndex = -1;
        this.baseline = 0.0F;
    }

    public static final class Factory implements CircularList.NodeSource
    {

        @Override
        public final CircularList.ListNode getNode()
        {
            return new CellIndexState();
        }
    }
}
