/*
 * Keeps freed nodes in one list per element type so they can be handed out again instead of
 * allocated. recycle resets a node and keeps it only if it is an end node or a P2006_SP shape, up
 * to 10000 per list. obtain reuses a kept node by re-initialising it at the new index, or
 * otherwise has NodeFactory build a new one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 节点回收池。
 * 
 */
public class NodePool
{
    public static String TAG = "NodeRepos";
    public static boolean DEBUG = true;

    /**
     * One list per OfficeXmlElement constant, indexed by ordinal, so every type has a slot even
     * though only two types are ever filled.
     */
    ArrayList<LinkedList<Node2>> pools;
    /**
     * Incremented on every recycle call, even when the node is not kept, and decremented on each
     * reuse, so it can differ from the total size of the lists.
     */
    int recycledCount;
    OfficeXmlElement[] nodeTypes;

    /**
     * 初始化回收池
     * 
     */
    public NodePool()
    {
        this.pools = new ArrayList<LinkedList<Node2>>();
        recycledCount = 0;
        nodeTypes = OfficeXmlElement.values();

        for (int k = 0, len = nodeTypes.length; k < len; k++) {
            this.pools.add(new LinkedList<Node2>());
        }
    }

    public final int getRecycledCount()
    {
        return this.recycledCount;
    }

    public final void logStatistics()
    {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();

            sb.append("NdoeRepos statics: ");
            for (OfficeXmlElement type : nodeTypes) {
                sb.append(type.name());
                sb.append("(");
                sb.append(this.pools.get(type.ordinal()).size());
                sb.append(") ");
            }

            LogFacade.debug(TAG, sb.toString());
        }
    }

    /**
     * 获取一个新节点
     * 
     * @return
     */
    public final Node2 obtain(NodeIndex nodeIndex,
                       OfficeXmlElement nodeType,
                       ElementNode startNode)
    {
        Node2 result = null;
        // poll returns null on an empty list, which sends the request to NodeFactory below.
        result = this.pools.get(nodeType.ordinal()).poll();

        if (null != result) {
            this.recycledCount--;

            // Re-links the reused node into the tree at nodeIndex and recomputes its start node,
            // as a new node's constructor would.
            result.initNode(nodeIndex, nodeType, startNode);
        }

        return null == result ? NodeFactory.createNode(nodeIndex,
                                                           nodeType,
                                                           startNode)
                              : result;
    }

    /**
     * 回收元素以备再利用
     * 
     * @param node
     */
    public final void recycle(Node2 node)
    {
        // reset clears the start link, cache and properties but keeps nodeType, so the type lookup
        // below still sees the original type.
        node.reset();

        assert (null != node);

        // fetches the node type.
        OfficeXmlElement type = node.getNodeType();

        if (type == OfficeXmlElement.ENDNODE
                || type == OfficeXmlElement.P2006_SP) {
            // put it back into pool
            LinkedList<Node2> pool = this.pools.get(type.ordinal());

            // Nodes beyond 10000 per list are dropped for the garbage collector but still counted
            // in recycledCount.
            if (pool.size() < 10000) {
                pool.add(node);
            }

        }

        this.recycledCount++;
    }
}
