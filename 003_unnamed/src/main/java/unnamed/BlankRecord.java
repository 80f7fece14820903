package unnamed;

/**
 * The ROW record (sid 0x208) of one row: its first and one-past-last used column, its height in
 * twips (style index), its options (flags: outline level, collapsed 0x10, hidden 0x20, custom
 * height 0x40, formatted 0x80) and its cell format with the thick-border bits (level flags: XF
 * index in the low 12 bits).
 */
public final class BlankRecord extends BiffRecord {
    public static final short sid = 0x208;

    private int row;
    private int firstColumn;
    private int lastColumn;
    private short styleIndex = 0xFF;
    private short flags = 0x100;
    private short levelFlags = 15;

    public BlankRecord(int row) {
        this.row = row;
    }

    public BlankRecord(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        this.row = in.readUShort();
        this.firstColumn = in.readUShort();
        this.lastColumn = in.readUShort() - 1;
        this.styleIndex = in.readShort();
        in.readShort();
        in.readShort();
        this.flags = in.readShort();
        this.levelFlags = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 16;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.row);
        out.writeShort(this.firstColumn);
        out.writeShort(this.lastColumn + 1);
        out.writeShort(this.styleIndex);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(this.flags);
        out.writeShort(this.levelFlags);
    }

    public final int getRow() {
        return this.row;
    }

    public final void setRowNumber(int row) {
        this.row = row;
    }

    public final short getStyleIndex() {
        return this.styleIndex;
    }

    public final void setStyleIndex(short height) {
        this.styleIndex = height;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final short getLevelFlags() {
        return this.levelFlags;
    }

    public final void setLevelFlags(short levelFlags) {
        this.levelFlags = levelFlags;
    }
}
