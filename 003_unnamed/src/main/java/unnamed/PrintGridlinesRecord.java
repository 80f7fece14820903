package unnamed;

/**
 * The HCENTER record (sid 0x83): whether the sheet is centred across the page when printed.
 */
public final class PrintGridlinesRecord extends BooleanRecord {
    public static final short sid = 0x83;

    public PrintGridlinesRecord() {
    }

    public PrintGridlinesRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isPrintGridlines() {
        return this.value;
    }

    public final void setPrintGridlines(boolean printGridlines) {
        this.value = printGridlines;
    }
}
