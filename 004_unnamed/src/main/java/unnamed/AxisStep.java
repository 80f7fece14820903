/*
 * Base for a chain of search steps, each holding a node test, a start node, a depth limit and a
 * match count. Steps are linked through next, so each node found by one step can serve as the
 * start node of the following step, as Traverser does. Subclasses supply nextNode and isDone, and
 * reset clears the start node along the rest of the chain.
 */
package unnamed;

public abstract class AxisStep 
{
	private AxisStep next;
	protected Node2 start;
	private Node2 lastNode;
	NodeTest test;
	private int depth;
	private int count;
	private int index;		
	
	public static int UNSET = -1;

	public AxisStep(NodeTest test)
	{
		this(test, 0, 1); 
	}
	
	public AxisStep(NodeTest test, int depth)
	{
		this(test, depth, 1);
	}
	
	public AxisStep(NodeTest test, int depth, int count)
	{
		super();
		this.test = test;
		this.depth = depth;
		this.count = count;
		index = UNSET;
	}
	
	public final AxisStep getNext()
	{
		return next;
	}
	
	public final boolean hasNext()
	{
		return next != null;
	}
	
	public abstract Node2 nextNode();
	
	public final int getDepth()
	{
		return depth;
	}
	
    /**
     * Walks to the tail of the chain and links n there, then returns the head so appends can be
     * chained; each call costs one pass over the existing chain.
     */
    public final AxisStep append(final AxisStep n) 
    {
		AxisStep last = this;
		while (last.next != null) 
		{
			last = last.next;	
		}
		last.next = n;
		return this;
	}	
	
	public final int getCount()
	{
		return count;
	}
	
	public final boolean matches(final Node2 n) 
	{
        if (n == null) 
        { 
        	return false;        
        } 
        else 
        {
            return this.test.matches(n);
        }
    }
    
    public abstract boolean isDone();
    
    public final void setStartNode(Node2 n)
    {
	    start = n;
	}

    /**
     * Recurses down next, so resetting the head clears every later step too.
     */
    public void reset() 
    {
    	start = null;
    	lastNode = null;
        if (this.next != null) {
            this.next.reset();
        }
    }    
}
