package unnamed;

/**
 * The chart record LINEFORMAT (sid 0x1007): colour, pattern, weight and flags (auto 0x1,
 * axis line shown 0x4, auto colour 0x8) of a line, and its palette colour index.
 */
public final class LabelRecord extends BiffRecord {
    public static final short sid = 0x1007;

    private int color;
    private short pattern;
    private short weight;
    private short flags;
    private short colorIndex;

    public LabelRecord() {
    }

    public LabelRecord(LittleEndianInput in) {
        this.color = in.readInt();
        this.pattern = in.readShort();
        this.weight = in.readShort();
        this.flags = in.readShort();
        this.colorIndex = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 12;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.color);
        out.writeShort(this.pattern);
        out.writeShort(this.weight);
        out.writeShort(this.flags);
        out.writeShort(this.colorIndex);
    }

    public final int getLineColor() {
        return this.color;
    }

    public final short getLinePattern() {
        return this.pattern;
    }

    public final short getLineWeight() {
        return this.weight;
    }

    public final short getColorIndex() {
        return this.colorIndex;
    }

    public final boolean getAutoFormat() {
        return (this.flags & 0x1) != 0;
    }

    /** The axis line is shown. */
    public final boolean getEmphasis() {
        return (this.flags & 0x4) != 0;
    }

    public final boolean getAutoColor() {
        return (this.flags & 0x8) != 0;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final void setPattern(short pattern) {
        this.pattern = pattern;
    }

    public final void setWeight(short weight) {
        this.weight = weight;
    }

    public final void setColorIndex(short colorIndex) {
        this.colorIndex = colorIndex;
    }

    public final void setAuto(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setAxisOn(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x4) : (this.flags & ~0x4));
    }
}
