package unnamed;

/**
 * The chart record AXISLINE (sid 0x1021): which line of an axis the LINEFORMAT after it draws
 * (0 the axis, 1 major grid, 2 minor grid, 3 walls or floor).
 */
public final class SpacingRecord extends ShortRecord {
    public static final short sid = 0x1021;

    public SpacingRecord() {
    }

    public SpacingRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getKind() {
        return this.value;
    }

    public final void setSlot(Short slot) {
        this.value = slot.shortValue();
    }
}
