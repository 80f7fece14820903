/*
 * Keeps text style properties as a 16-bit flag word plus offsets, line spacing and paragraph
 * spacing, and converts to and from TextStyleRecord. Each boolean accessor tests or writes one bit
 * of flags through a shared static BitField mask, and every setter stores the result back into
 * flags. The record constructor reads the six values from a record and toProps writes the same six
 * into a new one.
 */
package unnamed;

public final class TextStyleProps {
    static final BitField flagBit1 = new BitField(1);
    static final BitField flagBit2 = new BitField(2);
    static final BitField flagBit4 = new BitField(4);
    static final BitField flagBit8 = new BitField(8);
    static final BitField flagBit16 = new BitField(16);
    static final BitField flagBit32 = new BitField(32);
    static final BitField flagBit64 = new BitField(64);
    static final BitField flagBit128 = new BitField(128);
    static final BitField flagBit256 = new BitField(256);
    static final BitField flagBit512 = new BitField(512);
    static final BitField flagBit1024 = new BitField(1024);
    static final BitField flagBit2048 = new BitField(2048);
    /**
     * 182 = 128 + 32 + 16 + 4 + 2, so a fresh instance starts with exactly the mask bits read by
     * isStrikethrough, isLocked, isUnderline, isUnderlined and isItalic.
     */
    short flags = 182;
    int offsetX = 0;
    int offsetY = 0;
    /**
     * 64 is also the value the record constructor substitutes for the 32767 sentinel; spaceBefore
     * starts at 100 and spaceAfter at 0.
     */
    int lineSpacing = 64;
    short spaceBefore = 100;
    short spaceAfter = 0;

    public TextStyleProps() {
    }

    /**
     * Copies every value with no range check, so a record reporting line spacing 32767 gives 64
     * here while 0 or a negative value is kept unchanged.
     */
    public TextStyleProps(TextStyleRecord props) {
        this.flags = props.getFlags();
        this.offsetX = props.getOffsetX();
        this.offsetY = props.getOffsetY();
        this.lineSpacing = props.getLineSpacing();
        // 32767 marks an unset line spacing; fall back to the default
        if (this.lineSpacing == 32767) {
            this.lineSpacing = 64;
        }

        this.spaceBefore = props.getSpaceBefore();
        this.spaceAfter = props.getSpaceAfter();
    }

    /**
     * Uses isAllSet where the other getters use isSet; mask 32 holds a single bit.
     */
    public final boolean isLocked() {
        return flagBit32.isAllSet(this.flags);
    }

    public final int getLineSpacing() {
        return this.lineSpacing;
    }

    public final boolean isStrikethrough() {
        return flagBit128.isSet(this.flags);
    }

    /**
     * Reads bit 16, while isUnderlined reads bit 4; the names differ only by a suffix, so getter
     * and setter must come from the same pair.
     */
    public final boolean isUnderline() {
        return flagBit16.isSet(this.flags);
    }

    public final boolean isBold() {
        return flagBit8.isSet(this.flags);
    }

    /**
     * Builds a fresh record on each call, so later changes here do not reach a record already
     * returned. A record read with 32767 comes back with 64, not the sentinel.
     */
    public final TextStyleRecord toProps() {
        TextStyleRecord props = new TextStyleRecord();
        props.setFlags(this.flags);
        props.setOffsetX(this.offsetX);
        props.setOffsetY(this.offsetY);
        props.setLineSpacing(this.lineSpacing);
        props.setSpaceBefore(this.spaceBefore);
        props.setSpaceAfter(this.spaceAfter);
        return props;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    public final boolean isItalic() {
        return flagBit2.isSet(this.flags);
    }

    public final boolean isUnderlined() {
        return flagBit4.isSet(this.flags);
    }

    public final void setLocked(boolean flag) {
        this.flags = flagBit32.setShortBoolean(this.flags, flag);
    }

    public final void setStrikethrough(boolean flag) {
        this.flags = flagBit128.setShortBoolean(this.flags, flag);
    }

    public final boolean isSelected() {
        return flagBit512.isSet(this.flags);
    }

    public final void setUnderline(boolean flag) {
        this.flags = flagBit16.setShortBoolean(this.flags, flag);
    }

    public final void setBold(boolean flag) {
        this.flags = flagBit8.setShortBoolean(this.flags, flag);
    }

    /**
     * Bit 256 has no getter in this class; its state shows only in the flags written by toProps.
     */
    public final void setWrapped(boolean flag) {
        this.flags = flagBit256.setShortBoolean(this.flags, flag);
    }

    public final void setItalic(boolean flag) {
        this.flags = flagBit2.setShortBoolean(this.flags, flag);
    }

    public final void setUnderlined(boolean flag) {
        this.flags = flagBit4.setShortBoolean(this.flags, flag);
    }

    /**
     * Stores any value unchanged, including 32767, which toProps writes out and a later record
     * constructor would turn into 64.
     */
    public final void setLineSpacing(int n) {
        this.lineSpacing = n;
    }

    /**
     * Writes the same value into both bit 512 and bit 1024, while isSelected reads only bit 512;
     * the two writes are independent, so their order does not matter.
     */
    public final void setSelected(boolean flag) {
        this.flags = flagBit512.setShortBoolean(this.flags, flag);
        this.flags = flagBit1024.setShortBoolean(this.flags, flag);
    }

    public final void setOffsetX(int n) {
        this.offsetX = n;
    }

    public final void setOffsetY(int n) {
        this.offsetY = n;
    }
}
