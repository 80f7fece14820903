package unnamed;

/**
 * The CODEPAGE record (sid 0x42): the code page of the strings.
 */
public final class CodepageInfoRecord extends BiffRecord {
    public static final short sid = 0x42;

    private short value;

    public CodepageInfoRecord() {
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

    public final void setCodepage(short value) {
        this.value = value;
    }
}
