package unnamed;

/**
 * The HCENTER record (sid 0x83): whether the sheet is centred across the page when printed.
 */
public final class PrintGridlinesRecord extends BiffRecord {
    public static final short sid = 0x83;

    private boolean printGridlines;

    public PrintGridlinesRecord() {
    }

    public PrintGridlinesRecord(LittleEndianInput in) {
        this.printGridlines = in.readUShort() != 0;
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
        out.writeShort(this.printGridlines ? 1 : 0);
    }

    public final boolean isPrintGridlines() {
        return this.printGridlines;
    }

    public final void setPrintGridlines(boolean printGridlines) {
        this.printGridlines = printGridlines;
    }
}
