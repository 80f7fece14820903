/*
 * Extends the paragraph-properties adapter for ParagraphProperties3 and passes the element to the
 * base, so every inherited getter reads the same element. It replaces the two hooks that return
 * null in the base: getNumbering wraps the run properties in DefaultInfoWrapper, and getFooter
 * wraps the pPrChange record in ItemSummary. Both are rebuilt on each call.
 */
package unnamed;

public final class TablePropertiesWrapper extends ParagraphPropertiesWrapper {
    private ParagraphProperties3 properties;

    public TablePropertiesWrapper(ParagraphProperties3 properties) {
        super(properties);

        this.properties = properties;
    }

    @Override
    public final TextBoxHolder getNumbering() {
        ParagraphProperties3 pThis = properties;
        RunProperties2 rprops = pThis == null ? null : pThis.getRunProperties();
        return rprops == null ? null : new DefaultInfoWrapper(rprops);
    }

    @Override
    public final ShapeBase3 getFooter() {
        ParagraphProperties3 pThis = properties;
        ParagraphPropertiesChange value = pThis == null ? null : pThis.getPPrChange();
        return value == null ? null : new ItemSummary(value);
    }
}
