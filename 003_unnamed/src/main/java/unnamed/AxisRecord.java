package unnamed;

/**
 * The chart record MARKERFORMAT (sid 0x1009): foreground and background colours, marker type,
 * flags (auto 0x1, no fill 0x10, no border 0x20), palette indexes and size (in twips).
 */
public final class AxisRecord extends BiffRecord {
    public static final short sid = 0x1009;

    private int foreground;
    private int background;
    private short markerType;
    private short flags;
    private short foregroundIndex;
    private short backgroundIndex;
    private int size;

    public AxisRecord() {
    }

    public AxisRecord(LittleEndianInput in) {
        this.foreground = in.readInt();
        this.background = in.readInt();
        this.markerType = in.readShort();
        this.flags = in.readShort();
        this.foregroundIndex = in.readShort();
        this.backgroundIndex = in.readShort();
        this.size = in.readInt();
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
        out.writeInt(this.foreground);
        out.writeInt(this.background);
        out.writeShort(this.markerType);
        out.writeShort(this.flags);
        out.writeShort(this.foregroundIndex);
        out.writeShort(this.backgroundIndex);
        out.writeInt(this.size);
    }

    public final int getLeft() {
        return this.foreground;
    }

    public final int getTop() {
        return this.background;
    }

    public final short getLayer() {
        return this.markerType;
    }

    public final short getPriority() {
        return this.foregroundIndex;
    }

    public final short getRotation() {
        return this.backgroundIndex;
    }

    public final int getZOrder() {
        return this.size;
    }

    /** The marker is formatted automatically. */
    public final boolean getVisibility() {
        return (this.flags & 0x1) != 0;
    }

    /** The marker has no fill. */
    public final boolean getHiddenState() {
        return (this.flags & 0x10) != 0;
    }

    /** The marker has no border. */
    public final boolean getHidden() {
        return (this.flags & 0x20) != 0;
    }

    public final void setForeground(int foreground) {
        this.foreground = foreground;
    }

    public final void setBackground(int background) {
        this.background = background;
    }

    public final void setMarkerType(short markerType) {
        this.markerType = markerType;
    }

    public final void setForegroundIndex(short foregroundIndex) {
        this.foregroundIndex = foregroundIndex;
    }

    public final void setBackgroundIndex(short backgroundIndex) {
        this.backgroundIndex = backgroundIndex;
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final void setAuto(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x1) : (this.flags & ~0x1));
    }

    public final void setHideInterior(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x10) : (this.flags & ~0x10));
    }

    public final void setHideBorder(boolean value) {
        this.flags = (short) (value ? (this.flags | 0x20) : (this.flags & ~0x20));
    }
}
