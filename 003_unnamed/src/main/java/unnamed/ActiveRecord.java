package unnamed;

/**
 * The PRINTGRIDLINES record (sid 0x2B): whether gridlines are printed.
 */
public final class ActiveRecord extends BiffRecord {
    public static final short sid = 0x2B;

    private boolean active;

    public ActiveRecord() {
    }

    public ActiveRecord(LittleEndianInput in) {
        this.active = in.readUShort() != 0;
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
        out.writeShort(this.active ? 1 : 0);
    }

    public final boolean isActive() {
        return this.active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
