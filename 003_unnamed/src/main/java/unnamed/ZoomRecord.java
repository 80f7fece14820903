package unnamed;

/**
 * The PROT4REVPASS record (sid 0x1BC): the hash of the revision log password.
 */
public final class ZoomRecord extends BiffRecord {
    public static final short sid = 0x1BC;

    private int value;

    public ZoomRecord(int value) {
        this.value = value;
    }

    public ZoomRecord(LittleEndianInput in) {
        this.value = in.readUShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.value);
    }

    public final int getValue() {
        return this.value;
    }
}
