/*
 * Undoable set of sheet style attributes. Every getter and setter works on the current
 * StyleAttributesData atom from UndoAction. Each setter calls record first unless its flag says a
 * transaction is open. The fields declared here live outside the atom, so
 * StyleAttributesData.snapshot never copies them.
 */
package unnamed;

final class SheetProperties extends UndoAction<StyleAttributesData> {
    /**
     * None of these fields is read or written by the methods of this class; they keep their
     * initial values unless other code assigns them.
     */
    public String name;
    public boolean hidden = false;
    public byte outlineLevel = 0;
    public FreezeInfo position = null;
    public int defaultWidth = 65;
    TextStyleProps margins = new TextStyleProps();
    short zoom = 1;
    short scale = 1;
    short scaleLevel = 1;
    short printScale = 100;
    short orientation = 1;
    boolean gridlines = false;
    double tolerance = 0.001;
    boolean autoFit = true;
    boolean visible = true;

    public SheetProperties() {
        // Starts from a fresh StyleAttributesData holding its default values.
        super(new StyleAttributesData());
    }

    /**
     * Every setter follows one rule: outside a transaction record runs before the write,
     * and inside one the current atom is written as it is. Passing the wrong flag changes which
     * atom receives the value.
     */
    public final void setColor(int newColor, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).color = newColor;
    }

    /**
     * The value setters and the object setters below store what they are given; setFontData,
     * setShadow and setBorderStyle keep the passed reference without cloning it.
     */
    public final void setBorderWidth(int newWidth, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).borderWidth = newWidth;
    }

    public final void setFontSize(int newSize, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).fontSize = newSize;
    }

    public final void setFontData(SelectionHandle2 newFont, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).fontData = newFont;
    }

    public final void setShadow(AutoFilterState newShadow, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).shadow = newShadow;
    }

    public final void setBorderStyle(ProtectionState newStyle, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).borderStyle = newStyle;
    }

    /**
     * Getters read whichever atom getAtom returns at call time. getShadow, getBorderStyle and
     * getFontData hand out that atom's own objects, not copies.
     */
    public final int getFontSize() {
        return ((StyleAttributesData) getAtom()).fontSize;
    }

    public final boolean isBold() {
        return ((StyleAttributesData) getAtom()).bold;
    }

    public final int getBorderWidth() {
        return ((StyleAttributesData) getAtom()).borderWidth;
    }

    public final boolean isItalic() {
        return ((StyleAttributesData) getAtom()).italic;
    }

    public final boolean isUnderlined() {
        return ((StyleAttributesData) getAtom()).underlined;
    }

    public final boolean isStrikethrough() {
        return ((StyleAttributesData) getAtom()).strikethrough;
    }

    public final AutoFilterState getShadow() {
        return ((StyleAttributesData) getAtom()).shadow;
    }

    public final ProtectionState getBorderStyle() {
        return ((StyleAttributesData) getAtom()).borderStyle;
    }

    public final SelectionHandle2 getFontData() {
        return ((StyleAttributesData) getAtom()).fontData;
    }

    public final int getColor() {
        return ((StyleAttributesData) getAtom()).color;
    }

    public final void setBold(boolean newBold, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).bold = newBold;
    }

    public final void setItalic(boolean newItalic, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).italic = newItalic;
    }

    public final void setUnderlined(boolean newUnderlined, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).underlined = newUnderlined;
    }

    public final void setStrikethrough(boolean newStrikethrough, boolean inTransaction) {
        if (!inTransaction) {
            record();
        }
        ((StyleAttributesData) getAtom()).strikethrough = newStrikethrough;
    }
}
