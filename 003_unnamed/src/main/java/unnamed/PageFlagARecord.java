package unnamed;

/**
 * The CALCMODE record (sid 0x0D): 0 manual, 1 automatic, -1 automatic except tables.
 */
public final class PageFlagARecord extends ShortRecord {
    public static final short sid = 0x0D;

    public PageFlagARecord(short flags) {
        this.value = flags;
    }

    public PageFlagARecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getFlags() {
        return this.value;
    }
}
