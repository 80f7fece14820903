package unnamed;

/**
 * The chart record ATTACHEDLABEL (sid 0x100C): what a data label shows (value 0x1, percentage
 * 0x2, label and percentage 0x4, category 0x10, bubble size 0x20, series name 0x40).
 */
public final class AttachedLabelRecord extends ShortRecord {
    public static final short sid = 0x100C;

    public AttachedLabelRecord() {
    }

    public AttachedLabelRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    /** The value is shown. */
    public final boolean getSmooth() {
        return (this.value & 0x1) != 0;
    }

    /** The percentage is shown. */
    public final boolean getLineMode() {
        return (this.value & 0x2) != 0;
    }

    /** Category and percentage are shown. */
    public final boolean getPercentStacked() {
        return (this.value & 0x4) != 0;
    }

    /** The category is shown. */
    public final boolean getShowMarkers() {
        return (this.value & 0x10) != 0;
    }

    /** The bubble size is shown. */
    public final boolean getVaryColors() {
        return (this.value & 0x20) != 0;
    }

    /** The series name is shown. */
    public final boolean getStacked() {
        return (this.value & 0x40) != 0;
    }

    public final void setShowValue(boolean value) {
        this.value = (short) (value ? (this.value | 0x1) : (this.value & ~0x1));
    }

    public final void setShowPercent(boolean value) {
        this.value = (short) (value ? (this.value | 0x2) : (this.value & ~0x2));
    }

    public final void setShowLabelAndPercent(boolean value) {
        this.value = (short) (value ? (this.value | 0x4) : (this.value & ~0x4));
    }

    public final void setShowLabel(boolean value) {
        this.value = (short) (value ? (this.value | 0x10) : (this.value & ~0x10));
    }

    public final void setShowBubbleSizes(boolean value) {
        this.value = (short) (value ? (this.value | 0x20) : (this.value & ~0x20));
    }

    public final void setShowSeriesName(boolean value) {
        this.value = (short) (value ? (this.value | 0x40) : (this.value & ~0x40));
    }
}
