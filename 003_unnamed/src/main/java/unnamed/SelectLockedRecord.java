package unnamed;

/**
 * The OBJPROTECT record (sid 0x63): whether the objects of a protected sheet are protected.
 */
public final class SelectLockedRecord extends BooleanRecord {
    public static final short sid = 0x63;

    public SelectLockedRecord() {
    }

    public SelectLockedRecord(LittleEndianInput in) {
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
