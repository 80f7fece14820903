package unnamed;

/**
 * A record whose data is one 2-byte value. A subclass gives the sid, reads the value and names
 * its accessors.
 */
public abstract class ShortRecord extends BiffRecord {
    protected short value;

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.value);
    }
}
