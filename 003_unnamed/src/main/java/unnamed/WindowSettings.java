/*
 * Holds workbook window settings: position, size, flag bits, tab ratio, and the first visible and
 * selected tabs. They start either from built-in defaults or from values copied out of a
 * RecordReader, and writeTo copies the same eight values back to a reader.
 */
package unnamed;

public final class WindowSettings {
    short windowX;
    short windowY;
    short windowWidth;
    short windowHeight;
    short flags;
    short tabRatio;
    int firstVisibleTab;
    int selectedTab;
    private static final BitField DEFAULT_FONT = new BitField(32);

    public WindowSettings() {
        this.windowX = 360;
        this.windowY = 270;
        this.windowWidth = 14940;
        this.windowHeight = 9150;
        this.flags = 56;
        this.tabRatio = 600;
        this.selectedTab = 0;
        this.firstVisibleTab = 0;
    }

    /**
     * Copies every field from the reader once, so later changes in the reader are not seen here.
     */
    public WindowSettings(RecordReader reader) {
        this.windowX = reader.getWindowX();
        this.windowY = reader.getWindowY();
        this.windowWidth = reader.getWindowWidth();
        this.windowHeight = reader.getWindowHeight();
        this.flags = reader.getFlags();
        this.tabRatio = reader.getTabRatio();
        this.selectedTab = reader.getSelectedTab();
        this.firstVisibleTab = reader.getFirstVisibleTab();
    }

    /**
     * Mirrors the reading constructor and writes the same fields, so a read followed by a write
     * leaves the reader's values unchanged.
     */
    public final void writeTo(RecordReader reader) {
        reader.setWindowX(this.windowX);
        reader.setWindowY(this.windowY);
        reader.setWindowWidth(this.windowWidth);
        reader.setWindowHeight(this.windowHeight);
        reader.setFlags(this.flags);
        reader.setTabRatio(this.tabRatio);
        reader.setSelectedTab(this.selectedTab);
        reader.setFirstVisibleTab(this.firstVisibleTab);
    }

    public final int getSelectedTab() {
        return this.selectedTab;
    }

    public final void setSelectedTab(int tab) {
        this.selectedTab = tab;
    }
}
