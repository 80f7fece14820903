package unnamed;

/**
 * The HIDEOBJ record (sid 0x8D): how objects are shown (0 all, 1 placeholders, 2 none).
 */
public final class HideObjectsRecord extends BiffRecord {
    public static final short sid = 0x8D;

    private short value;

    public HideObjectsRecord() {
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

    public final void setMode(short value) {
        this.value = value;
    }
}
