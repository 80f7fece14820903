package unnamed;

/**
 * The INTERFACEHDR record (sid 0xE1): the code page of the user interface.
 */
public final class CodepageRecord extends ShortRecord {
    public static final short sid = 0xE1;

    public CodepageRecord(int value) {
        this.value = (short) value;
    }

    @Override
    public final short getSid() {
        return sid;
    }
}
