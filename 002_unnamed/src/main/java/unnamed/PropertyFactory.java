package unnamed;

import java.util.HashMap;

/**
 * The document's pool of attribute sets: equal sets come back as one shared instance, so runs and
 * paragraphs with the same attributes hold the same PropertySet2. The static create pools across
 * documents.
 */
public final class PropertyFactory {
    private static final PropertyFactory SHARED = new PropertyFactory(256);

    private HashMap<PropertySet2, PropertySet2> sets;

    private PropertyFactory(int capacity) {
        this.sets = new HashMap<>(capacity);
    }

    public static PropertyFactory withCapacity(int capacity) {
        return new PropertyFactory(capacity);
    }

    /**
     * The shared instance equal to set.
     */
    public static PropertySet2 create(PropertySet2 set) {
        synchronized (SHARED) {
            return SHARED.intern(set);
        }
    }

    /**
     * The pooled instance equal to set; set itself becomes it when the pool has none.
     */
    public final PropertySet2 intern(PropertySet2 set) {
        PropertySet2 pooled = this.sets.get(set);
        if (pooled == null) {
            this.sets.put(set, set);
            pooled = set;
        }
        return pooled;
    }

    /**
     * The pooled set holding the one attribute.
     */
    public final PropertySet2 createProperty(int key, Object value) {
        return intern(PropertySet2.of(key, value));
    }

    /**
     * The pooled set of the attributes in parallel arrays.
     */
    public final PropertySet2 createProperties(int[] keys, Object[] values) {
        return intern(PropertySet2.fromArrays(keys, values));
    }

    public final void dispose() {
        this.sets.clear();
    }
}
