/*
 * Passes nodes whose type is identical to the one given at construction.
 */
package unnamed;

public final class NodeTypeTest extends NodeTest 
{
    private OfficeXmlElement  nodeType;

    public NodeTypeTest(OfficeXmlElement nodeType) 
    {
        this.nodeType = nodeType;
    }

    @Override
    public final boolean matches(Node2 n) 
    {    	
        return n.getNodeType() == this.nodeType;
    }
};
