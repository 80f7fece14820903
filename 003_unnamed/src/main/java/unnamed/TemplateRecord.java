package unnamed;

/**
 * The TEMPLATE record (sid 0x60): marks the workbook as a template. It has no data.
 */
public final class TemplateRecord extends NoDataRecord {
    public static final short sid = 0x60;

    @Override
    public final short getSid() {
        return sid;
    }
}
