package unnamed;

/**
 * The chart record AXISLINE (sid 0x1021): which line of an axis the LINEFORMAT after it draws
 * (0 the axis, 1 major grid, 2 minor grid, 3 walls or floor).
 */
public final class SpacingRecord extends BiffRecord {
    public static final short sid = 0x1021;

    private short kind;

    public SpacingRecord() {
    }

    public SpacingRecord(LittleEndianInput in) {
        this.kind = in.readShort();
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
        out.writeShort(this.kind);
    }

    public final short getKind() {
        return this.kind;
    }

    public final void setSlot(Short slot) {
        this.kind = slot.shortValue();
    }
}
