package unnamed;

/**
 * The SCENPROTECT record (sid 0xDD): whether the scenarios of a protected sheet are protected.
 */
public final class SelectUnlockedRecord extends BooleanRecord {
    public static final short sid = 0xDD;

    public SelectUnlockedRecord() {
    }

    public SelectUnlockedRecord(LittleEndianInput in) {
        super(in);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final boolean isFlagSet() {
        return this.value;
    }

    public final void setDenied(boolean denied) {
        this.value = denied;
    }
}
