/*
 * Packs a style index into the low 12 bits of a field (mask 4095) and a flag into bit 15 (mask
 * 32768), so the two never overlap. The flag decides whether level and offset or the name are
 * valid, and writeTo copies only that group into a BuiltinStyleNames slot.
 */
package unnamed;

public final class StyleRef {
    private static final BitField indexMask = new BitField(4095);
    private static final BitField flagMask = new BitField(32768);
    int styleIndex;
    int level;
    int offset;
    String name;

    /**
     * Stores the index through flagMask.setBits. writeTo and hasName test that flag to choose the
     * level/offset group.
     */
    public StyleRef(int styleIndex, int level, int offset) {
        assert styleIndex >= 0 && styleIndex <= 4095;
        assert level >= 0 && level <= 7;
        this.styleIndex = flagMask.setBits(styleIndex);
        this.level = level;
        this.offset = offset;
        this.name = null;
    }

    /**
     * The index is stored without the flag, so writeTo copies only the name. level and offset are
     * left at -1.
     */
    public StyleRef(int styleIndex, String name) {
        assert styleIndex >= 0 && styleIndex <= 4095;
        this.styleIndex = styleIndex;
        this.level = -1;
        this.offset = -1;
        this.name = name;
    }

    /**
     * Copies the slot's style index as is, without masking or checking its range.
     */
    public StyleRef(BuiltinStyleNames slot) {
        this.styleIndex = slot.getStyleIndex();
        this.level = slot.getLevel();
        this.offset = slot.getOffset();
        this.name = slot.getName();
    }

    public final void writeTo(BuiltinStyleNames slot) {
        slot.setStyleIndex(indexMask.getValue(this.styleIndex));
        if(flagMask.isSet(this.styleIndex)) {
            slot.setLevel(this.level);
            slot.setOffset(this.offset);
        } else {
            slot.setName(this.name);
        }
    }

    public final short getStyleIndex() {
        return (short)indexMask.getValue(this.styleIndex);
    }

    /**
     * Returns true when the flag is set, which the level/offset constructor does.
     */
    public final boolean hasName() {
        return flagMask.isSet(this.styleIndex);
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * Only the low 12 bits are replaced, and the flag in bit 15 keeps its value.
     */
    public final void setStyleIndex(short styleIndex) {
        this.styleIndex = indexMask.setValue(this.styleIndex, styleIndex);
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
