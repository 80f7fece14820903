package unnamed;

/**
 * The INTERFACEHDR record (sid 0xE1): the code page of the user interface.
 */
public final class CodepageRecord extends BiffRecord {
    public static final short sid = 0xE1;

    private int value;

    public CodepageRecord(int value) {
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
        out.writeShort(this.value);
    }
}
