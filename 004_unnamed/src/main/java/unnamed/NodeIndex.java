/*
 * Cursor over the nodes of a NodeTree that holds a current node and the tree it came from. Forward
 * moves skip nodes of type UNKNOWN, and a null node stands for the position past either end.
 * Backward moves from that null position restart at the tail. peekNext works on a copy, so callers
 * can look ahead without moving the cursor.
 */
package unnamed;

final public class NodeIndex 
{
    private Node2 node;
    private NodeTree container;
    
    public NodeIndex(NodeTree container) 
    {
        node = container.getRoot();
        this.container = container;
    }

    public NodeIndex(Node2 node)
    {   
            this.node = node;
            container = node.getRepository();
    }
    
    public NodeIndex(NodeIndex other)
    {
            node = other.node;
            container = other.container;
    }
    
    final public NodeTree getContainer() 
    {   
    	// A null node has no repository to ask, so the stored container answers instead.
    	return node == null ? container : node.getRepository(); 
    }
    
    final public Node2 getNode() 
    {
        return node;
    }
    
    final public NodeIndex moveNextNode()
    {
    	// In an empty tree the cursor always ends on null, whatever node it held.
    	if (container.getCount() == 0) 
        {
            node = null;
        }
        if (node != null) 
        {
            node = node.getNext();
            // Stops on the first node whose type is not UNKNOWN, or on null at the end of the
            // list.
            for (;node != null && node.getNodeType() == OfficeXmlElement.UNKNOWN;)
            	node = node.getNext();                
        } 
        else 
        {
            node = null;
        }
        return this;
    }

    final public NodeIndex movePreviousNode()
    {
    	if (node != null) 
        {
            node = node.getPrevious();
        } 
        else 
        {
        	// Stepping back from the null position wraps to the tail; it throws IllegalAccessError
        	// when the tree has no tail.
        	node = getContainer().getTail();
            if (node == null) 
            {
                throw new IllegalAccessError("NodeIndex prev()");
            }
        }
        return this;
    } 

    final public NodeIndex peekNext()
    {
    	return new NodeIndex(this).moveNextNode();
    }
    
    final public void toParent() 
    {
    	if (node != null) 
    	{
    		// Moves to the current node's end node; a null cursor stays null.
    		node = node.getEndNode();
    	}
    }

    final public boolean isSameNode(NodeIndex other) 
    {
        // Compares node identity, so two cursors on different trees match only when both are null.
        return (node == other.node);
    }

    final public NodeIndex  setNode(Node2 n)
    {
        // Both nodes are dereferenced, so neither may be null.
        node.getRepository();
        n.getRepository();

        node = n;
        return this;
    }

    final public boolean isFirst() 
    {
        // Both checks require a non-empty tree, so a null cursor over an empty tree is neither
        // first nor last.
        return (container.getCount() > 0) && (container.getRoot() == node);
    }

    final public boolean isLast() 
    {
        return (container.getCount() > 0) && (container.getTail() == node);
    }
    
}
