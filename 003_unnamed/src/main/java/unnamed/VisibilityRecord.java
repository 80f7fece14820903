package unnamed;

/**
 * The chart record RADAR (sid 0x103E): flags of a radar chart group (axis labels 0x1, shadow
 * 0x2).
 */
public final class VisibilityRecord extends BiffRecord {
    public static final short sid = 0x103E;

    private short flags;
    private short unused;

    public VisibilityRecord() {
    }

    public VisibilityRecord(LittleEndianInput in) {
        this.flags = in.readShort();
        this.unused = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 4;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.flags);
        out.writeShort(this.unused);
    }

    /** Axis labels are shown. */
    public final boolean getEnabled() {
        return (this.flags & 0x1) != 0;
    }

    /** The lines have a shadow. */
    public final boolean getSelected() {
        return (this.flags & 0x2) != 0;
    }

    public final void setShowLabels(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setShadow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }
}
