package unnamed;

/**
 * The chart record AREAFORMAT (sid 0x100A): foreground and background colours, fill pattern,
 * flags (auto 0x1, invert if negative 0x2) and palette indexes of an area.
 */
public final class AreaFormatRecord extends BiffRecord {
    public static final short sid = 0x100A;

    private int foreground;
    private int background;
    private short pattern;
    private short flags;
    private short foregroundIndex;
    private short backgroundIndex;

    public AreaFormatRecord() {
    }

    public AreaFormatRecord(LittleEndianInput in) {
        this.foreground = in.readInt();
        this.background = in.readInt();
        this.pattern = in.readShort();
        this.flags = in.readShort();
        this.foregroundIndex = in.readShort();
        this.backgroundIndex = in.readShort();
        in.skipRest();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 16;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeInt(this.foreground);
        out.writeInt(this.background);
        out.writeShort(this.pattern);
        out.writeShort(this.flags);
        out.writeShort(this.foregroundIndex);
        out.writeShort(this.backgroundIndex);
    }

    public final int getForegroundColor() {
        return this.foreground;
    }

    public final int getBackgroundColor() {
        return this.background;
    }

    public final short getAlignment() {
        return this.pattern;
    }

    public final short getForegroundIndex() {
        return this.foregroundIndex;
    }

    public final short getBackgroundIndex() {
        return this.backgroundIndex;
    }

    /** The area is formatted automatically. */
    public final boolean getBold() {
        return (this.flags & 0x1) != 0;
    }

    /** Negative values swap the colours. */
    public final boolean getItalic() {
        return (this.flags & 0x2) != 0;
    }

    public final void setForegroundColor(int foreground) {
        this.foreground = foreground;
    }

    public final void setBackgroundColor(int background) {
        this.background = background;
    }

    public final void setPattern(short pattern) {
        this.pattern = pattern;
    }

    public final void setForegroundIndex(short foregroundIndex) {
        this.foregroundIndex = foregroundIndex;
    }

    public final void setBackgroundIndex(short backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
    }

    public final void setOptions(short flags) {
        this.flags = flags;
    }

    public final void setAuto(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setInvertIfNegative(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x2) : (this.flags & ~0x2));
    }
}
