package unnamed;

/**
 * The chart record AREA (sid 0x101A): flags of an area chart group (stacked 0x1, 100% stacked
 * 0x2, shadow 0x4).
 */
public final class DataRecord2 extends ShortRecord {
    public static final short sid = 0x101A;

    public DataRecord2() {
    }

    public DataRecord2(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** The areas are stacked. */
    public final boolean getLineVisible() {
        return (this.value & 0x1) != 0;
    }

    /** The areas are stacked to 100%. */
    public final boolean getSmoothLine() {
        return (this.value & 0x2) != 0;
    }

    public final boolean getHasShadow() {
        return (this.value & 0x4) != 0;
    }

    public final void setStacked(boolean value) {
        this.value = (short) (value ? (this.value | 0x1) : (this.value & ~0x1));
    }

    public final void setPercentage(boolean value) {
        this.value = (short) (value ? (this.value | 0x2) : (this.value & ~0x2));
    }

    public final void setShadow(boolean value) {
        this.value = (short) (value ? (this.value | 0x4) : (this.value & ~0x4));
    }
}
