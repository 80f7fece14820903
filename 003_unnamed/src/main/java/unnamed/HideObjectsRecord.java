package unnamed;

/**
 * The HIDEOBJ record (sid 0x8D): how objects are shown (0 all, 1 placeholders, 2 none).
 */
public final class HideObjectsRecord extends ShortRecord {
    public static final short sid = 0x8D;

    public HideObjectsRecord() {
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final void setMode(short value) {
        this.value = value;
    }
}
