/*
 * Passes the TablePropertiesWithChange to ParagraphRef and keeps its own reference, so
 * getParagraphProperties can wrap the tblPrChange child in a new DateWrapper on each call, or
 * return null when that child is absent.
 */
package unnamed;

public final class TableFrame extends ParagraphRef {
    private TablePropertiesWithChange source3;

    public TableFrame(TablePropertiesWithChange source3) {
        super(source3);
        this.source3 = source3;
    }

    @Override
    public final DatedEntry getParagraphProperties() {
        TablePropertiesChange val = source3.getTblPrChange();
        return (null == val)
               ? null
               : new DateWrapper(val);
    }
}
