package unnamed;

/**
 * The OBJPROTECT record (sid 0x63): whether the objects of a protected sheet are protected.
 */
public final class SelectLockedRecord extends BiffRecord {
    public static final short sid = 0x63;

    private boolean denied;

    public SelectLockedRecord() {
    }

    public SelectLockedRecord(LittleEndianInput in) {
        this.denied = in.readUShort() != 0;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.denied ? 1 : 0);
    }

    public final boolean isFlagSet() {
        return this.denied;
    }

    public final void setDenied(boolean denied) {
        this.denied = denied;
    }
}
