package unnamed;

/**
 * The BACKUP record (sid 0x40): whether a backup is saved.
 */
public final class ModeRecord extends BiffRecord {
    public static final short sid = 0x40;

    private short value;

    public ModeRecord() {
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
