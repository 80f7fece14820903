/*
 * Immutable pairing of an integer index with a list of BiffRecord; ProjectStreams uses it for its
 * indexed lists.
 */
package unnamed;

import java.util.List;

final class IndexedEntries {
    private final int index;
    private final List<BiffRecord> entries;

    IndexedEntries(int index, List<BiffRecord> entries) {
        this.index = index;
        this.entries = entries;
    }

    final int getIndex() {
        return this.index;
    }

    final List<BiffRecord> getEntries() {
        return this.entries;
    }
}
