package unnamed;

/**
 * The BOUNDSHEET record (sid 0x85) of a sheet: the stream position of its BOF record (index), its
 * state (hidden, or protected for very hidden), its type (level: 0 worksheet, 1 macro sheet,
 * 2 chart, 6 VBA module) and its name. The writer reserves room for it and fills the position in
 * once the sheet's stream is written.
 */
public final class SheetNameRecord extends BiffRecord {
    public static final short sid = 0x85;

    private int index;
    private int state;
    private int level;
    private String name;

    public SheetNameRecord(String name) {
        this.name = name;
    }

    public SheetNameRecord(LittleEndianInput in) {
        this.index = in.readInt();
        this.state = in.readUByte() & 0x03;
        this.level = in.readUByte();
        this.name = readUnicode(in, in.readUByte());
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 7 + unicodeSize(this.name);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.index);
        out.writeByte(this.state);
        out.writeByte(this.level);
        out.writeByte(this.name.length());
        writeUnicode(out, this.name);
    }

    public final String getName() {
        return this.name;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final boolean isHidden() {
        return this.state == 1;
    }

    public final void setHidden(boolean hidden) {
        this.state = hidden ? 1 : 0;
    }

    /**
     * Very hidden: the sheet can only be shown again by a macro.
     */
    public final boolean isProtected() {
        return this.state == 2;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
}
