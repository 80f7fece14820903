package unnamed;

/**
 * The chart record IFMT (sid 0x104E): the number format, by its index in the workbook's format
 * table, of the axis or data labels whose block holds it.
 */
public final class ChartFormatRecord extends BiffRecord {
    public static final short sid = 0x104E;

    private short formatIndex;

    public ChartFormatRecord() {
    }

    public ChartFormatRecord(LittleEndianInput in) {
        this.formatIndex = in.readShort();
        in.skipRest();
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
        out.writeShort(this.formatIndex);
    }

    public final void setFormatIndex(short formatIndex) {
        this.formatIndex = formatIndex;
    }
}
