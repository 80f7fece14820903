package unnamed;

/**
 * A cell format (XF) of the workbook: protection, alignment, borders, fill, number format and
 * font of a cell or of a cell style, with the groups it applies. The values live in the undoable
 * XfProperties atom, packed as the XF record (RecordStream) stores them; the font and the format
 * string are cached on the atom by WorkbookStyles.getXf. Rotation is given in degrees, -90 to 90,
 * or 255 for stacked text.
 */
public class Cell3 extends UndoAction<XfProperties> {

    public Cell3() {
        super(new XfProperties());
    }

    public Cell3(RecordStream record) {
        super(new XfProperties());
        getAtom().readFrom(record);
    }

    /**
     * A cell format with default values (locked, bottom aligned, automatic fill colours) and a
     * default font of its own, for merging selected properties into other formats.
     */
    public static Cell3 createDefault() {
        Cell3 xf = new Cell3();
        xf.setLocked(true);
        xf.setVerticalAlignment((short) 2);
        xf.setFillForegroundColor(64);
        xf.setFillBackgroundColor(65);
        xf.setFont(new CharStyle());
        return xf;
    }

    /**
     * A copy with its own font.
     */
    public static Cell3 copy(Cell3 source) {
        Cell3 xf = new Cell3();
        xf.getAtom().copyDeepFrom(source.getAtom());
        return xf;
    }

    /**
     * The style record of a built-in style: 0 Normal, 16 Comma, 17 Comma [0], 18 Currency,
     * 19 Currency [0], 20 Percent. Only Normal applies every group; the others apply their number
     * format alone.
     */
    public static RecordStream builtinStyleRecord(int index) {
        RecordStream record = new RecordStream();
        record.setXfType((short) 1);
        record.setParentXfId((short) 0x0FFF);
        record.setLocked(true);
        record.setVerticalAlign(2);
        record.setFillForegroundColor(64);
        record.setFillBackgroundColor(65);
        if (index == 0) {
            record.setHiddenByte((byte) 0x3F);
            return record;
        }
        record.setFontId((short) 1);
        record.setFormatApplied(true);
        switch (index) {
            case 16:
                record.setNumFmtId((short) 43);
                break;
            case 17:
                record.setNumFmtId((short) 41);
                break;
            case 18:
                record.setNumFmtId((short) 44);
                break;
            case 19:
                record.setNumFmtId((short) 42);
                break;
            default:
                record.setNumFmtId((short) 9);
                break;
        }
        return record;
    }

    final XfProperties getBaseProperties() {
        return getAtom();
    }

    public final void writeTo(RecordStream record) {
        getAtom().writeTo(record);
    }

    private void setProtectionBit(int bit, boolean set) {
        record();
        getAtom().protectionCode = set ? getAtom().protectionCode | bit : getAtom().protectionCode & ~bit;
    }

    private boolean applies(int group) {
        return (getAtom().hiddenByte & group) != 0;
    }

    private void setApplied(int group, boolean applied) {
        record();
        getAtom().hiddenByte = (byte) (applied ? getAtom().hiddenByte | group : getAtom().hiddenByte & ~group);
    }

    private void setPrimary(BitField field, int value) {
        record();
        getAtom().flagsPrimary = field.setValue(getAtom().flagsPrimary, value);
    }

    private void setSecondary(BitField field, int value) {
        record();
        getAtom().flagsSecondary = field.setValue(getAtom().flagsSecondary, value);
    }

    public final boolean isLocked() {
        return (getAtom().protectionCode & 0x01) != 0;
    }

    public final void setLocked(boolean locked) {
        setProtectionBit(0x01, locked);
    }

    public final boolean isHidden() {
        return (getAtom().protectionCode & 0x02) != 0;
    }

    public final void setHidden(boolean hidden) {
        setProtectionBit(0x02, hidden);
    }

    /**
     * 1 for a cell style format, 0 for a cell format.
     */
    public final short getXfType() {
        return (short) ((getAtom().protectionCode & 0x04) != 0 ? 1 : 0);
    }

    public final void setXfType(short type) {
        setProtectionBit(0x04, type == 1);
    }

    public final boolean isQuotePrefix() {
        return (getAtom().protectionCode & 0x08) != 0;
    }

    public final void setQuotePrefix(boolean prefix) {
        setProtectionBit(0x08, prefix);
    }

    public final short getParentIndex() {
        return getAtom().parentXfId;
    }

    public final boolean isFormatApplied() {
        return applies(RecordStream.APPLIES_FORMAT);
    }

    public final void setFormatApplied(boolean applied) {
        setApplied(RecordStream.APPLIES_FORMAT, applied);
    }

    public final boolean isFontApplied() {
        return applies(RecordStream.APPLIES_FONT);
    }

    public final void setFontApplied(boolean applied) {
        setApplied(RecordStream.APPLIES_FONT, applied);
    }

