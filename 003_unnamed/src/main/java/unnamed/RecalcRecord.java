package unnamed;

/**
 * The PRECISION record (sid 0x0E): 1 when values are calculated at full precision, 0 when as
 * displayed.
 */
public final class RecalcRecord extends BiffRecord {
    public static final short sid = 0x0E;

    public int value;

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
        out.writeShort(this.value);
    }
}
