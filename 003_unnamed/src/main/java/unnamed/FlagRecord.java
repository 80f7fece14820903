package unnamed;

/**
 * The DATEMODE record (sid 0x22): 1 when dates count from 1904, 0 when from 1900.
 */
public final class FlagRecord extends ShortRecord {
    public static final short sid = 0x22;

    public FlagRecord() {
    }

    public FlagRecord(LittleEndianInput in) {
        this.value = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getFlag() {
        return this.value;
    }

    public final void setFlag(short flag) {
        this.value = flag;
    }
}