    public final boolean isAlignmentApplied() {
        return applies(RecordStream.APPLIES_ALIGNMENT);
    }

    public final void setAlignmentApplied(boolean applied) {
        setApplied(RecordStream.APPLIES_ALIGNMENT, applied);
    }

    public final boolean isBorderApplied() {
        return applies(RecordStream.APPLIES_BORDER);
    }

    public final void setBorderApplied(boolean applied) {
        setApplied(RecordStream.APPLIES_BORDER, applied);
    }

    public final boolean isFillApplied() {
        return applies(RecordStream.APPLIES_FILL);
    }

    public final void setFillApplied(boolean applied) {
        setApplied(RecordStream.APPLIES_FILL, applied);
    }

    public final boolean isProtectionApplied() {
        return applies(RecordStream.APPLIES_PROTECTION);
    }

    public final void setProtectionApplied(boolean applied) {
        setApplied(RecordStream.APPLIES_PROTECTION, applied);
    }

    /**
     * 0 general, 1 left, 2 centre, 3 right, 4 fill, 5 justify, 6 centre across selection,
     * 7 distributed.
     */
    public final short getHorizontalAlignment() {
        return getAtom().alignmentId;
    }

    public final void setHorizontalAlignment(short alignment) {
        record();
        getAtom().alignmentId = alignment;
    }

    /**
     * 0 top, 1 centre, 2 bottom, 3 justify, 4 distributed.
     */
    public final short getVerticalAlignment() {
        return (short) getAtom().verticalAlign;
    }

    public final void setVerticalAlignment(short alignment) {
        record();
        getAtom().verticalAlign = alignment;
    }

    public final short getIndent() {
        return (short) getAtom().indentLevel;
    }

    public final void setIndent(short indent) {
        record();
        getAtom().indentLevel = indent;
    }

    public final boolean isWrapText() {
        return getAtom().wrapFlag != 0;
    }

    public final void setWrapText(boolean wrap) {
        record();
        getAtom().wrapFlag = wrap ? 1 : 0;
    }

    public final boolean isShrinkToFit() {
        return getAtom().shrinkFlag != 0;
    }

    public final void setShrinkToFit(boolean shrink) {
        record();
        getAtom().shrinkFlag = shrink ? 1 : 0;
    }

    /**
     * Degrees, positive upwards and negative downwards, or 255 for stacked text.
     */
    public final short getRotation() {
        int stored = getAtom().rotation;
        return (short) (stored > 90 && stored <= 180 ? 90 - stored : stored);
    }

    public final void setRotation(short rotation) {
        record();
        getAtom().rotation = rotation < 0 ? 90 - rotation : rotation;
    }

    public final short getLeftBorderStyle() {
        return (short) RecordStream.LEFT_STYLE.getValue(getAtom().flagsPrimary);
    }

    public final void setLeftBorderStyle(short style) {
        setPrimary(RecordStream.LEFT_STYLE, style);
    }

    public final short getRightBorderStyle() {
        return (short) RecordStream.RIGHT_STYLE.getValue(getAtom().flagsPrimary);
    }

    public final void setRightBorderStyle(short style) {
        setPrimary(RecordStream.RIGHT_STYLE, style);
    }

    public final short getTopBorderStyle() {
        return (short) RecordStream.TOP_STYLE.getValue(getAtom().flagsPrimary);
    }

    public final void setTopBorderStyle(short style) {
        setPrimary(RecordStream.TOP_STYLE, style);
    }

    public final short getBottomBorderStyle() {
        return (short) RecordStream.BOTTOM_STYLE.getValue(getAtom().flagsPrimary);
    }

    public final void setBottomBorderStyle(short style) {
        setPrimary(RecordStream.BOTTOM_STYLE, style);
    }

    public final short getDiagonalStyle() {
        return (short) RecordStream.DIAGONAL_STYLE.getValue(getAtom().flagsSecondary);
    }

    public final void setDiagonalStyle(short style) {
        setSecondary(RecordStream.DIAGONAL_STYLE, style);
    }

    /**
     * Bit 1: the line from top left to bottom right; bit 2: from bottom left to top right.
     */
    public final byte getDiagonalDirection() {
        return (byte) RecordStream.DIAGONAL_DIRECTION.getValue(getAtom().flagsPrimary);
    }

    public final void setDiagonalDirection(byte direction) {
        setPrimary(RecordStream.DIAGONAL_DIRECTION, direction & 0x03);
    }

    public final short getLeftBorderColor() {
        return (short) RecordStream.LEFT_COLOR.getValue(getAtom().flagsPrimary);
    }

    public final void setLeftBorderColor(short color) {
        setPrimary(RecordStream.LEFT_COLOR, RecordStream.toColorIndex(color));
    }

