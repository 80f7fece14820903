package unnamed;

/**
 * The XF record (sid 0xE0): one cell format or cell style format of the workbook, as the .xls
 * stream stores it and the styles part of a .xlsx file describes it. XfProperties holds the same
 * values under the same names: fontId and numFmtId are the font and number format indexes,
 * parentXfId the parent style (0xFFF for a style), protectionCode the bits locked 1, hidden 2,
 * style 4 and quote prefix 8, alignmentId the horizontal and verticalAlign the vertical
 * alignment, wrapFlag and shrinkFlag 0 or 1, indentLevel the indent, rotation the text rotation as
 * stored (0 to 90 up, 91 to 180 down, 255 stacked), borderId the reading order, hiddenByte the
 * groups the format applies (see the APPLIES_* bits), flagsPrimary and flagsSecondary the two
 * border words and fillId the fill colour word of the record.
 */
public final class RecordStream extends BiffRecord {
    public static final short sid = 0xE0;

    /** Bits of hiddenByte: the groups of properties that the format applies. */
    public static final int APPLIES_FORMAT = 0x01;
    public static final int APPLIES_FONT = 0x02;
    public static final int APPLIES_ALIGNMENT = 0x04;
    public static final int APPLIES_BORDER = 0x08;
    public static final int APPLIES_FILL = 0x10;
    public static final int APPLIES_PROTECTION = 0x20;

    /** flagsPrimary: the four line styles, the left and right colours and the diagonals. */
    public static final BitField LEFT_STYLE = new BitField(0x0000000F);
    public static final BitField RIGHT_STYLE = new BitField(0x000000F0);
    public static final BitField TOP_STYLE = new BitField(0x00000F00);
    public static final BitField BOTTOM_STYLE = new BitField(0x0000F000);
    public static final BitField LEFT_COLOR = new BitField(0x007F0000);
    public static final BitField RIGHT_COLOR = new BitField(0x3F800000);
    /** Bit 1 of the direction is the line from top left to bottom right, bit 2 the other one. */
    public static final BitField DIAGONAL_DIRECTION = new BitField(0xC0000000);
    /** flagsSecondary: the top, bottom and diagonal colours, the diagonal style, the pattern. */
    public static final BitField TOP_COLOR = new BitField(0x0000007F);
    public static final BitField BOTTOM_COLOR = new BitField(0x00003F80);
    public static final BitField DIAGONAL_COLOR = new BitField(0x001FC000);
    public static final BitField DIAGONAL_STYLE = new BitField(0x01E00000);
    public static final BitField FILL_PATTERN = new BitField(0xFC000000);
    /** fillId: the pattern's foreground and background colours. */
    public static final BitField FILL_FOREGROUND = new BitField(0x007F);
    public static final BitField FILL_BACKGROUND = new BitField(0x3F80);

    private short parentXfId;
    private short fontId;
    private short fillId;
    private short borderId;
    private short numFmtId;
    private short alignmentId;
    private int flagsPrimary;
    private int flagsSecondary;
    private byte hiddenByte;
    private int indentLevel;
    private int rotation;
    private int wrapFlag;
    private int shrinkFlag;
    private int protectionCode;
    private int verticalAlign;

    public RecordStream() {
    }

    public RecordStream(LittleEndianInput in) {
        readFrom(in);
    }

    /**
     * Reads the 20 bytes of a BIFF8 XF record. The applied bits of a style mean the opposite of a
     * cell format's (a set bit leaves the group out), so they are turned round for it.
     */
    public final void readFrom(LittleEndianInput in) {
        this.fontId = (short) in.readUShort();
        this.numFmtId = (short) in.readUShort();
        int options = in.readUShort();
        this.protectionCode = options & 0x0F;
        this.parentXfId = (short) (options >> 4);
        int align = in.readUByte();
        this.alignmentId = (short) (align & 0x07);
        this.wrapFlag = (align >> 3) & 0x01;
        this.verticalAlign = (align >> 4) & 0x07;
        this.rotation = in.readUByte();
        int indent = in.readUByte();
        this.indentLevel = indent & 0x0F;
        this.shrinkFlag = (indent >> 4) & 0x01;
        this.borderId = (short) ((indent >> 6) & 0x03);
        int applied = (in.readUByte() >> 2) & 0x3F;
        this.hiddenByte = (byte) (getXfType() == 1 ? ~applied & 0x3F : applied);
        this.flagsPrimary = in.readInt();
        this.flagsSecondary = in.readInt();
        this.fillId = (short) in.readUShort();
    }

