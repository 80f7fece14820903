/*
 * Presents one Style3 element as a StyleDefinition. Scalar getters read the source on every call.
 * The run, paragraph, table-properties and cell-properties getters, and the table style list, wrap
 * the matching source child in a view on first use and reuse it afterwards. The constructor
 * registers StyleType codes 1 to 4, only if not yet initialized, so that getStyleType can map the
 * source's type code. StyleCollectionView builds one instance per style in the sheet.
 */
package unnamed;

public final class ParagraphStyleView extends StyleDefinition {

    private Style3 source;

        /**
         * These are cached wrappers. Each stays null until its getter finds the source child, so a
         * child that is absent in the source is looked up again on each call.
         */
        private ExtendedRunStyle tableStyle;

        private StyleBase borders;

        private TableProperties frame;

        private CellFormatDefinition lineSpacing;

        private TableStyle2[] tabStops;


    public ParagraphStyleView(Style3 source) {

        if (!StyleType.isInitialized()) {
            StyleType.initValues();

        /* init enum type */
            (StyleType.PARAGRAPH).registerValue(1);
            (StyleType.CHARACTER).registerValue(2);
            (StyleType.TABLE).registerValue(3);
            (StyleType.NUMBERING).registerValue(4);
        }

        this.source = source;

        /* init fields from class */
        this.tableStyle = null;
        this.borders = null;
        this.frame = null;
        this.lineSpacing = null;
        this.tabStops = null;
    }

    @Override
    public final ExtendedRunStyle getRunProperties() {
        Style3 source = this.source;

        // This getter tests and fills the field itself and returns the field, which remains null
        // when the source has no run properties.
        if (this.tableStyle == null) {
            RPrBase e = this.source.getRunProperties();

            if (e != null) {
                tableStyle = new DelegatingInfoView(e);
            }
        }

        return this.tableStyle;
    }

    @Override
    public final StyleType getStyleType() {
        StyleType result = null;
        Style3 source = this.source;

        NamedValue5 source1 = this.source.getStyleType();

        if (source1 != null) {
            result = StyleType.fromValue(source1.code);
        }

        return result;
    }

    @Override
    public final boolean isDefault() {
        // Returns a primitive, so a missing default flag reads as false. Such a style therefore
        // never counts as a default in StyleCollectionView.getStyleByType.
        boolean result = false;
        Style3 source = this.source;

        OnOffFlag e = this.source.getDefault();

        if (e != null) {
            result = e.getBooleanValue();
        }

        return result;
    }

    @Override
    public final String getStyleName() {
        Style3 source = this.source;

        // Returns the val of the source's basedOn element, or null when that element is absent.
        StringValue2 e = source.getBasedOn();

        return (e == null) ? null : e.getVal();
    }

    @Override
    public final String getBasedOn() {
        Style3 source = this.source;

        // Returns the val of the source's next element, or null when that element is absent.
        StringValue2 e = source.getNext();

        return (e == null) ? null : e.getVal();
    }

    @Override
    public final StyleBase getParagraphStyle() {
        StyleBase result;

        if (this.borders != null) {
            result = this.borders;
        } else {
            ParagraphPropertiesWithChange source1 = source
                .getParagraphProperties();

            result = (source1 == null)
                                                      ? (StyleBase)
                     null
                    : new CellPropertiesWrapper(source1);

            if (result != null) {
                borders = result;
            }
        }

        return result;
    }

    @Override
    public final TableProperties getTableProperties() {
        TableProperties result;

        if (this.frame != null) {
            result = this.frame;
        } else {
            Style3 source = this.source;

            TableProperties3 source1 = source.getTableProperties();

            result = (source1 == null)
                                                    ? (TableProperties)
                     null
                    : new TableProperties2(source1);

            if (result != null) {
                frame = result;
            }
        }

        return result;
    }

    @Override
    public final CellFormatDefinition getLinkedStyle() {
        CellFormatDefinition result;

        if (this.lineSpacing != null) {
            result = this.lineSpacing;
        } else {
            Style3 source = this.source;

            TableCellProperties source1 = source.getTableCellProperties();

            result = (source1 == null)
                                                          ? (CellFormatDefinition)
                     null
                    : new CellProperties(source1);

            if (result != null) {
                lineSpacing = result;
            }
        }

        return result;
    }

    @Override
    public final TableStyle2[] getNumberingRefs() {
        TableStyle2[] result;

        if (this.tabStops != null) {
            result = this.tabStops;
        } else {
            Style3 source = this.source;

            // The array from getTableStylePrs() is read without a null check, so it must be
            // non-null. An empty array yields an empty result, which is also cached because it is
            // non-null. Order is preserved, with one TableStyleProxy per entry.
            TableStylePr[] source1 = source.getTableStylePrs();

            int length = source1.length;

            this.tabStops = new TableStyle2[length];

            for (int i = 0; i < length; ++i) {
                this.tabStops[i] = new TableStyleProxy(source1[i]);
            }

            result = tabStops;
        }

        return result;
    }

    @Override
    public final String getId() {
        Style3 source = this.source;

        // Returns the style id straight from the source, with no wrapper and no null handling.
        return this.source.getStyleId();
    }

    @Override
    public final String getName() {
        Style3 source = this.source;

        StringValue2 e = source.getName();

        return (e == null) ? null : e.getVal();
    }
}
