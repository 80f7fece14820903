package unnamed;

/**
 * The BOOKBOOL record (sid 0xDA): the workbook options, such as saving external link values.
 */
public final class CalcModeRecord extends BiffRecord {
    public static final short sid = 0xDA;

    private short value;

    public CalcModeRecord() {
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
        out.writeShort(this.value);
    }

    public final void setMode(short value) {
        this.value = value;
    }
}
