package unnamed;

/**
 * The TEMPLATE record (sid 0x60): marks the workbook as a template. It has no data.
 */
public final class TemplateRecord extends BiffRecord {
    public static final short sid = 0x60;

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 0;
    }

    @Override
    protected final void writeData(DataRecord out) {
    }
}
