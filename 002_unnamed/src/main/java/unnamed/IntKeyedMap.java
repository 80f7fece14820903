package unnamed;

/**
 * Map from int keys to registered constants.
 *
 * @param <T> the type of value being mapped
 */
public final class IntKeyedMap<T> extends SimpleMap<Integer, T> {
    // methods
    /**
     * Put an item in the map, indexed by an integer key.
     */
    @Override
    public final void put2(Integer key, T val) {
        super.put2(key,val);
    }

    /**
     * Returns the entry associated with the passed key.
     *
     * @param key the key to check
     */
    @Override
    public final T get(Integer key) {
        return super.get(key);
    }

    /**
     * Returns the entry associated with the passed key.
     *
     * @param key the key to check
     */
    public final T get(int key) {
        // Boxes the key so the call reaches the Integer-keyed map; a plain int argument selects
        // this overload.
        return super.get(Integer.valueOf(key));
    }

    /**
     * Put an item in the map, indexed by an int key.
     */
    public final void put(int key, T val) {
        // Goes straight to SimpleMap.put2, so the result matches put2 with the boxed key.
        super.put2(Integer.valueOf(key),val);
    }
}