    public final short getRightBorderColor() {
        return (short) RecordStream.RIGHT_COLOR.getValue(getAtom().flagsPrimary);
    }

    public final void setRightBorderColor(short color) {
        setPrimary(RecordStream.RIGHT_COLOR, RecordStream.toColorIndex(color));
    }

    public final short getTopBorderColor() {
        return (short) RecordStream.TOP_COLOR.getValue(getAtom().flagsSecondary);
    }

    public final void setTopBorderColor(short color) {
        setSecondary(RecordStream.TOP_COLOR, RecordStream.toColorIndex(color));
    }

    public final short getBottomBorderColor() {
        return (short) RecordStream.BOTTOM_COLOR.getValue(getAtom().flagsSecondary);
    }

    public final void setBottomBorderColor(short color) {
        setSecondary(RecordStream.BOTTOM_COLOR, RecordStream.toColorIndex(color));
    }

    public final short getDiagonalBorderColor() {
        return (short) RecordStream.DIAGONAL_COLOR.getValue(getAtom().flagsSecondary);
    }

    /**
     * True when any of the five lines has a style.
     */
    public final boolean hasBorderStyle() {
        return getLeftBorderStyle() != 0 || getRightBorderStyle() != 0 || getTopBorderStyle() != 0
                || getBottomBorderStyle() != 0 || (getDiagonalStyle() != 0 && getDiagonalDirection() != 0);
    }

    /**
     * The borders as a table entry of the styles part.
     */
    public final BorderData getBorder() {
        BorderData border = new BorderData();
        border.setLeftStyle(getLeftBorderStyle());
        border.setRightStyle(getRightBorderStyle());
        border.setTopStyle(getTopBorderStyle());
        border.setBottomStyle(getBottomBorderStyle());
        border.setDiagonalStyle(getDiagonalStyle());
        border.setLeftColor(getLeftBorderColor());
        border.setRightColor(getRightBorderColor());
        border.setTopColor(getTopBorderColor());
        border.setBottomColor(getBottomBorderColor());
        border.setDiagonalColor(getDiagonalBorderColor());
        border.setDiagonalDown((getDiagonalDirection() & 1) != 0);
        border.setDiagonalUp((getDiagonalDirection() & 2) != 0);
        return border;
    }

    /**
     * 0 none, 1 solid, 2 to 18 the patterns.
     */
    public final short getFillPattern() {
        return (short) RecordStream.FILL_PATTERN.getValue(getAtom().flagsSecondary);
    }

    public final void setFillPattern(short pattern) {
        setSecondary(RecordStream.FILL_PATTERN, pattern);
    }

    public final boolean hasFillStyle() {
        return getFillPattern() != 0;
    }

    /**
     * The colour of a solid fill, or of the pattern's dots.
     */
    public final int getFillForegroundColor() {
        return RecordStream.FILL_FOREGROUND.getValue(getAtom().fillId);
    }

    public final void setFillForegroundColor(int color) {
        record();
        getAtom().fillId = (short) RecordStream.FILL_FOREGROUND.setValue(getAtom().fillId, RecordStream.toColorIndex(color));
    }

    public final int getFillBackgroundColor() {
        return RecordStream.FILL_BACKGROUND.getValue(getAtom().fillId);
    }

    public final void setFillBackgroundColor(int color) {
        record();
        getAtom().fillId = (short) RecordStream.FILL_BACKGROUND.setValue(getAtom().fillId, RecordStream.toColorIndex(color));
    }

    /**
     * The fill as a table entry of the styles part.
     */
    public final Color3 getFill() {
        Color3 fill = new Color3();
        fill.setPattern(getFillPattern());
        fill.setForegroundColor(getFillForegroundColor());
        fill.setBackgroundColor(getFillBackgroundColor());
        return fill;
    }

    public final short getFontIndex() {
        return getAtom().fontId;
    }

    public final void setFontIndex(short index) {
        record();
        getAtom().fontId = index;
    }

    /**
     * The font cached by WorkbookStyles.getXf, or the one set on a format built for merging.
     */
    public final CharStyle getFont() {
        return getAtom().font;
    }

    public final void setFont(CharStyle font) {
        record();
        getAtom().font = font;
    }

    public final short getFormatIndex() {
        return getAtom().numFmtId;
    }

    public final void setFormatIndex(short index) {
        record();
        getAtom().numFmtId = index;
    }

    /**
     * The number format code, or null until it is looked up from the index.
     */
    public final String getFormatString() {
        return getAtom().name;
    }

    public final void setFormatString(String format) {
        record();
        getAtom().name = format;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Cell3 && getAtom().equals(((Cell3) other).getAtom());
    }

    @Override
    public int hashCode() {
        XfProperties p = getAtom();
        return ((p.fontId * 31 + p.numFmtId) * 31 + p.flagsPrimary) * 31 + p.flagsSecondary + p.protectionCode;
    }
}
