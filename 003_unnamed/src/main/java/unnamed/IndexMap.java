package unnamed;

/**
 * A map from int keys to values, walked in key order.
 */
public interface IndexMap<V> {

    V get(int key);

    void put(int key, V value);

    boolean containsKey(int key);

    int size();

    void clear();

    /** Walks the entries in ascending key order. */
    SparseArrayIterator<V> iterator();
}
