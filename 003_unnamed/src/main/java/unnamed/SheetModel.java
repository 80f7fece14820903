/*
 * Supplies chart formatting from a workbook: colors through an IndexedColorLookup over the view
 * settings, series values through a ValueReader over the chart records, and fonts, isRightToLeft
 * and the theme straight from workbook stores.
 */
package unnamed;

public final class SheetModel extends FormatContext {
    private transient Workbook2 workbook;

    public SheetModel(Workbook2 b, Workbook3 f) {
        this.calcEngine = new IndexedColorLookup(b.getViewSettings());
        this.renderContext = new ValueReader(b, f);
        this.workbook = b;
    }

    @Override // unnamed.FormatContext
    public final FontInfo getFont(short index) {
        return this.workbook.getFormatStore().getFont(index);
    }

    @Override // unnamed.FormatContext
    public final boolean isRightToLeft() {
        return this.workbook.isTracking();
    }

    @Override // unnamed.FormatContext
    public final ThemeDocument getTheme() {
        return this.workbook.getMacroStore();
    }
}
