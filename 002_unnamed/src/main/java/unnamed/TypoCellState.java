/*
 * Line node that can link to one further TypoCellState to form a chain. Replacing or resetting the
 * link recycles the old node through ElementPools, while dispose tears down the whole chain.
 */
package unnamed;

public final class TypoCellState extends LineNode
{
    TypoCellState nextState = null;

    public final void setNextState(TypoCellState nextState)
    {
        // Passing the node that is already linked recycles it and then still stores it.
        if (this.nextState != null)
        {
            ElementPools.recycleSlice(this.nextState);
        }
        this.nextState = nextState;
    }

    public final TypoCellState getNextState()
    {
        return this.nextState;
    }

    @Override
    public final void dispose()
    {
        if (this.nextState != null)
        {
            // Each node disposes its own successor, so a chain of n nodes is disposed through n
            // nested calls.
            this.nextState.dispose();
            this.nextState = null;
        }
        super.dispose();
    }

    @Override
    public final void init()
    {
        super.init();
        if (this.nextState != null)
        {
            ElementPools.recycleSlice(this.nextState);
            this.nextState = null;
        }
    }

    @Override
    public final String toString()
    {
        return String.format("TypoCellState startIndex=%d ", Integer.valueOf(this.lineIndex));
    }

    public static final class Factory implements CircularList.NodeSource
    {
        @Override
        public final CircularList.ListNode getNode()
        {
            return new TypoCellState();
        }
    }
}
