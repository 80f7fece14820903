/*
 * Collects a project's named byte streams, one catalog list and record lists keyed by index, and
 * rejects duplicates with IllegalStateException. The lists are created on first add, so getStreams
 * returns null until addStream has been called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProjectStreams {
    private List<BiffRecord> catalog;
    private List<NamedStream> streams;
    private List<IndexedEntries> indexedLists;

    /**
     * A name already present throws before anything is added. The first call only creates the
     * list, so it cannot collide.
     */
    public final void addStream(String name, byte[] data) {
        if (this.streams == null) {
            this.streams = new ArrayList<>();
        } else {
            for (NamedStream stream : this.streams) {
                if (!stream.getKey().equals(name)) continue;
                throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
            }
        }
        this.streams.add(new NamedStream(name, data));
    }

    public final List<NamedStream> getStreams() {
        return this.streams;
    }

    public final List<BiffRecord> getCatalog() {
        return this.catalog;
    }

    /**
     * Rejects an index that already has a list; the check runs before the list is created.
     */
    public final void addIndexedList(int index, List<BiffRecord> entries) {
        if (this.findIndexedList(index) != null) {
            throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
        }
        if (this.indexedLists == null) {
            this.indexedLists = new ArrayList<>();
        }
        this.indexedLists.add(new IndexedEntries(index, entries));
    }

    /**
     * Linear search that returns the first match, or null when nothing has been added.
     */
    public final List<BiffRecord> findIndexedList(int index) {
        if (this.indexedLists != null) {
            for (IndexedEntries entry : this.indexedLists) {
                if (entry.getIndex() != index) continue;
                return entry.getEntries();
            }
        }
        return null;
    }

    /**
     * The catalog can be set only once: a second call throws while one is stored.
     */
    public final void setCatalog(List<BiffRecord> catalog) {
        if (this.catalog != null) {
            throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
        }
        this.catalog = catalog;
    }

    /**
     * Immutable pair of a name and its data, stored by addStream.
     */
    public static final class NamedStream {
        private final String key;
        private final byte[] data;

        NamedStream(String key, byte[] data) {
            this.key = key;
            this.data = data;
        }

        public final byte[] getData() {
            return this.data;
        }

        public final String getKey() {
            return this.key;
        }
    }

}
