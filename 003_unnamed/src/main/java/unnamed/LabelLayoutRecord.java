package unnamed;

/**
 * The chart record (sid 0x086B) that places a data label by its own layout: a future record
 * header, a checksum, the automatic layout type, the modes of x, y, width and height (0 auto, 1
 * factor of the default, 2 edge of the chart) and the position and size as fractions of the chart.
 */
public final class LabelLayoutRecord extends BiffRecord {
    public static final short sid = 0x086B;

    private byte[] header = new byte[12];
    private int checksum;
    private short flags;
    private short modeX;
    private short modeY;
    private short modeWidth;
    private short modeHeight;
    private double[] position = new double[4];
    private short reserved;

    public LabelLayoutRecord(LittleEndianInput in) {
        in.readFully(this.header);
        this.checksum = in.readInt();
        this.flags = in.readShort();
        this.modeX = in.readShort();
        this.modeY = in.readShort();
        this.modeWidth = in.readShort();
        this.modeHeight = in.readShort();
        for (int i = 0; i < 4; i++) {
            this.position[i] = in.readDouble();
        }
        this.reserved = in.available() >= 2 ? in.readShort() : 0;
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 12 + 4 + 2 + 8 + 32 + 2;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.write(this.header);
        out.writeInt(this.checksum);
        out.writeShort(this.flags);
        out.writeShort(this.modeX);
        out.writeShort(this.modeY);
        out.writeShort(this.modeWidth);
        out.writeShort(this.modeHeight);
        for (int i = 0; i < 4; i++) {
            out.writeDouble(this.position[i]);
        }
        out.writeShort(this.reserved);
    }

    public final short getModeX() {
        return this.modeX;
    }

    public final short getModeY() {
        return this.modeY;
    }

    public final short getModeWidth() {
        return this.modeWidth;
    }

    public final short getLineMode() {
        return this.modeHeight;
    }

    /** The automatic layout type (bits 1-4 of the flags). */
    public final short getTarget() {
        return (short) ((this.flags >> 1) & 0xF);
    }

    /** x, y, width and height. */
    public final double[] getPosition() {
        return this.position;
    }
}
