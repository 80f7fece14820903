/*
 * Maps keys to values with separate chaining. The table is a fixed array of buckets, and each
 * bucket is a circular doubly linked list that starts and ends at a header entry whose key and
 * value are null. put, get and remove pick the bucket from the key's hashCode modulo the bucket
 * count and compare keys with equals, so a null key throws. The bucket count is set once in the
 * constructor. Before put overwrites or relinks an existing entry, it passes that entry to the
 * recorder from recordAction when one is present.
 */
package unnamed;

public final class CircularHashTable extends MapBase implements Cloneable {

    // The buckets.
    @Tracked Entry[] buckets;

    /**
     * Capacities below 8 are raised to 8. Each bucket starts as a header whose next and prev point
     * to itself, which is what the scan loops treat as an empty bucket.
     */
    public CircularHashTable(int capacity) {
        if (capacity < 8) {
            capacity = 8;
        }
        Entry[] buckets = new Entry[capacity];
        for (int index = 0; index < capacity; index++) {
            Entry header = new Entry();
            header.next = header;
            header.prev = header;
            header.key = null;
            header.value = null;
            buckets[index] = header;
        }
        this.buckets = buckets;
    }

    /**
     * Reinserts each non-header entry of m through put, so keys already present here take m's
     * value.
     */
    public final void putAll(CircularHashTable m) {
        Entry[] l_bks = m.buckets;
        for (Entry list : l_bks) {
            Entry node = list.next;
            while (node != list) {
                put(node.key, node.value);
                node = node.next;
            }
        }
    }

    /**
     * Clones the table, then rebuilds each bucket from copies of its header and entries, relinking
     * prev and next among the copies only; keys and values are shared with this table.
     */
    public final CircularHashTable copy() {
        try {
            CircularHashTable hashTable = (CircularHashTable) super.clone();
            Entry[] newBuckets = buckets.clone();
            hashTable.buckets = newBuckets;
            for (int index = 0, len = newBuckets.length; index < len; index++) {
                Entry headEntry = buckets[index];
                Entry copyEntry = headEntry.copyNode();
                newBuckets[index] = copyEntry;
                Entry oldEntry = headEntry.next;
                while (oldEntry != headEntry) {
                    Entry newEntry = oldEntry.copyNode();
                    copyEntry.next = newEntry;
                    newEntry.prev = copyEntry;
                    oldEntry = oldEntry.next;
                    copyEntry = newEntry;
                }
                // Closes the ring so the last copied entry links back to the header copy; for an
                // empty bucket the header copy links to itself.
                copyEntry.next = newBuckets[index];
                newBuckets[index].prev = copyEntry;
            }
            return hashTable;
        } catch (CloneNotSupportedException e) {
            String message = "It should not reach to here. " + e;
        }
        return null;
    }

    /**
     * Points each header back at itself; the old entries are no longer reachable from the buckets.
     */
    public final void clear() {
        for (int index = 0, len = buckets.length; index < len; index++) {
            Entry header = buckets[index];
            header.next = header;
            header.prev = header;
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Overwrites the value of an existing equal key in place; otherwise inserts a new entry at the
     * front of the bucket, right after the header.
     */
    public final void put(Object key, Object value) {
        int index = key.hashCode();
        // floorMod keeps negative hash codes in range, e.g. hashCode -3 with 8 buckets picks
        // bucket 5.
        Entry list = buckets[Math.floorMod(index, buckets.length)];
        // Scan for an existing entry
        for (Entry node = list.next; node != list; node = node.next) {
            if (node.key.equals(key)) {
                UndoManager2 recorder = recordAction();
                if (recorder != null) {
                    recorder.recordProperty(node);
                }
                node.value = value;
                return;
            }
        }
        // Must add a new entry
        Entry newNode = new Entry();
        newNode.key = key;
        newNode.value = value;
        // Insert the new node after the header.
        newNode.prev = list;
        newNode.next = list.next;
        Entry oldNode = list.next;
        // The old first entry is passed to the recorder first, then the header; for an empty
        // bucket both are the header itself.
        UndoManager2 recorder = recordAction();
        if (recorder != null) {
            recorder.recordProperty(oldNode);
        }
        oldNode.prev = newNode;
        recorder = recordAction();
        if (recorder != null) {
            recorder.recordProperty(list);
        }
        list.next = newNode;
    }

    /**
     * Returns null both when the key is absent and when it is mapped to null.
     */
    public final Object get(Object key) {
        int index = key.hashCode();
        Entry list = buckets[Math.floorMod(index, buckets.length)];
        // Scan for an existing node and return the value.
        for (Entry node = list.next; node != list; node = node.next) {
            if (node.key.equals(key)) {
                return node.value;
            }
        }
        // Return null if there is no node for the key.
        return null;
    }

    /**
     * Unlinks the first entry whose key equals the given one; an absent key leaves the table
     * unchanged.
     */
    public final void remove(Object key) {
        int hashCode = key.hashCode();
        Entry list = buckets[Math.floorMod(hashCode, buckets.length)];
        for (Entry node = list.next; node != list; node = node.next) {
            if (node.key.equals(key)) {
                node.prev.next = node.next;
                node.next.prev = node.prev;
                return;
            }
        }
    }

    static final class Entry extends TrackedObject implements Cloneable {

        @Tracked Entry prev;
        @Tracked Entry next;
        Object key;
        @Tracked Object value;

        /**
         * Field-by-field clone: prev and next still point into the original list until copy
         * relinks them; returns null if cloning fails.
         */
        public final Entry copyNode() {
            try {
                return (Entry) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }

        @Override
        public final Object clone() throws CloneNotSupportedException {
            return copyNode();
        }
    }
}
