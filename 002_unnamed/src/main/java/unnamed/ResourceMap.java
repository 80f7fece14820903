/*
 * Holds byte arrays and offset lists in two hash maps keyed by resource id; byte arrays are stored
 * wrapped in ByteData.
 */
package unnamed;

import java.util.HashMap;
import java.util.Set;

/**
 * Byte blocks and node lists, keyed by resource id.
 */
public final class ResourceMap {
    HashMap<Integer, ByteData> byteBlocks = new HashMap<>();
    HashMap<Integer, OffsetList> nodeLists = new HashMap<>();

    /**
     * Returns the map's live key view, so removing a key through it removes that entry.
     */
    public final Set<Integer> getByteKeys() {
        return byteBlocks.keySet();
    }

    public final Set<Integer> getNodeKeys() {
        return nodeLists.keySet();
    }

    public final void putBytes(int resourceId, byte[] data) {
        Integer key = Integer.valueOf(resourceId);
        ByteData value = new ByteData(data);
        byteBlocks.put(key, value);
    }

    public final byte[] getBytes(int resourceId) {
        ByteData r = byteBlocks.get(resourceId);
        // Gives null both for an unknown id and for an id stored with a null array.
        return (r != null) ? r.bytes : null;
    }

    public final OffsetList getNodeList(int resourceId) {
        return nodeLists.get(resourceId);
    }
}
