/*
 * Wraps a paragraph-properties-with-change element as a StyleBase and exposes its pPrChange record
 * through getFooter as an ItemSummary, which is built on first request and cached; when the record
 * is absent, each call checks again and returns null.
 */
package unnamed;

public final class CellPropertiesWrapper extends StyleBase {
    private ParagraphPropertiesWithChange source;

    private ShapeBase3 cellProperties;

    public CellPropertiesWrapper(ParagraphPropertiesWithChange source) {
        super(source);
        this.source = source;
        this.cellProperties = null;
    }

    @Override
    public final ShapeBase3 getFooter() {
        if (this.cellProperties != null) { return this.cellProperties; }

        ParagraphPropertiesWithChange pThis = this.source;
        ParagraphPropertiesChange orig = pThis.getPPrChange();
        if (orig == null) { return null; }
        else { return this.cellProperties = new ItemSummary(orig); }
    }
}
