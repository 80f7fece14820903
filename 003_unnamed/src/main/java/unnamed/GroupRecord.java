package unnamed;

/**
 * The chart record CHARTLINE (sid 0x101C): the kind of lines of a chart group (0 drop lines, 1
 * high-low lines, 2 series lines, 3 leader lines); a LINEFORMAT follows.
 */
public final class GroupRecord extends BiffRecord {
    public static final short sid = 0x101C;

    private short id;

    public GroupRecord() {
    }

    public GroupRecord(LittleEndianInput in) {
        this.id = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.id);
    }

    public final short getId() {
        return this.id;
    }

    public final void setId(short id) {
        this.id = id;
    }
}
