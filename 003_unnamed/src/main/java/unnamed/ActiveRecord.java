package unnamed;

/**
 * The PRINTGRIDLINES record (sid 0x2B): whether gridlines are printed.
 */
public final class ActiveRecord extends BooleanRecord {
    public static final short sid = 0x2B;

    public ActiveRecord() {
    }

    public ActiveRecord(LittleEndianInput in) {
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
