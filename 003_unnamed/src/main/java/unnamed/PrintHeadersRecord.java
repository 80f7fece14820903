package unnamed;

/**
 * The VCENTER record (sid 0x84): whether the sheet is centred down the page when printed.
 */
public final class PrintHeadersRecord extends BiffRecord {
    public static final short sid = 0x84;

    private boolean printHeaders;

    public PrintHeadersRecord() {
    }

    public PrintHeadersRecord(LittleEndianInput in) {
        this.printHeaders = in.readUShort() != 0;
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
        out.writeShort(this.printHeaders ? 1 : 0);
    }

    public final boolean isPrintHeaders() {
        return this.printHeaders;
    }

    public final void setPrintHeaders(boolean printHeaders) {
        this.printHeaders = printHeaders;
    }
}