    public final void copyFrom(RecordStream other) {
        this.parentXfId = other.parentXfId;
        this.fontId = other.fontId;
        this.fillId = other.fillId;
        this.borderId = other.borderId;
        this.numFmtId = other.numFmtId;
        this.alignmentId = other.alignmentId;
        this.flagsPrimary = other.flagsPrimary;
        this.flagsSecondary = other.flagsSecondary;
        this.hiddenByte = other.hiddenByte;
        this.indentLevel = other.indentLevel;
        this.rotation = other.rotation;
        this.wrapFlag = other.wrapFlag;
        this.shrinkFlag = other.shrinkFlag;
        this.protectionCode = other.protectionCode;
        this.verticalAlign = other.verticalAlign;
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
        out.writeShort(this.fontId);
        out.writeShort(this.numFmtId);
        out.writeShort((this.protectionCode & 0x0F) | (this.parentXfId << 4));
        out.writeByte((this.alignmentId & 0x07) | (this.wrapFlag & 0x01) << 3 | (this.verticalAlign & 0x07) << 4);
        out.writeByte(this.rotation);
        out.writeByte((this.indentLevel & 0x0F) | (this.shrinkFlag & 0x01) << 4 | (this.borderId & 0x03) << 6);
        int applied = getXfType() == 1 ? ~this.hiddenByte & 0x3F : this.hiddenByte & 0x3F;
        out.writeByte(applied << 2);
        out.writeInt(this.flagsPrimary);
        out.writeInt(this.flagsSecondary);
        out.writeShort(this.fillId);
    }

    /**
     * 1 for a cell style format, 0 for a cell format.
     */
    public final short getXfType() {
        return (short) ((this.protectionCode & 0x04) != 0 ? 1 : 0);
    }

    public final void setXfType(short type) {
        this.protectionCode = type == 1 ? this.protectionCode | 0x04 : this.protectionCode & ~0x04;
    }

    public final void setLocked(boolean locked) {
        this.protectionCode = locked ? this.protectionCode | 0x01 : this.protectionCode & ~0x01;
    }

    public final void setHidden(boolean hidden) {
        this.protectionCode = hidden ? this.protectionCode | 0x02 : this.protectionCode & ~0x02;
    }

    public final void setQuotePrefix(boolean prefix) {
        this.protectionCode = prefix ? this.protectionCode | 0x08 : this.protectionCode & ~0x08;
    }

    private void setApplied(int group, boolean applied) {
        this.hiddenByte = (byte) (applied ? this.hiddenByte | group : this.hiddenByte & ~group);
    }

    public final void setFormatApplied(boolean applied) {
        setApplied(APPLIES_FORMAT, applied);
    }

    public final void setFontApplied(boolean applied) {
        setApplied(APPLIES_FONT, applied);
    }

    public final void setAlignmentApplied(boolean applied) {
        setApplied(APPLIES_ALIGNMENT, applied);
    }

    public final void setBorderApplied(boolean applied) {
        setApplied(APPLIES_BORDER, applied);
    }

    public final void setFillApplied(boolean applied) {
        setApplied(APPLIES_FILL, applied);
    }

    public final void setLeftBorderStyle(short style) {
        this.flagsPrimary = LEFT_STYLE.setValue(this.flagsPrimary, style);
    }

    public final void setRightBorderStyle(short style) {
        this.flagsPrimary = RIGHT_STYLE.setValue(this.flagsPrimary, style);
    }

    public final void setTopBorderStyle(short style) {
        this.flagsPrimary = TOP_STYLE.setValue(this.flagsPrimary, style);
    }

    public final void setBottomBorderStyle(short style) {
        this.flagsPrimary = BOTTOM_STYLE.setValue(this.flagsPrimary, style);
    }

    public final void setDiagonalBorderStyle(short style) {
        this.flagsSecondary = DIAGONAL_STYLE.setValue(this.flagsSecondary, style);
    }

    public final void setLeftBorderColor(int color) {
        this.flagsPrimary = LEFT_COLOR.setValue(this.flagsPrimary, toColorIndex(color));
    }

