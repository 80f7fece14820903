package unnamed;

/**
 * The PRINTHEADERS record (sid 0x2A): whether row and column headings are printed.
 */
public final class VisibleRecord extends BiffRecord {
    public static final short sid = 0x2A;

    private boolean visible;

    public VisibleRecord() {
    }

    public VisibleRecord(LittleEndianInput in) {
        this.visible = in.readUShort() != 0;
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
        out.writeShort(this.visible ? 1 : 0);
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
}
