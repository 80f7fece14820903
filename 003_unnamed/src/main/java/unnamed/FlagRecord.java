package unnamed;

/**
 * The DATEMODE record (sid 0x22): 1 when dates count from 1904, 0 when from 1900.
 */
public final class FlagRecord extends BiffRecord {
    public static final short sid = 0x22;

    private short flag;

    public FlagRecord() {
    }

    public FlagRecord(LittleEndianInput in) {
        this.flag = in.readShort();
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
        out.writeShort(this.flag);
    }

    public final short getFlag() {
        return this.flag;
    }

    public final void setFlag(short flag) {
        this.flag = flag;
    }
}
