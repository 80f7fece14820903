package unnamed;

/**
 * The CALCCOUNT record (sid 0x0C): the number of iterations of an iterative calculation.
 */
public final class PageFlagBRecord extends ShortRecord {
    public static final short sid = 0x0C;

    public PageFlagBRecord(short flagValue) {
        this.value = flagValue;
    }

    public PageFlagBRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getFlagValue() {
        return this.value;
    }
}
