package unnamed;

/**
 * The FNGROUPCOUNT record (sid 0x9C): the number of built-in function groups.
 */
public final class SettingsRecord extends BiffRecord {
    public static final short sid = 0x9C;

    private short value;

    public SettingsRecord() {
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

    public final void setFlags(short value) {
        this.value = value;
    }
}
