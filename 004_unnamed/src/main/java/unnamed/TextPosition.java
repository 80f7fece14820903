/*
 * Character position inside a text node: a NodeIndex for the node plus an offset into its text.
 * Moves and bounds checks measure offset against the node's getCount. precedes orders two
 * positions by offset within one node, or by their ancestor chains across nodes.
 */
package unnamed;

public class TextPosition
{
	private NodeIndex node;
	private int offset;

	public TextPosition(TimeNodeBase node) 
	{
		this(node, 0);
	}
	
	public TextPosition(TimeNodeBase node, int offset) 
	{
		this.node = new NodeIndex(node);
		this.offset = offset;
	}
	
	public TextPosition(TextPosition other)
	{
		node = new NodeIndex(other.getNode());
		offset = other.offset;
	}
	
    /**
     * A closing node is first moved to its start node, then i further getStartNode steps are
     * taken; i of 0 returns that start node.
     */
    private static Node2 stepUp(Node2 n, int i) 
    {
    	if (!n.isStart()) {
    		n = n.getStartNode();
    	}
    	
    	while (i != 0) {
    		n = n.getStartNode();
    		i--;
    	}
    	return n;
    }	
	
	public final void moveNext()
	{
		// The bound is checked before the increment, so offset may reach getCount; assertions run
		// only when the JVM enables them.
		assert this.offset < ((TimeNodeBase) this.node.getNode()).getCount() : "out of scope";
		this.offset++;
	}

	public final void movePrevious()
	{
		assert this.offset > 0 : "out of scope";
		this.offset--;
	}
	
	public final TimeNodeBase getNode()
	{
		return (TimeNodeBase) node.getNode();
	}
	
	public final void setPosition(TimeNodeBase node, int offset)
	{
		this.node = new NodeIndex(node);
		this.offset = offset;
	}
	
	// True only when this position lies after the other one; equal positions give false.
	public final boolean precedes(TextPosition other)
	{
		boolean ret = false;
		
		if (!isSamePosition(other)) 
		{
		    assert node.getNode().getRepository() == other.getNode().getRepository() : "Attempt to compare indices into different arrays.";
		    
		    if (node.getNode() != other.getNode()) 
		    {
		        Node2 tn1 = getNode();
		        Node2 tn2 = other.getNode();
		        
		        int d1 = tn1.getDepth();
		        int d2 = tn2.getDepth();
		        int d = d2 < d1 ? d2 : d1;
		        
		        // Ancestors are compared from the shallowest level down, and the first pair that
		        // differs decides. If none differs within d levels, ret stays false and the
		        // method returns true.
		        for (int i = 1; i <= d; ++i) 
		        {
		            // For i = 1 this takes the ancestor one level below the shallower depth d;
		            // each later i takes one level deeper, reaching the nodes themselves when i =
		            // d.
		            Node2 root1 = stepUp(tn1, d1 - i);
		            Node2 root2 = stepUp(tn2, d2 - i);
		            
		            if (root1 != root2) 
		            {
		                // Scans forward from root1, hopping over whole sibling subtrees through
		                // each end node, until reaching a closing node or finding root2.
		                Node2 n = root1.getEndNode().getNext();
		                while (!n.isEnd() && !ret) 
		                {
		                    if (n == root2) 
		                    {
		                        ret = true;
		                    }
		                    else
		                    {
		                        n = n.getEndNode().getNext();
		                    }
		                }
		                break;
		            }
		        }
		    }
		    else
		    {
		        // Offsets 2 and 5 give ret true and a false result; offsets 5 and 2 give ret false
		        // and a true result.
		        ret = offset < other.offset;
		    }
		}
		else
		{
			ret = true;
		}
		return !ret;
	}

	public final boolean isSamePosition(TextPosition other)
	{
		// Node identity plus equal offset; two positions on different nodes are never the same.
		return offset == other.offset && node.getNode() == other.getNode();
	}

	public final int getOffset() 
	{
		return offset;
	}
	
	public final boolean  isFirst()
	{
		return offset == 0; 
	}


	public final boolean isLast()
	{
		// For a node with no text, getCount minus one is -1, so no offset is last.
		return offset == ((TimeNodeBase) node.getNode()).getCount() - 1; 
	}
	public final boolean isValid() 
	{
		return offset >= 0 && offset < ((TimeNodeBase) node.getNode()).getCount();
	}	
	
}
