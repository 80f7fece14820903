package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * An IndexMap that holds only the keys put into it, in key order.
 */
public final class SparseIndexMap<V> implements IndexMap<V> {

    private final TreeMap<Integer, V> entries = new TreeMap<Integer, V>();

    public SparseIndexMap() {
    }

    /** capacity: the expected number of entries (a hint). */
    public SparseIndexMap(int capacity) {
    }

    @Override
    public V get(int key) {
        return entries.get(key);
    }

    @Override
    public void put(int key, V value) {
        entries.put(key, value);
    }

    @Override
    public boolean containsKey(int key) {
        return entries.containsKey(key);
    }

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public SparseArrayIterator<V> iterator() {
        final Iterator<Map.Entry<Integer, V>> it = entries.entrySet().iterator();
        return new SparseArrayIterator<V>() {
            private Map.Entry<Integer, V> current;

            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public void advance() {
                current = it.next();
            }

            @Override
            public int key() {
                return current.getKey();
            }

            @Override
            public V value() {
                return current.getValue();
            }
        };
    }
}
