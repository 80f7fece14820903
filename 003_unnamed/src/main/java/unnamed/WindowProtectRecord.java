package unnamed;

/**
 * The MMS record (sid 0xC1): two reserved bytes after INTERFACEHDR, the counts of added and
 * deleted menu items.
 */
public final class WindowProtectRecord extends BiffRecord {
    public static final short sid = 0xC1;

    private byte lockStructure;
    private byte lockWindows;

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
        out.writeByte(this.lockStructure);
        out.writeByte(this.lockWindows);
    }

    public final void setLockStructure(byte value) {
        this.lockStructure = value;
    }

    public final void setLockWindows(byte value) {
        this.lockWindows = value;
    }
}
