package unnamed;

/**
 * The font of a conditional format, the 118-byte font block of its CF record: height in twips
 * (-1 for unchanged), italic and strikeout, weight, escapement (offset), underline, colour (-1
 * for unchanged), and which of style, strikeout, escapement and underline the format changes.
 */
public final class ShapeStyle5 {
    private static final int SIZE = 118;
    private static final int ITALIC = 0x02;
    private static final int STRIKEOUT = 0x80;

    private int fontHeight = -1;
    private int options;
    private short boldWeight = 400;
    private short offset;
    private byte underlineStyle;
    private int color = -1;
    private boolean fontStyleSet;
    private boolean strikeoutSet;
    private boolean offsetSet;
    private boolean underlineSet;

    public ShapeStyle5() {
    }

    public ShapeStyle5(LittleEndianInput in) {
        in.readFully(new byte[64]);
        this.fontHeight = in.readInt();
        this.options = in.readInt();
        this.boldWeight = in.readShort();
        this.offset = in.readShort();
        this.underlineStyle = in.readByte();
        in.readByte();
        in.readShort();
        this.color = in.readInt();
        in.readInt();
        int notModified = in.readInt();
        this.fontStyleSet = (notModified & ITALIC) == 0;
        this.strikeoutSet = (notModified & STRIKEOUT) == 0;
        this.offsetSet = in.readInt() == 0;
        this.underlineSet = in.readInt() == 0;
        in.readFully(new byte[16]);
        in.readShort();
    }

    public final byte[] toByteArray() {
        byte[] data = new byte[SIZE];
        ByteUtil.putInt(data, 64, this.fontHeight);
        ByteUtil.putInt(data, 68, this.options);
        ByteUtil.putShort(data, 72, this.boldWeight);
        ByteUtil.putShort(data, 74, this.offset);
        data[76] = this.underlineStyle;
        ByteUtil.putInt(data, 80, this.color);
        ByteUtil.putInt(data, 88, (this.fontStyleSet ? 0 : ITALIC) | (this.strikeoutSet ? 0 : STRIKEOUT) | 0x18);
        ByteUtil.putInt(data, 92, this.offsetSet ? 0 : 1);
        ByteUtil.putInt(data, 96, this.underlineSet ? 0 : 1);
        ByteUtil.putShort(data, 116, (short) 1);
        return data;
    }

    public final int getFontHeight() {
        return this.fontHeight;
    }

    public final void setFontHeight(int fontHeight) {
        this.fontHeight = fontHeight;
    }

    public final boolean isItalic() {
        return (this.options & ITALIC) != 0;
    }

    public final void setItalic(boolean italic) {
        this.options = italic ? this.options | ITALIC : this.options & ~ITALIC;
    }

    public final boolean isBold() {
        return this.boldWeight == 700;
    }

    public final void setBold(boolean bold) {
        this.boldWeight = (short) (bold ? 700 : 400);
    }

    public final short getBoldWeight() {
        return this.boldWeight;
    }

    public final boolean isFontStyleSet() {
        return this.fontStyleSet;
    }

    public final void setFontStyleSet(boolean set) {
        this.fontStyleSet = set;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final boolean getStrikeout() {
        return (this.options & STRIKEOUT) != 0;
    }

    public final void setStrikeout(boolean strikeout) {
        this.options = strikeout ? this.options | STRIKEOUT : this.options & ~STRIKEOUT;
    }

    public final boolean isStrikeoutSet() {
        return this.strikeoutSet;
    }

    public final void setStrikeoutSet(boolean set) {
        this.strikeoutSet = set;
    }

    public final short getOffset() {
        return this.offset;
    }

    public final void setOffset(short offset) {
        this.offset = offset;
    }

    public final boolean isOffsetSet() {
        return this.offsetSet;
    }

    public final void setOffsetSet(boolean set) {
        this.offsetSet = set;
    }

    public final byte getUnderlineStyle() {
        return this.underlineStyle;
    }

    public final boolean isUnderlineSet() {
        return this.underlineSet;
    }
}
