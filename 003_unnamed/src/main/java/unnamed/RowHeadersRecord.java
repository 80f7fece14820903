package unnamed;

/**
 * The SAVERECALC record (sid 0x5F): whether formulas are recalculated before saving.
 */
public final class RowHeadersRecord extends BooleanRecord {
    public static final short sid = 0x5F;

    public RowHeadersRecord(boolean showRowHeaders) {
        super(showRowHeaders);
    }

    public RowHeadersRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isShowRowHeaders() {
        return this.value;
    }
}
