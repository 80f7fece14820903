/*
 * Files nodes into integer-keyed hash maps. putIndexed rejects indices of zero or below with
 * IllegalArgumentException, stores indices above 1000 in one map and 1 to 1000 in another.
 * putAlternate takes any index, even zero or negative, into a separate map. A repeated key
 * replaces the earlier node.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class NodeIndexMap
{
    Map<Integer, Node2> lowIndexNodes;
    Map<Integer, Node2> alternateNodes;
    Map<Integer, Node2> reservedNodes;
    Map<Integer, Node2> highIndexNodes;

    NodeIndexMap()
    {
        this.lowIndexNodes = new HashMap(4);
        this.alternateNodes = new HashMap(4);
        this.reservedNodes = new HashMap(4);
        this.highIndexNodes = new HashMap(4);
    }

    public final void putIndexed(int index, Node2 partNode)
    {
        if(index <= 0)
        {
            throw new IllegalArgumentException("Idx must more than zero");
        }
        if(index > 1000)
        {
            this.highIndexNodes.put(Integer.valueOf(index), partNode);
        } else
        {
            this.lowIndexNodes.put(Integer.valueOf(index), partNode);
        }
    }

    public final void putAlternate(int index, Node2 partNode) {
        this.alternateNodes.put(Integer.valueOf(index), partNode);
    }
}
