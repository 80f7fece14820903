/*
 * Scans the nodes that follow start, up to its end node, returning those that pass the test. The
 * first call steps onto the node after start. Later calls skip a whole subtree when they land on
 * an opening node, and step by one over closing or atom nodes. Level counts the matches taken
 * before one is accepted, and matchedCount counts the results this step has returned.
 */
package unnamed;

final public class DescendantStep extends AxisStep 
{
    /**
     * Compared with getCount only when this is the last step of the chain, to stop once enough
     * results are returned.
     */
    private int matchedCount;

	public DescendantStep(NodeTest test)
    {
		this(test, 0, 1);  	
    }
	
	public DescendantStep(NodeTest test, int depth)
    {
		this(test, depth, 1);
    }

	public DescendantStep(NodeTest test, int depth, int count)
    {
		super(test, depth, count); reset();
    }	
	
    /**
     * Minus one means nextNode has not yet stepped from start; reset restores it.
     */
    int level = -1;
	Node2 current = null; 
	
	@Override
	public final Node2 nextNode() 
	{
		Node2 n = null;
		for (; !isDone(); ) 
		{
            if (level == -1) 
            {
                NodeIndex index = new NodeIndex(start);
            	index.moveNextNode();
                current = index.getNode();
                level = 0;
            } 
            else if (!(new NodeIndex(current).isSameNode(new NodeIndex(start.getEndNode())) || level > getDepth())) 
            {
                // Jumping past the end node keeps the scan at one level: the children of current
                // are never visited.
                if (current.isStart()) // current is an open tag
                { 
                	NodeIndex index = new NodeIndex(current.getEndNode());
                    index.moveNextNode();
                    current = index.getNode();
                } 
                else if (current.isEnd()) // current is a closed tag
                {
            		NodeIndex index = new NodeIndex(current);
	                index.moveNextNode();
	                current = index.getNode();
                } 
                else if (current.isAtom())
                {
                	NodeIndex index = new NodeIndex(current);
	                index.moveNextNode();
	                current = index.getNode();
		        }
            }
            if (matches(current)) 
            {
            	n = current;
                // With depth 0 the first match is returned at once; with depth 2, two matches
                // raise level to 2 and the third is returned.
                if (level >= getDepth()) 
                {
                    ++matchedCount;
                    break;
                }
                ++level;
            }
        }
        return n;
	}

	@Override
	public final boolean isDone() 
	{
		boolean ret = false;
	    boolean check  = true;
         
        // Before the first step current is null, so the step reports not done and the scan can
        // begin.
        if (current != null) 
        {
        	NodeIndex ci  = new NodeIndex(current);
        	NodeIndex cl  = new NodeIndex(start.getEndNode());
        	NodeIndex cln = new NodeIndex(start.getEndNode()).moveNextNode();
                
            check = (level > getDepth()) 
            	|| ci.isSameNode(cl)  // current reached the end node of start
            	|| ci.isSameNode(cln) 
            	|| (getNext() == null && matchedCount >= getCount());
                        
            ret = check;
        }
        return ret;	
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
