package unnamed;

/**
 * The chart record SHTPROPS (sid 0x1044): the chart sheet's flags (manual series allocation
 * 0x1, plot visible cells only 0x2, not sized with window 0x4, manual plot area 0x8, always
 * auto plot area 0x10) and how empty cells are plotted.
 */
public final class PrintRecord extends BiffRecord {
    public static final short sid = 0x1044;

    private short flags;
    private byte emptyCells;
    private byte reserved;

    public PrintRecord() {
    }

    public PrintRecord(LittleEndianInput in) {
        this.flags = in.readShort();
        this.emptyCells = in.readByte();
        this.reserved = in.readByte();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 4;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.flags);
        out.writeByte(this.emptyCells);
        out.writeByte(this.reserved);
    }

    public final boolean getShowArea() {
        return (this.flags & 0x1) != 0;
    }

    public final boolean getShowPoints() {
        return (this.flags & 0x2) != 0;
    }

    public final boolean getShowLabels() {
        return (this.flags & 0x4) != 0;
    }

    public final boolean getShowLines() {
        return (this.flags & 0x8) != 0;
    }

    public final boolean getShowValues() {
        return (this.flags & 0x10) != 0;
    }

    public final void setManualSeriesAllocation(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setPlotVisibleOnly(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }

    public final void setNotSizeWithWindow(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }

    public final void setManualPlotArea(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x8) : (this.flags & ~0x8));
    }

    public final void setAlwaysAutoPlotArea(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }
}
