package unnamed;

/**
 * The PANE record (sid 0x41): where a sheet's window is split or frozen (x columns and y rows for
 * frozen panes, twips for a split), the first row of the lower pane, the first column of the right
 * pane and the active pane (0 lower right, 1 upper right, 2 lower left, 3 upper left).
 */
public final class PaneRecord extends BiffRecord {
    public static final short sid = 0x41;

    private short x;
    private short y;
    private short topRow;
    private short leftColumn;
    private short activePane;

    public PaneRecord() {
    }

    public PaneRecord(LittleEndianInput in) {
        this.x = in.readShort();
        this.y = in.readShort();
        this.topRow = in.readShort();
        this.leftColumn = in.readShort();
        this.activePane = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 10;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.x);
        out.writeShort(this.y);
        out.writeShort(this.topRow);
        out.writeShort(this.leftColumn);
        out.writeShort(this.activePane);
    }

    public final short getX() {
        return this.x;
    }

    public final void setX(short x) {
        this.x = x;
    }

    public final short getY() {
        return this.y;
    }

    public final void setY(short y) {
        this.y = y;
    }

    public final short getTopRow() {
        return this.topRow;
    }

    public final void setTopRow(short topRow) {
        this.topRow = topRow;
    }

    public final short getLeftColumn() {
        return this.leftColumn;
    }

    public final void setLeftColumn(short leftColumn) {
        this.leftColumn = leftColumn;
    }

    public final short getActivePane() {
        return this.activePane;
    }

    public final void setActivePane(short activePane) {
        this.activePane = activePane;
    }
}
