package unnamed;

/**
 * The PRINTGRIDLINES record (sid 0x2B): whether gridlines are printed.
 */
public final class PrintGridlinesRecord extends BooleanRecord {
    public static final short sid = 0x2B;

    public PrintGridlinesRecord() {
    }

    public PrintGridlinesRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isActive() {
        return this.value;
    }

    public final void setActive(boolean active) {
        this.value = active;
    }
}
