package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple wrapper around a hash map of entries.
 */
public abstract class SimpleMap<K, V> {
    /** Map of the entries */
    protected Map<K,V> entries;

    {
        // Instance initializer, so entries is non-null before any subclass constructor body runs.
        entries = new HashMap<K,V>();
    }

    // methods
    /**
     * Put an item in the map.
     */
    public void put2(K key, V val) {
        entries.put(key,val);
    }

    /**
     * Returns the entry associated with the passed key.
     *
     * @param key the key to check
     * @return the entry, or null if the key is not found
     */
    public V get(K key) {
        // Also null when the key maps to a null value.
        return entries.get(key);
    }
}
