package unnamed;

/**
 * The STYLE record (sid 0x293): a cell style of the workbook and its style format. A built-in
 * style carries its built-in id (level) and outline level (offset, -1 for none); a user-defined
 * one carries its name. getStyleIndex gives the format index with bit 0x8000 set for a built-in
 * style.
 */
public final class BuiltinStyleNames extends BiffRecord {
    public static final short sid = 0x293;

    private static final String[] NAMES = {"Normal", "RowLevel_", "ColLevel_", "Comma", "Currency",
            "Percent", "Comma [0]", "Currency [0]", "Hyperlink", "Followed Hyperlink"};

    private int styleIndex;
    private boolean builtin = true;
    private int level;
    private int offset = -1;
    private String name;

    public BuiltinStyleNames() {
    }

    public BuiltinStyleNames(LittleEndianInput in) {
        readFrom(in);
    }

    /**
     * The name of built-in style level, or "" for an unknown one.
     */
    public static String getName(int level) {
        return level >= 0 && level < NAMES.length ? NAMES[level] : "";
    }

    public final void readFrom(LittleEndianInput in) {
        this.styleIndex = in.readUShort();
        this.builtin = (this.styleIndex & 0x8000) != 0;
        if (this.builtin) {
            this.level = in.readUByte();
            this.offset = in.readByte();
            this.name = null;
        } else {
            this.level = -1;
            this.offset = -1;
            this.name = readUnicode(in, in.readUShort());
        }
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return this.builtin ? 4 : 4 + unicodeSize(this.name);
    }

    @Override
    protected final void writeData(DataRecord out) {
        if (this.builtin) {
            out.writeShort((this.styleIndex & 0x0FFF) | 0x8000);
            out.writeByte(this.level);
            out.writeByte(this.offset);
        } else {
            out.writeShort(this.styleIndex & 0x0FFF);
            out.writeShort(this.name.length());
            writeUnicode(out, this.name);
        }
    }

    public final int getStyleIndex() {
        return this.builtin ? (this.styleIndex & 0x0FFF) | 0x8000 : this.styleIndex & 0x0FFF;
    }

    public final void setStyleIndex(int styleIndex) {
        this.styleIndex = styleIndex;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Makes the record a built-in style of this level.
     */
    public final void setLevel(int level) {
        this.builtin = true;
        this.level = level;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Makes the record a user-defined style of this name.
     */
    public final void setName(String name) {
        this.builtin = false;
        this.name = name;
    }
}
