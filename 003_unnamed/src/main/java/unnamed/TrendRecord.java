package unnamed;

/**
 * The chart record LINE (sid 0x1018): flags of a line chart group (stacked 0x1, 100% stacked
 * 0x2, shadow 0x4).
 */
public final class TrendRecord extends ShortRecord {
    public static final short sid = 0x1018;

    public TrendRecord() {
    }

    public TrendRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** The lines are stacked. */
    public final boolean getLineVisible() {
        return (this.value & 0x1) != 0;
    }

    /** The lines are stacked to 100%. */
    public final boolean getRounded() {
        return (this.value & 0x2) != 0;
    }

    /** The lines have a shadow. */
    public final boolean getInvertColors() {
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
