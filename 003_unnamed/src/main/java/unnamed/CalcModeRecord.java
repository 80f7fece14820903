package unnamed;

/**
 * The BOOKBOOL record (sid 0xDA): the workbook options, such as saving external link values.
 */
public final class CalcModeRecord extends ShortRecord {
    public static final short sid = 0xDA;

    public CalcModeRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final void setMode(short value) {
        this.value = value;
    }
}
