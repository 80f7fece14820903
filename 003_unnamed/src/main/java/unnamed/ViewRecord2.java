package unnamed;

/**
 * The chart record DAT (sid 0x1063): flags of a data table (horizontal borders 0x1, vertical
 * borders 0x2, outline 0x4, legend keys 0x8).
 */
public final class ViewRecord2 extends ShortRecord {
    public static final short sid = 0x1063;

    public ViewRecord2() {
    }

    public ViewRecord2(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** Horizontal borders are drawn. */
    public final boolean getNoteHidden() {
        return (this.value & 0x1) != 0;
    }

    /** Vertical borders are drawn. */
    public final boolean getBordered() {
        return (this.value & 0x2) != 0;
    }

    /** The outline is drawn. */
    public final boolean getShaded() {
        return (this.value & 0x4) != 0;
    }

    /** Legend keys are shown. */
    public final boolean getUnderlined() {
        return (this.value & 0x8) != 0;
    }

    public final void setHorizontalBorder(boolean value) {
        this.value = (short) (value ? (this.value | 0x1) : (this.value & ~0x1));
    }

    public final void setVerticalBorder(boolean value) {
        this.value = (short) (value ? (this.value | 0x2) : (this.value & ~0x2));
    }

    public final void setOutlineBorder(boolean value) {
        this.value = (short) (value ? (this.value | 0x4) : (this.value & ~0x4));
    }

    public final void setShowSeriesKey(boolean value) {
        this.value = (short) (value ? (this.value | 0x8) : (this.value & ~0x8));
    }
}
