package unnamed;

/**
 * The GRIDSET record (sid 0x82): whether the user changed the print gridlines setting.
 */
public final class ColumnHeadersRecord extends BooleanRecord {
    public static final short sid = 0x82;

    public ColumnHeadersRecord(boolean showColumnHeaders) {
        super(showColumnHeaders);
    }

    public ColumnHeadersRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isShowColumnHeaders() {
        return this.value;
    }
}
