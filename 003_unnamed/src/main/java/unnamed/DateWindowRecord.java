package unnamed;

/**
 * The DSF record (sid 0x161): whether the file also holds a BIFF5 stream.
 */
public final class DateWindowRecord extends BiffRecord {
    public static final short sid = 0x161;

    private boolean value;

    public DateWindowRecord(boolean value) {
        this.value = value;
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
        out.writeShort(this.value ? 1 : 0);
    }
}
