package unnamed;

/**
 * The PRINTHEADERS record (sid 0x2A): whether row and column headings are printed.
 */
public final class VisibleRecord extends BooleanRecord {
    public static final short sid = 0x2A;

    public VisibleRecord() {
    }

    public VisibleRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isVisible() {
        return this.value;
    }

    public final void setVisible(boolean visible) {
        this.value = visible;
    }
}
