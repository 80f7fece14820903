package unnamed;

/**
 * The PROT4REVPASS record (sid 0x1BC): the hash of the revision log password.
 */
public final class ZoomRecord extends ShortRecord {
    public static final short sid = 0x1BC;

    public ZoomRecord(int value) {
        this.value = (short) value;
    }

    public ZoomRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final int getValue() {
        return this.value & 0xFFFF;
    }
}
