package unnamed;

/**
 * The STANDARDWIDTH record (sid 0x99): the standard column width in 1/256 of a character.
 */
public final class StandardWidthRecord extends ShortRecord {
    public static final short sid = 0x99;

    public StandardWidthRecord(int width) {
        this.value = (short) width;
    }

    public StandardWidthRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final int getWidth() {
        return this.value & 0xFFFF;
    }
}
