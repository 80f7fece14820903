package unnamed;

/**
 * The chart record DROPBAR (sid 0x103D): the gap between up/down bars, in percent of their
 * width.
 */
public final class DropBarRecord extends ShortRecord {
    public static final short sid = 0x103D;

    public DropBarRecord() {
    }

    public DropBarRecord(LittleEndianInput in) {
        this.value = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    public final short getCellIndex() {
        return this.value;
    }

    public final void setGap(short gap) {
        this.value = gap;
    }
}
