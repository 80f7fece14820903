package unnamed;

/**
 * A font of the workbook: height in twips, weight, italic and strikeout, colour (a palette index
 * or an opaque ARGB value), escapement, underline, family, character set and name. The values
 * live in the undoable TextBoxRecord atom as the FONT record (ChartNode) stores them: left the
 * height, top the option bits (2 italic, 8 strikeout), offset the colour, right the weight,
 * bottom the escapement, style the underline, width the family, height the character set and
 * text the name.
 */
public final class CharStyle extends UndoAction<TextBoxRecord> implements FontInfo {
    private static final int ITALIC = 0x02;
    private static final int STRIKEOUT = 0x08;

    /**
     * Arial, 10 points, normal weight, automatic colour.
     */
    public CharStyle() {
        super(new TextBoxRecord());
        getAtom().left = 200;
        getAtom().offset = 0x7FFF;
        getAtom().right = 400;
        getAtom().text = "Arial";
    }

    public CharStyle(CharStyle source) {
        super((TextBoxRecord) source.getAtom().snapshot());
    }

    /**
     * The font of a FONT record read from a workbook.
     */
    public CharStyle(ChartNode record) {
        super(new TextBoxRecord());
        TextBoxRecord atom = getAtom();
        atom.left = record.getFontHeight();
        atom.top = record.getOptions();
        atom.offset = record.getColor();
        atom.right = record.getBoldWeight();
        atom.bottom = record.getTypeOffset();
        atom.style = record.getUnderline();
        atom.width = record.getFamily();
        atom.height = record.getCharSet();
        atom.text = record.getFontName();
    }

    public final void writeTo(ChartNode record) {
        getAtom().writeTo(record);
    }

    /**
     * Twips: 20 to a point.
     */
    public final short getFontHeight() {
        return getAtom().left;
    }

    public final void setFontHeight(short height) {
        record();
        getAtom().left = height;
    }

    /**
     * 400 normal, 700 bold.
     */
    public final short getBoldWeight() {
        return getAtom().right;
    }

    public final void setBoldWeight(short weight) {
        record();
        getAtom().right = weight;
    }

    public final boolean isItalic() {
        return (getAtom().top & ITALIC) != 0;
    }

    public final void setItalic(boolean italic) {
        record();
        getAtom().top = (short) (italic ? getAtom().top | ITALIC : getAtom().top & ~ITALIC);
    }

    public final boolean isStrikeout() {
        return (getAtom().top & STRIKEOUT) != 0;
    }

    public final void setStrikeout(boolean strikeout) {
        record();
        getAtom().top = (short) (strikeout ? getAtom().top | STRIKEOUT : getAtom().top & ~STRIKEOUT);
    }

    /**
     * A palette index (0x7FFF automatic) or an opaque ARGB value.
     */
    public final int getColor() {
        return getAtom().offset;
    }

    public final void setColor(int color) {
        record();
        getAtom().offset = color;
    }

    /**
     * 0 none, 1 superscript, 2 subscript.
     */
    public final short getEscapement() {
        return getAtom().bottom;
    }

    public final void setEscapement(short escapement) {
        record();
        getAtom().bottom = escapement;
    }

    /**
     * 0 none, 1 single, 2 double, 0x21 single accounting, 0x22 double accounting.
     */
    public final byte getUnderline() {
        return getAtom().style;
    }

    public final void setUnderline(byte underline) {
        record();
        getAtom().style = underline;
    }

    public final byte getFamily() {
        return getAtom().width;
    }

    public final void setFamily(byte family) {
        record();
        getAtom().width = family;
    }

    public final byte getCharset() {
        return getAtom().height;
    }

    public final void setCharset(byte charset) {
        record();
        getAtom().height = charset;
    }

    public final String getFontName() {
        return getAtom().text;
    }

    public final void setFontName(String name) {
        record();
        getAtom().text = name;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof CharStyle && getAtom().equals(((CharStyle) other).getAtom());
    }

    @Override
    public final int hashCode() {
        TextBoxRecord atom = getAtom();
        return ((atom.left * 31 + atom.right) * 31 + atom.offset) * 31 + atom.text.hashCode();
    }
}
