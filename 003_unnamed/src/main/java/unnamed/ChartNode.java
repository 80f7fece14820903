package unnamed;

/**
 * The FONT record (sid 0x31) of a workbook, also filled from a font of a .xlsx styles part:
 * height in twips, option bits (2 italic, 8 strikeout), colour, weight, escapement (type offset),
 * underline, family, character set and name. A colour given as opaque ARGB is written as the
 * nearest palette index.
 */
public final class ChartNode extends BiffRecord {
    public static final short sid = 0x31;

    private short fontHeight;
    private short options;
    private int color = 0x7FFF;
    private short boldWeight = 400;
    private short typeOffset;
    private byte underline;
    private byte family;
    private byte charSet;
    private String fontName = "";

    public ChartNode() {
    }

    public ChartNode(LittleEndianInput in) {
        readFrom(in);
    }

    public final void readFrom(LittleEndianInput in) {
        this.fontHeight = in.readShort();
        this.options = in.readShort();
        this.color = in.readUShort();
        this.boldWeight = in.readShort();
        this.typeOffset = in.readShort();
        this.underline = in.readByte();
        this.family = in.readByte();
        this.charSet = in.readByte();
        in.readByte();
        int length = in.readUByte();
        this.fontName = length == 0 ? "" : readUnicode(in, length);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 15 + unicodeSize(this.fontName);
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.fontHeight);
        out.writeShort(this.options);
        int index = this.color;
        if (!PaletteMatcher.isTransparent(index)) {
            index = PaletteMatcher.paletteRecord != null ? PaletteMatcher.nearestIndex(index) : 0x7FFF;
        }
        out.writeShort(index);
        out.writeShort(this.boldWeight);
        out.writeShort(this.typeOffset);
        out.writeByte(this.underline);
        out.writeByte(this.family);
        out.writeByte(this.charSet);
        out.writeByte(0);
        out.writeByte(this.fontName.length());
        writeUnicode(out, this.fontName);
    }

    public final short getFontHeight() {
        return this.fontHeight;
    }

    public final void setFontHeight(short fontHeight) {
        this.fontHeight = fontHeight;
    }

    public final short getOptions() {
        return this.options;
    }

    public final void setOptions(short options) {
        this.options = options;
    }

    public final boolean isItalic() {
        return (this.options & 0x02) != 0;
    }

    public final void setItalic(boolean italic) {
        this.options = (short) (italic ? this.options | 0x02 : this.options & ~0x02);
    }

    public final boolean isStrikeout() {
        return (this.options & 0x08) != 0;
    }

    public final void setStrikeout(boolean strikeout) {
        this.options = (short) (strikeout ? this.options | 0x08 : this.options & ~0x08);
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final short getBoldWeight() {
        return this.boldWeight;
    }

    public final void setBoldWeight(short boldWeight) {
        this.boldWeight = boldWeight;
    }

    /**
     * 0 none, 1 superscript, 2 subscript.
     */
    public final short getTypeOffset() {
        return this.typeOffset;
    }

    public final void setTypeOffset(short typeOffset) {
        this.typeOffset = typeOffset;
    }

    public final byte getUnderline() {
        return this.underline;
    }

    public final void setUnderline(byte underline) {
        this.underline = underline;
    }

    public final byte getFamily() {
        return this.family;
    }

    public final void setFamily(byte family) {
        this.family = family;
    }

    public final byte getCharSet() {
        return this.charSet;
    }

    public final void setCharSet(byte charSet) {
        this.charSet = charSet;
    }

    public final String getFontName() {
        return this.fontName;
    }

    public final void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
