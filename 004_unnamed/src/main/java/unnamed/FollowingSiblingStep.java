/*
 * Climbs from start through repeated getStartNode calls, returning nodes that pass the test. The
 * first call examines start itself. Later calls first move a closing node to its start node, then
 * take that node's start node. Level and matchedCount follow the same rules as in DescendantStep,
 * and reset restores the unstarted state.
 */
package unnamed;

final public class FollowingSiblingStep extends AxisStep 
{
	private int matchedCount;

	public FollowingSiblingStep(NodeTest test)
	{
		this(test, 0, 1);
	}

	public FollowingSiblingStep(NodeTest test, int depth)
	{
		this(test, depth, 1);
	}

	public FollowingSiblingStep(NodeTest test, int depth, int count)
	{
		super(test, depth, count); reset();
	}	

    int level = -1;
	Node2 current = null; 
	 
	@Override
	public final Node2 nextNode() 
	{
		Node2 _n = null;		
		
        for (; !isDone(); ) 
        {
            if (level == -1) 
            {
                current = start;
                level = 0;
            } 
            else 
            {
                NodeIndex nCurrent = new NodeIndex(current);
                NodeIndex nRoot    = new NodeIndex(current.getRepository().getRoot());

                // Once level passes the depth limit, current stays put and isDone reports true on
                // the next check.
                if (level <= getDepth()) 
                {
                    if (!current.isStart()) 
                    {
                    	current = current.getStartNode();
                    }
                    current = current.getStartNode();
                }
            }
            if (matches(current)) 
            {
            	_n = current;
                if (level >= getDepth()) 
                {
                    ++matchedCount;
                    break;
                }
                ++level;
            }
        }
		
		return _n;
	}
 
	@Override
    public final boolean isDone() 
    {        
        // Three exits: the depth limit is exceeded, the climb cannot move further, or, for the
        // last step only, count results were returned.
        return level > getDepth() 
            || current != null && current == current.getStartNode() // current is its own start node
            || (getNext() == null && matchedCount >= getCount());                        
    }

	@Override
	public final void reset() 
	{
		super.reset();
        level = -1;	    
        current = null;
        matchedCount = 0;
	}
}
