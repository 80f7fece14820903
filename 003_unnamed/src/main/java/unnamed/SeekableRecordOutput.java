package unnamed;

/**
 * Record output that can move to a position, and reserve a region to be filled in later.
 */
public interface SeekableRecordOutput extends DataRecord {
    long seek(long pos);

    long getPosition();

    /** A writer into the next count bytes, which are skipped now and written through it later. */
    DataRecord createMarkedWriter(int count);
}
