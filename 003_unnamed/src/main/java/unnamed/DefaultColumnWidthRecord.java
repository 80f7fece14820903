package unnamed;

/**
 * The STANDARDWIDTH record (sid 0x99): the standard column width in 1/256 of a character.
 */
public final class DefaultColumnWidthRecord extends ShortRecord {
    public static final short sid = 0x99;

    public DefaultColumnWidthRecord(int width) {
        this.value = (short) width;
    }

    public DefaultColumnWidthRecord(LittleEndianInput in) {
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
