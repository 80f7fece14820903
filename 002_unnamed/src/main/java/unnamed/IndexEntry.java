/*
 * Record of an entry's number, the sector id holding it, and its byte offset.
 */
package unnamed;

final class IndexEntry {
    int index;
    int value;
    int offset;

    IndexEntry(int index, int value, int offset) {
        this.index = index;
        this.value = value;
        this.offset = offset;
    }
}
