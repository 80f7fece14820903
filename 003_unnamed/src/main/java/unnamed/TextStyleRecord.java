package unnamed;

/**
 * The WINDOW2 record (sid 0x23E) of a sheet: its display flags (0x02 gridlines, 0x04 headings,
 * 0x08 frozen panes, 0x10 zero values, 0x100 frozen without split, 0x200 selected ...), the first
 * visible row (offset X) and column (offset Y), the gridline colour (line spacing), and the zoom
 * of the page break preview (space before) and of the normal view (space after).
 */
public final class TextStyleRecord extends BiffRecord {
    public static final short sid = 0x23E;

    private short flags;
    private int offsetX;
    private int offsetY;
    private int lineSpacing;
    private short spaceBefore;
    private short spaceAfter;

    public TextStyleRecord() {
    }

    public TextStyleRecord(LittleEndianInput in) {
        this.flags = in.readShort();
        this.offsetX = in.readUShort();
        this.offsetY = in.readUShort();
        this.lineSpacing = in.readInt();
        if (in.available() >= 4) {
            this.spaceBefore = in.readShort();
            this.spaceAfter = in.readShort();
        }
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 18;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.flags);
        out.writeShort(this.offsetX);
        out.writeShort(this.offsetY);
        out.writeInt(this.lineSpacing);
        out.writeShort(this.spaceBefore);
        out.writeShort(this.spaceAfter);
        out.writeInt(0);
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final boolean isFrozenRows() {
        return (this.flags & 0x08) != 0;
    }

    public final boolean isFrozenColumns() {
        return (this.flags & 0x100) != 0;
    }

    /**
     * The first visible row.
     */
    public final int getTopRow() {
        return this.offsetX;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public final int getLineSpacing() {
        return this.lineSpacing;
    }

    public final void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public final short getSpaceBefore() {
        return this.spaceBefore;
    }

    public final void setSpaceBefore(short spaceBefore) {
        this.spaceBefore = spaceBefore;
    }

    public final short getSpaceAfter() {
        return this.spaceAfter;
    }

    public final void setSpaceAfter(short spaceAfter) {
        this.spaceAfter = spaceAfter;
    }
}
