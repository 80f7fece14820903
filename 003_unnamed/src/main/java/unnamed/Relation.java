package unnamed;

/**
 * A record of a BIFF stream, or a group of records written one after the other (drawing and
 * chart records): its size in bytes and how it is written to a stream or into a byte array.
 */
public abstract class Relation {
    public abstract int getSize();

    /**
     * Writes the record and returns the bytes written.
     */
    public abstract int write(DataRecord out);

    /**
     * Writes the record into data from offset on and returns the bytes written.
     */
    public abstract int serialize(int offset, byte[] data);
}
