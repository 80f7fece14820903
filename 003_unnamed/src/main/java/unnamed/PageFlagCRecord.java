package unnamed;

/**
 * The REFMODE record (sid 0x0F): 1 for A1 references, 0 for R1C1.
 */
public final class PageFlagCRecord extends ShortRecord {
    public static final short sid = 0x0F;

    public PageFlagCRecord(short flags) {
        this.value = flags;
    }

    public PageFlagCRecord(LittleEndianInput in) {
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
