package unnamed;

/**
 * The GUTS record (sid 0x80): the width and height of the outline margins and the number of
 * outline levels of rows and columns shown.
 */
public final class AutoFilterState extends BiffRecord implements Cloneable {
    public static final short sid = 0x80;

    private short rowGutter;
    private short columnGutter;
    private short rowOutlineLevel;
    private short columnOutlineLevel;

    public AutoFilterState() {
    }

    public AutoFilterState(LittleEndianInput in) {
        this.rowGutter = in.readShort();
        this.columnGutter = in.readShort();
        this.rowOutlineLevel = in.readShort();
        this.columnOutlineLevel = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 8;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.rowGutter);
        out.writeShort(this.columnGutter);
        out.writeShort(this.rowOutlineLevel);
        out.writeShort(this.columnOutlineLevel);
    }

    public final short getOutlineLevelRow() {
        return this.rowOutlineLevel;
    }

    public final void setRowOutlineLevel(short level) {
        this.rowOutlineLevel = level;
    }

    public final short getOutlineLevelCol() {
        return this.columnOutlineLevel;
    }

    public final void setColumnOutlineLevel(short level) {
        this.columnOutlineLevel = level;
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
