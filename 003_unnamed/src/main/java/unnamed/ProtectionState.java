package unnamed;

/**
 * The WSBOOL record (sid 0x81): sheet options such as automatic page breaks shown (0x01), summary
 * rows below the detail (0x40), summary columns right of it (0x80), fit to page when printed
 * (0x100) and outline symbols shown (0x400).
 */
public final class ProtectionState extends BiffRecord implements Cloneable {
    public static final short sid = 0x81;

    private static final int SUMMARY_BELOW = 0x40;
    private static final int SUMMARY_RIGHT = 0x80;
    private static final int FIT_TO_PAGE = 0x100;

    private short flags = 0x04C1;

    public ProtectionState() {
    }

    public ProtectionState(LittleEndianInput in) {
        this.flags = in.readShort();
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
        out.writeShort(this.flags);
    }

    private void setFlag(int flag, boolean set) {
        this.flags = (short) (set ? this.flags | flag : this.flags & ~flag);
    }

    public final boolean isScaleToFit() {
        return (this.flags & FIT_TO_PAGE) != 0;
    }

    public final void setScaleToFit(boolean fit) {
        setFlag(FIT_TO_PAGE, fit);
    }

    public final void setSummaryBelow(boolean below) {
        setFlag(SUMMARY_BELOW, below);
    }

    public final void setSummaryRight(boolean right) {
        setFlag(SUMMARY_RIGHT, right);
    }

    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
