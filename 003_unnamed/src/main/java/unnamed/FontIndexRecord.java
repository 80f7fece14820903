package unnamed;

/**
 * The chart record FONTX (sid 0x1026): the index of the font of the text before it.
 */
public final class FontIndexRecord extends BiffRecord {
    public static final short sid = 0x1026;

    private short fontIndex;

    public FontIndexRecord() {
    }

    public FontIndexRecord(LittleEndianInput in) {
        this.fontIndex = in.readShort();
        in.skipRest();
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
        out.writeShort(this.fontIndex);
    }

    public final short getFontIndex() {
        return this.fontIndex;
    }

    public final void setIndex(short fontIndex) {
        this.fontIndex = fontIndex;
    }
}
