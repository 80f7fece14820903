package unnamed;

/**
 * The chart record CHARTLINE (sid 0x101C): the kind of lines of a chart group (0 drop lines, 1
 * high-low lines, 2 series lines, 3 leader lines); a LINEFORMAT follows.
 */
public final class GroupRecord extends ShortRecord {
    public static final short sid = 0x101C;

    public GroupRecord() {
    }

    public GroupRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getId() {
        return this.value;
    }

    public final void setId(short id) {
        this.value = id;
    }
}
