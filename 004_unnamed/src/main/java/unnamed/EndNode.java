/*
 * Marks where an element's group closes in the flat node sequence, and links itself to its
 * matching start node as that node's groupNode, so the start node can find its end.
 */
package unnamed;

final public class EndNode extends Node2
{
    private static final long serialVersionUID = -4896011353268965745L;

    /**
     * 构造函数
     * 
     */
    protected EndNode(NodeIndex index, ElementNode startNode)
    {
        super(index, OfficeXmlElement.ENDNODE, startNode);
    }

    /**
     * Runs from Node2's constructor and on pooled reuse. It replaces the start node that
     * super.initNode derived from the previous node with the one passed in, then registers itself
     * as that start's end.
     */
    @Override
    public final void initNode(NodeIndex index,
                         OfficeXmlElement nodeType,
                         ElementNode startNode)
    {
        super.initNode(index, nodeType, startNode);
        this.startNode = startNode;
        this.startNode.groupNode = this;
    }

    @Override
    public final String toString()
    {
        // Prints the start node's tag in a closing-tag form; fails if startNode is null.
        return String.format("</%s( l:%d s:%d e:? id:%d)>",
                             this.startNode.getNodeType().getTag(),
                             this.getDepth(),
                             0,
                             this.hashCode());
    }
}
