package unnamed;

/**
 * The chart record DEFAULTTEXT (sid 0x1024): which labels the TEXT record after it formats.
 */
public final class ListRecord extends ShortRecord {
    public static final short sid = 0x1024;

    public ListRecord() {
    }

    public ListRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getFirstIndex() {
        return this.value;
    }

    public final void setId(short id) {
        this.value = id;
    }
}
