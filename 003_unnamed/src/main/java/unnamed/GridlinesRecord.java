package unnamed;

/**
 * The ITERATION record (sid 0x11): whether iterative calculation is on.
 */
public final class GridlinesRecord extends BooleanRecord {
    public static final short sid = 0x11;

    public GridlinesRecord(boolean showGridlines) {
        super(showGridlines);
    }

    public GridlinesRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isShowGridlines() {
        return this.value;
    }
}
