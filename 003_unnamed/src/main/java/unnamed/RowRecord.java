package unnamed;

/**
 * The chart record CHARTFORMAT (sid 0x1014): a chart group's flags (vary colours by point
 * 0x1) and its drawing order.
 */
public final class RowRecord extends BiffRecord {
    public static final short sid = 0x1014;

    private byte[] reserved = new byte[16];
    private short flags;
    private short drawingOrder;

    public RowRecord() {
    }

    public RowRecord(LittleEndianInput in) {
        in.readFully(this.reserved);
        this.flags = in.readShort();
        this.drawingOrder = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 20;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.write(this.reserved);
        out.writeShort(this.flags);
        out.writeShort(this.drawingOrder);
    }

    public final short getGroupType() {
        return this.drawingOrder;
    }

    public final boolean getVaryColors() {
        return (this.flags & 0x1) != 0;
    }

    public final void setIndex(short drawingOrder) {
        this.drawingOrder = drawingOrder;
    }
}
