package unnamed;

/**
 * The DEFAULTROWHEIGHT record (sid 0x225): the default height of rows in twips (standard width)
 * and its flags: height changed from the font's (0x01), hidden by default (0x02), extra space
 * above (0x04) and below (0x08).
 */
public final class PageFlags extends BiffRecord {
    public static final short sid = 0x225;

    private short flags;
    private short standardWidth = 255;

    public PageFlags() {
    }

    public PageFlags(LittleEndianInput in) {
        this.flags = in.readShort();
        this.standardWidth = in.readShort();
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
        out.writeShort(this.standardWidth);
    }

    private void setFlag(int flag, boolean set) {
        this.flags = (short) (set ? this.flags | flag : this.flags & ~flag);
    }

    public final short getStandardWidth() {
        return this.standardWidth;
    }

    public final void setStandardWidth(short height) {
        this.standardWidth = height;
    }

    public final boolean isDefaultColumnHidden() {
        return (this.flags & 0x01) != 0;
    }

    public final void setDefaultColumnHidden(boolean unsynced) {
        setFlag(0x01, unsynced);
    }

    public final boolean isDefaultHidden() {
        return (this.flags & 0x02) != 0;
    }

    public final void setDefaultHidden(boolean hidden) {
        setFlag(0x02, hidden);
    }

    public final boolean isDisplayGridlines() {
        return (this.flags & 0x04) != 0;
    }

    public final void setDisplayGridlines(boolean spaceAbove) {
        setFlag(0x04, spaceAbove);
    }

    public final boolean isShowHeaders() {
        return (this.flags & 0x08) != 0;
    }

    public final void setShowHeaders(boolean spaceBelow) {
        setFlag(0x08, spaceBelow);
    }
}
