package unnamed;

import java.io.Serializable;
import java.util.List;

/**
 * Nodes sit in one flat linked list in document order: a group is a START node, its contents, then
 * its END node. Each node's startNode is the start of the enclosing group. An end node's startNode
 * is its own start node, and the root's is itself.
 */
public class Node2 extends ListNode<Node2>
    implements Serializable
{
    private static final long serialVersionUID = 8784717222224956345L;
    public static String TAG = "Doc";
    public static boolean DEBUG = true;

    /**
     * Transient, so a deserialized node has no cache.
     */
    protected transient Frame treeCache;
    protected OfficeXmlElement nodeType;
    public ElementNode startNode;
    protected PropertySet properties;

    /**
     * 构造一个普通结点
     * 
     */
    protected Node2(NodeIndex nodeIndex, OfficeXmlElement nodeType)
    {
        super(null, null);
        // initNode is overridable and runs from this constructor before any subclass field
        // initializers, so overrides must not rely on subclass fields.
        this.initNode(nodeIndex, nodeType, null);
    }

    /**
     * 构造一个结束结点
     * 
     */
    protected Node2(NodeIndex nodeIndex,
                   OfficeXmlElement nodeType,
                   ElementNode startNode)
    {
        super(null, null);
        this.initNode(nodeIndex, nodeType, startNode);
    }

    /**
     * @return the tree cache
     */
    public final Frame getTreeCache()
    {
        return treeCache;
    }

    /**
     * get the repository to which this node belongs.
     * 
     * @return repository
     */
    public final NodeTree getRepository()
    {
        return (NodeTree) this.getOwner();
    }

    /**
     * reset the node .
     * 
     */
    public void reset()
    {
        this.startNode = null;
        this.treeCache = null;
        if (null != this.properties) {
            this.properties.clear();
        }
    }

    /**
     * get the start node of this group.
     * 
     * @return the startNode of this group.
     */
    public final ElementNode getStartNode()
    {
        return this.startNode;
    }

    /**
     * get the end node of this group.
     * 
     * @return the endnode of this group.
     */
    public final EndNode getEndNode()
    {
        // A start node returns its own end. Any other node returns the end of the group it sits
        // in; for an end node, that is itself.
        return (this.isStart() ? (ElementNode) this : this.startNode).groupNode;
    }

    /**
     * get the node depth with the repository.
     * 
     * @return depth, 0 for the root group.
     */
    public final short getDepth()
    {
        // Depth of the enclosing group, not of the node itself, so a start node, its atoms and its
        // end node share one value. Example: with root > S1 > S2, S2 has depth 2, and so does an
        // atom inside S2.
        short result = 1;

        if (true == this.isStart()
            && ((NodeTree) this.getOwner()).getRoot() == this) {
            // this is the root node itself.
            result = 0;
        }
        else if (true == this.isEnd()
                 && this.startNode == ((NodeTree) this.getOwner()).getRoot()) {
            result = 0;
        }
        else {
            Node2 node = this.isStart() ? this : this.startNode;

            // walk up the start nodes until the root is reached
            while (((NodeTree) this.getOwner()).getRoot() != node.startNode) {
                node = node.startNode;
                // Returns 1 as soon as the chain leaves this node's tree.
                if (false == ((NodeTree) this.getOwner())
                    .equals((NodeTree) node.getOwner())) {
                    return 1;
                }
                result++;
            }

        }

        return result;
    }

    /**
     * get the type of this node
     */
    public final OfficeXmlElement getNodeType()
    {
        return nodeType;
    }

    /**
     * return this node as start node
     * 
     * @return this node as start node
     */
    public final ElementNode asStartNode()
    {
        // The cast assumes every START-kind node is an ElementNode.
        return this.nodeType.getNodeKind() == NodeKind.START ? (ElementNode) this : null;
    }

    /**
     * verify if this node is start node
     * 
     * @return true if this node is start node
     */
    public final boolean isStart()
    {
        return this.nodeType.getNodeKind() == NodeKind.START;
    }

    /**
     * verify if this node is end node
     * 
     * @return true if it is end node
     */
    public final boolean isEnd()
    {
        return this.nodeType.getNodeKind() == NodeKind.END;
    }

    /**
     * verify if this node is atom/leaf node.
     * 
     * @return true if it is atom/leaf node.
     */
    public final boolean isAtom()
    {
        return this.nodeType.getNodeKind() == NodeKind.ATOM;
    }

    /**
     * get the repository.
     * 
     * @return repository.
     */
    public final NodeTree getNodeRepository()
    {
        return (NodeTree) this.getOwner();
    }

    /**
     * @return the number of properties of this node.
     */
    public final int getAttributeCount()
    {
        return null == this.properties ? 0 : this.properties.size();
    }

    public final TimeNodeBase asSubNode()
    {
        return this instanceof TimeNodeBase ? (TimeNodeBase) this : null;
    }

    /**
     * get the start node which contain this node in his sub ranges.
     * 
     * @return the node start.
     */
    public final ElementNode findParentStart()
    {
        // Skips this node itself: the search starts at the enclosing start node and walks up until
        // a node with a tree cache is found. The root counts only when it has a cache and is not
        // this node; otherwise the result is null.
        Node2 parent = this;
        Frame cache = null;

        do {
            parent = parent.startNode;
            if (parent != parent.startNode) {
                cache = parent.treeCache;
            }
            else {
                if (parent != this) {
                    cache = parent.treeCache;
                }
                break;
            }

        } while (null == cache);
        return null != cache ? (ElementNode) parent : null;
    }

    /**
     * get next node .
     * 
     * @return next node .
     */
    public final Node2 getNextNode()
    {
        // Looks backward. The result is null when this node is first in its group (the previous
        // node is a start) or first in the list. An atom before it is returned as is. An end node
        // before it yields that group's start, i.e. the preceding sibling.
        Node2 result = null;

        NodeIndex index = new NodeIndex(this);

        index.movePreviousNode();
        if (null != index.getNode()) {
            Node2 cur = index.getNode();

            if (cur.nodeType.getNodeKind() == NodeKind.START) {
                result = null;
            }
            else {
                if (cur.nodeType.getNodeKind() == NodeKind.ATOM) {
                    result = cur;
                }
                else if (cur.nodeType.getNodeKind() == NodeKind.END) {
                    result = cur.startNode;
                }
                else {
                    throw new RuntimeException("Unsupport node kind.");
                }
            }
        }

        return result;
    }

    /**
     * count all the children of this node.
     * 
     * @return children count.
     */
    public final int countAllChildren()
    {
        // A null type counts children of every type.
        return this.countChildren((OfficeXmlElement) null);
    }

    /**
     * get the first child of this tree.
     * 
     * @param nodeType
     *            node type.
     * @return null if not found the first child.
     */
    public final Node2 getChild(OfficeXmlElement nodeType)
    {
        return this.getChild(nodeType, 0);
    }

    public final Node2 getChild(OfficeXmlElement nodeType, int skipCount)
    {
        return ((NodeTree) this.getOwner()).findNth(this, nodeType, skipCount);
    }

    /**
     * find the specified element
     * 
     * @param nodeType
     * @param nodeIndex
     * @return
     */
    public final Node2 findNodeFrom(OfficeXmlElement nodeType,
                                    NodeIndex nodeIndex)
    {
        // Walks backward from this node. The node at nodeIndex is examined; this node is not.
        // nodeType must not be null.
        NodeIndex index = new NodeIndex(this);
        Node2 result = null;

        while (false == index.isSameNode(nodeIndex)) {
            Node2 loc = index.movePreviousNode().getNode();

            if (null != loc) {
                if (nodeType.equals(loc.nodeType)) {
                    result = loc;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * get the element node by sequencer step.
     * 
     * @param step
     *            node sequencer.
     * @return null if not found the specified child.
     */
    public final Node2 getChildBy(AxisStep step)
    {
        return ((NodeTree) this.getOwner()).findFirst(this, step);
    }

    /**
     * get property.
     * 
     * @param tag
     * @return
     */
    public final Property getProperty(OoxmlPropertyTag tag)
    {
        // A node without properties answers Property.EMPTY rather than null.
        return null == this.properties ? Property.EMPTY
                                      : this.properties.get(tag);
    }

    /**
     * set the property of element node
     * 
     * @param tag
     *            property tag
     * @param value
     *            value to be set
     * @return old property value;
     */
    public final Property setProperty(OoxmlPropertyTag tag, Object value)
    {
        // The property set is created on first write.
        if (null == this.properties) {
            this.properties = new PropertySet();
        }
        return this.properties.put(tag, value);
    }

    public void initNode(NodeIndex nodeIndex,
                         OfficeXmlElement nodeType,
                         ElementNode startNode)
    {
        this.nodeType = nodeType;

        // insertNode must run before getPrevious, because the previous link exists only after the
        // insert.
        NodeTree repos = nodeIndex.getContainer();
        if (repos.getCount() > 0) {
            // Update nodes pointer
            repos.addNode(this, nodeIndex);
            Node2 prev = this.getPrevious();

            // all the nodes share the same start node except
            // start node itself.
            this.startNode = prev.asStartNode();
            if (null == this.startNode) {
                this.startNode = prev.startNode;

                EndNode end = prev.nodeType.getNodeKind() == NodeKind.END ? (EndNode) prev
                                                                         : null;
                if (null != end) {
                    this.startNode = this.startNode.startNode;
                }
            }
        }
        else {
            // the root node's start node is itself
            repos.addNode(this, nodeIndex);
            // The cast means the first node inserted into an empty tree must be an ElementNode.
            this.startNode = (ElementNode) this;
        }
    }

    /**
     * retrieve xml node to the builder
     * 
     * @param writer
     * @param nodesCount
     */
    public final void appendXml(StringBuilder writer, int nodesCount)
    {
        String tag = this.nodeType.getTag();

        if (false == this.isEnd()) {
            // "UNKNOWN" nodes serialize as an empty element and "TexePiece" nodes as their raw
            // text, with no attributes and no closing tag.
            if ("UNKNOWN".equals(tag)) {
                writer.append("<UNKNOWN/>");
                return;
            }

            if ("TexePiece".equals(tag)) {
                writer.append(((TextNode) this).getText());
                return;
            }

            writer.append(String.format("<%s", this.nodeType.qualifiedTag(true)));

            int attrsCount = this.getAttributeCount();
            if (attrsCount > 0) {
                writer.append(" ");
            }

            // nodesCount 0 marks the outermost element, which alone gets the declarations of every
            // namespace the model knows, so that the elements and attributes kept as they were read
            // (mc:AlternateContent, p14:dur) stay bound.
            if (nodesCount == 0) {
                for (Namespace namespace : Namespace.values()) {
                    if (namespace != Namespace.NONE) {
                        writer.append(" xmlns:" + namespace.getSimpleName() + "=\"" + namespace.getTag() + "\"");
                    }
                }
                writer.append(" ");
            }

            // Each attribute is written as key="value" plus a trailing space after the leading
            // one. Two attributes give `<tag a="1" b="2" >`.
            for (int k = 0; k < attrsCount; k++) {
                Property p = this.getPropertyAt(k);

                // A property tagged "unknow" writes unknown="true" and a space, followed by its
                // value: the attributes the model does not know, as they were read.
                if ("unknow".equals(p.getKey().getTag())) {
                    writer.append("unknown=\"true\" ");
                    writer.append(p.getValue().toString());
                }
                else {
                    writer.append(
                      p.getKey().getTag()
                          + "=\""
                          + p.getValue().toString()
                          + "\""
                          + " ");
                }
            }

            writer.append(">");
        }
        else {
            // End nodes take their tag from their start node.
            writer.append(String.format("</%s>",
                                     this.startNode.nodeType.qualifiedTag(false)));
        }
    }

    /**
     * 在当前子树中找到最后一个该类型元素.
     * 
     * @param nodeType
     * @return
     */
    public final Node2 findLast(OfficeXmlElement nodeType)
    {
        // Scans this node's subtree up to its end node. A matching start node is recorded and its
        // contents skipped by jumping past its end. Non-matching nodes are stepped into, so a
        // match at any depth counts unless it lies inside an earlier match.
        NodeIndex index = new NodeIndex(this);
        NodeIndex endIndex = new NodeIndex(this.getEndNode());

        Node2 lastNode = null;

        index.moveNextNode();
        while (false == index.isSameNode(endIndex)) {
            Node2 node = index.getNode();

            if (null != nodeType) {
                if (node.nodeType == nodeType) {
                    if (node.isStart()) {
                        index.setNode(node.getEndNode());
                    }
                    index.moveNextNode();
                    lastNode = node;
                    continue;
                }
                else {
                    index.moveNextNode();
                }
            }
            else {
                if (node.isStart()) {
                    index.setNode(node.getEndNode());
                }
                index.moveNextNode();
                lastNode = node;
            }
        }

        return lastNode;
    }

    /**
     * @param key
     */
    public final void removeProperty(OoxmlPropertyTag key)
    {
        if (null != this.properties) {
            this.properties.remove(key);
        }
    }

    /**
     * get the children list of this node.
     * 
     * @return children list.
     */
    public final List<Node2> getChildren(OfficeXmlElement type)
    {
        return ((NodeTree) this.getOwner()).findAllOfType(this, type);
    }

    /**
     * find the previous specified element.
     * 
     * @param nodeType
     *            node type to be found.
     * @return the previous specified element node.
     */
    public final Node2 findPrevious(OfficeXmlElement nodeType)
    {
        NodeIndex nodeIndex = new NodeIndex(this);

        Node2 result = null;
        // Scans backward to the head of the whole list, not just within this group. nodeType must
        // not be null.
        while (!nodeIndex.isFirst()) {
            Node2 next = nodeIndex.movePreviousNode().getNode();
            if (null != next) {
                if (nodeType.equals(next.nodeType)) {
                    result = next;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * 计算节点下的所有子节点个数
     * 
     * @param nodeType
     *            子节点类型,如果为null则计算所有类型子节点.
     * @return 子节点个数
     */
    public final int countChildren(OfficeXmlElement nodeType)
    {
        return ((NodeTree) this.getOwner()).countMatching(this, nodeType);
    }

    /**
     * set the tree cache of this node.
     * 
     * @param treeCache
     */
    public final void setTreeCache(Frame treeCache)
    {
        this.treeCache = treeCache;
    }

    /**
     * get the property at index.
     * 
     * @param index
     *            the sequence index.
     * @return property .
     */
    public final Property getPropertyAt(int index)
    {
        return null == this.properties ? Property.EMPTY
                                      : this.properties.valueAt(index);
    }

    @Override
    public String toString()
    {
        // The s field is always printed as 0.
        return String.format("<%s( l:%d s:%d e:? id:%d)>",
                             this.nodeType.getTag(),
                             this.getDepth(),
                             0,
                             this.hashCode());
    }

    public Presentation2 getDocument() {

        return this.getRepository().getRelations();

    }
}