    public final void setRightBorderColor(int color) {
        this.flagsPrimary = RIGHT_COLOR.setValue(this.flagsPrimary, toColorIndex(color));
    }

    public final void setTopBorderColor(int color) {
        this.flagsSecondary = TOP_COLOR.setValue(this.flagsSecondary, toColorIndex(color));
    }

    public final void setBottomBorderColor(int color) {
        this.flagsSecondary = BOTTOM_COLOR.setValue(this.flagsSecondary, toColorIndex(color));
    }

    public final void setDiagonalBorderColor(int color) {
        this.flagsSecondary = DIAGONAL_COLOR.setValue(this.flagsSecondary, toColorIndex(color));
    }

    public final byte getDiagonalDirection() {
        return (byte) DIAGONAL_DIRECTION.getValue(this.flagsPrimary);
    }

    public final void setDiagonalDirection(byte direction) {
        this.flagsPrimary = DIAGONAL_DIRECTION.setValue(this.flagsPrimary, direction & 0x03);
    }

    public final void setFillPattern(short pattern) {
        this.flagsSecondary = FILL_PATTERN.setValue(this.flagsSecondary, pattern);
    }

    public final void setFillForegroundColor(int color) {
        this.fillId = (short) FILL_FOREGROUND.setValue(this.fillId, toColorIndex(color));
    }

    public final void setFillBackgroundColor(int color) {
        this.fillId = (short) FILL_BACKGROUND.setValue(this.fillId, toColorIndex(color));
    }

    /**
     * A palette index keeps its low seven bits. An opaque ARGB colour becomes the nearest entry of
     * the palette last set on PaletteMatcher, or the automatic colour 64 when none is set.
     */
    static int toColorIndex(int color) {
        if (PaletteMatcher.isTransparent(color)) {
            return color & 0x7F;
        }
        return PaletteMatcher.paletteRecord != null ? PaletteMatcher.nearestIndex(color) & 0x7F : 64;
    }

    public final short getParentXfId() {
        return this.parentXfId;
    }

    public final void setParentXfId(short parentXfId) {
        this.parentXfId = (short) (parentXfId & 0x0FFF);
    }

    public final short getFontId() {
        return this.fontId;
    }

    public final void setFontId(short fontId) {
        this.fontId = fontId;
    }

    public final short getFillId() {
        return this.fillId;
    }

    public final void setFillId(short fillId) {
        this.fillId = fillId;
    }

    public final short getBorderId() {
        return this.borderId;
    }

    public final void setBorderId(short borderId) {
        this.borderId = borderId;
    }

    public final short getNumFmtId() {
        return this.numFmtId;
    }

    public final void setNumFmtId(short numFmtId) {
        this.numFmtId = numFmtId;
    }

    public final short getAlignmentId() {
        return this.alignmentId;
    }

    public final void setAlignmentId(short alignmentId) {
        this.alignmentId = alignmentId;
    }

    public final int getFlagsPrimary() {
        return this.flagsPrimary;
    }

    public final void setFlagsPrimary(int flagsPrimary) {
        this.flagsPrimary = flagsPrimary;
    }

    public final int getFlagsSecondary() {
        return this.flagsSecondary;
    }

    public final void setFlagsSecondary(int flagsSecondary) {
        this.flagsSecondary = flagsSecondary;
    }

    public final byte getHiddenByte() {
        return this.hiddenByte;
    }

    public final void setHiddenByte(byte hiddenByte) {
        this.hiddenByte = hiddenByte;
    }

    public final int getIndentLevel() {
        return this.indentLevel;
    }

    public final void setIndentLevel(int indentLevel) {
        this.indentLevel = indentLevel;
    }

    public final int getRotation() {
        return this.rotation;
    }

    public final void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public final int getWrapFlag() {
        return this.wrapFlag;
    }

    public final void setWrapFlag(int wrapFlag) {
        this.wrapFlag = wrapFlag;
    }

    public final int getShrinkFlag() {
        return this.shrinkFlag;
    }

    public final void setShrinkFlag(int shrinkFlag) {
        this.shrinkFlag = shrinkFlag;
    }

    public final int getProtectionCode() {
        return this.protectionCode;
    }

    public final void setProtectionCode(int protectionCode) {
        this.protectionCode = protectionCode;
    }

    public final int getVerticalAlign() {
        return this.verticalAlign;
    }

    public final void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }
}
