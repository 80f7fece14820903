package unnamed;

/**
 * The chart record FONTX (sid 0x1026): the index of the font of the text before it.
 */
public final class FontIndexRecord extends ShortRecord {
    public static final short sid = 0x1026;

    public FontIndexRecord() {
    }

    public FontIndexRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getFontIndex() {
        return this.value;
    }

    public final void setIndex(short fontIndex) {
        this.value = fontIndex;
    }
}
