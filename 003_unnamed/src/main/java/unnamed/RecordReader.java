package unnamed;

/**
 * The WINDOW1 record (sid 0x3D): position and size of the workbook window (in twips), its flags
 * (0x20 shows the sheet tabs), the selected and first visible tab, the number of selected tabs
 * and the width ratio of the tab bar to the horizontal scroll bar.
 */
public final class RecordReader extends BiffRecord {
    public static final short sid = 0x3D;

    private static final int SHOW_SHEET_TABS = 0x20;

    private short windowX;
    private short windowY;
    private short windowWidth;
    private short windowHeight;
    private short flags;
    private int selectedTab;
    private int firstVisibleTab;
    private short count;
    private short tabRatio;

    public RecordReader() {
    }

    public RecordReader(LittleEndianInput in) {
        this.windowX = in.readShort();
        this.windowY = in.readShort();
        this.windowWidth = in.readShort();
        this.windowHeight = in.readShort();
        this.flags = in.readShort();
        this.selectedTab = in.readUShort();
        this.firstVisibleTab = in.readUShort();
        this.count = in.readShort();
        this.tabRatio = in.readShort();
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        return 18;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.windowX);
        out.writeShort(this.windowY);
        out.writeShort(this.windowWidth);
        out.writeShort(this.windowHeight);
        out.writeShort(this.flags);
        out.writeShort(this.selectedTab);
        out.writeShort(this.firstVisibleTab);
        out.writeShort(this.count);
        out.writeShort(this.tabRatio);
    }

    public final short getWindowX() {
        return this.windowX;
    }

    public final void setWindowX(short windowX) {
        this.windowX = windowX;
    }

    public final short getWindowY() {
        return this.windowY;
    }

    public final void setWindowY(short windowY) {
        this.windowY = windowY;
    }

    public final short getWindowWidth() {
        return this.windowWidth;
    }

    public final void setWindowWidth(short windowWidth) {
        this.windowWidth = windowWidth;
    }

    public final short getWindowHeight() {
        return this.windowHeight;
    }

    public final void setWindowHeight(short windowHeight) {
        this.windowHeight = windowHeight;
    }

    public final short getFlags() {
        return this.flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final boolean isShowSheetTabs() {
        return (this.flags & SHOW_SHEET_TABS) != 0;
    }

    public final void setShowSheetTabs(boolean show) {
        this.flags = (short) (show ? this.flags | SHOW_SHEET_TABS : this.flags & ~SHOW_SHEET_TABS);
    }

    public final int getSelectedTab() {
        return this.selectedTab;
    }

    public final void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }

    public final int getFirstVisibleTab() {
        return this.firstVisibleTab;
    }

    public final void setFirstVisibleTab(int firstVisibleTab) {
        this.firstVisibleTab = firstVisibleTab;
    }

    /**
     * The number of selected tabs.
     */
    public final void setCount(short count) {
        this.count = count;
    }

    public final short getTabRatio() {
        return this.tabRatio;
    }

    public final void setTabRatio(short tabRatio) {
        this.tabRatio = tabRatio;
    }
}
