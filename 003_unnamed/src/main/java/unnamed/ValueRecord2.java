package unnamed;

/**
 * The chart record SERFMT (sid 0x105D): flags of a series (smoothed line 0x1, 3-D bubbles 0x2,
 * shadow 0x4).
 */
public final class ValueRecord2 extends ShortRecord {
    public static final short sid = 0x105D;

    public ValueRecord2() {
    }

    public ValueRecord2(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** The line is smoothed. */
    public final boolean getStacked() {
        return (this.value & 0x1) != 0;
    }

    /** The bubbles are 3-D. */
    public final boolean getShown() {
        return (this.value & 0x2) != 0;
    }

    /** The series has a shadow. */
    public final boolean getLocked() {
        return (this.value & 0x4) != 0;
    }

    public final void setSmoothedLine(boolean value) {
        this.value = (short) (value ? (this.value | 0x1) : (this.value & ~0x1));
    }

    public final void setBubbles3D(boolean value) {
        this.value = (short) (value ? (this.value | 0x2) : (this.value & ~0x2));
    }

    public final void setShadow(boolean value) {
        this.value = (short) (value ? (this.value | 0x4) : (this.value & ~0x4));
    }
}
