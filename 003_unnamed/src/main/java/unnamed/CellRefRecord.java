package unnamed;

/**
 * The chart record FRAME (sid 0x1032): the border type and flags (auto size 0x1, auto
 * position 0x2) of a frame.
 */
public final class CellRefRecord extends BiffRecord {
    public static final short sid = 0x1032;

    private short frameType;
    private short flags;

    public CellRefRecord() {
    }

    public CellRefRecord(LittleEndianInput in) {
        this.frameType = in.readShort();
        this.flags = in.readShort();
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
        out.writeShort(this.frameType);
        out.writeShort(this.flags);
    }

    public final short getLayoutFlags() {
        return this.frameType;
    }

    /** The frame is sized automatically. */
    public final boolean getCellRow() {
        return (this.flags & 0x1) != 0;
    }

    /** The frame is placed automatically. */
    public final boolean getCellColumn() {
        return (this.flags & 0x2) != 0;
    }

    public final void setFrameType(short frameType) {
        this.frameType = frameType;
    }

    public final void setAutoSize(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setAutoPosition(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }
}
