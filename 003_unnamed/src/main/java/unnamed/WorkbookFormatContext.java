/*
 * FormatContext backed by a workbook. The constructor fills the palette and visitor fields from
 * it, and font, direction and theme lookups are delegated to the workbook.
 */
package unnamed;

public final class WorkbookFormatContext extends FormatContext {
    private transient Workbook2 workbook;

    public WorkbookFormatContext(Workbook2 Workbook2, Workbook3 valueCache) {
        this.calcEngine = new IndexedColorLookup(Workbook2.getViewSettings());
        this.renderContext = new RowValueCache(Workbook2, valueCache);
        this.workbook = Workbook2;
    }

    @Override
    public final FontInfo getFont(short id) {
        return this.workbook.getFormatStore().getFont(id);
    }

    @Override
    public final boolean isRightToLeft() {
        // Answers with the workbook's isTracking() result.
        return this.workbook.isTracking();
    }

    @Override
    public final ThemeDocument getTheme() {
        return this.workbook.getMacroStore();
    }
}
