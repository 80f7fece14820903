package unnamed;

/**
 * Makes the drawing record for a record type; DefaultRecordFactory is the one in use.
 */
public interface ObjectStorage {
    /** The record whose header starts at offset, with its header read but not its body. */
    BlipRecord createRecord(byte[] data, int offset);

    /** An empty record of the type. */
    BlipRecord createRecord(short recordId);

    /** The record whose header starts at offset of the stream, with its header read but not its body. */
    BlipRecord readRecord(DataReader stream, int offset);
}
