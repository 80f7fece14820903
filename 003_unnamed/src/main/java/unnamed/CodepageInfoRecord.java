package unnamed;

/**
 * The CODEPAGE record (sid 0x42): the code page of the strings.
 */
public final class CodepageInfoRecord extends ShortRecord {
    public static final short sid = 0x42;

    public CodepageInfoRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final void setCodepage(short value) {
        this.value = value;
    }
}
