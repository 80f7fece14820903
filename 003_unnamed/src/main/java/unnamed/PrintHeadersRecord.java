package unnamed;

/**
 * The VCENTER record (sid 0x84): whether the sheet is centred down the page when printed.
 */
public final class PrintHeadersRecord extends BooleanRecord {
    public static final short sid = 0x84;

    public PrintHeadersRecord() {
    }

    public PrintHeadersRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isPrintHeaders() {
        return this.value;
    }

    public final void setPrintHeaders(boolean printHeaders) {
        this.value = printHeaders;
    }
}
