package unnamed;

/**
 * Walks the entries of an IndexMap: advance moves to the next entry, key and value read it.
 */
public interface SparseArrayIterator<V> {

    boolean hasNext();

    void advance();

    int key();

    V value();
}
