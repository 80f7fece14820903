package unnamed;

/**
 * The DEFCOLWIDTH record (sid 0x55): the default column width in characters.
 */
public final class DefaultRowHeightRecord extends BiffRecord {
    public static final short sid = 0x55;

    private short defaultHeight;

    public DefaultRowHeightRecord() {
    }

    public DefaultRowHeightRecord(LittleEndianInput in) {
        this.defaultHeight = in.readShort();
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
        out.writeShort(this.defaultHeight);
    }

    public final short getDefaultHeight() {
        return this.defaultHeight;
    }

    public final void setDefaultHeight(short defaultHeight) {
        this.defaultHeight = defaultHeight;
    }
}
