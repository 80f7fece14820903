package unnamed;

/**
 * The STANDARDWIDTH record (sid 0x99): the standard column width in 1/256 of a character.
 */
public final class DefaultColumnWidthRecord extends BiffRecord {
    public static final short sid = 0x99;

    private int width;

    public DefaultColumnWidthRecord(int width) {
        this.width = width;
    }

    public DefaultColumnWidthRecord(LittleEndianInput in) {
        this.width = in.readUShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.width);
    }

    public final int getWidth() {
        return this.width;
    }
}
