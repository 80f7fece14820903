package unnamed;

/**
 * The SHEETEXT record (sid 0x862): the colour of a sheet's tab as a palette index.
 */
public final class TabSpacingRecord extends BiffRecord {
    public static final short sid = 0x862;

    private byte spacing = 0x7F;

    public TabSpacingRecord() {
    }

    public TabSpacingRecord(LittleEndianInput in) {
        // The future record header (sid, flags, 8 reserved bytes) and the size come first.
        in.readShort();
        in.readShort();
        in.readInt();
        in.readInt();
        in.readInt();
        this.spacing = (byte) (in.readInt() & 0x7F);
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 20;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(sid);
        out.writeShort(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(20);
        out.writeInt(this.spacing & 0x7F);
    }

    public final int getTabSpacing() {
        return this.spacing;
    }

    public final void setSpacing(byte spacing) {
        this.spacing = spacing;
    }
}
