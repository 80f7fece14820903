/*
 * Wraps a Styles element as a StyleSheet4. The style list becomes an array of ParagraphStyleView
 * objects that is built once and reused, and the document defaults supply the default run and
 * paragraph views. getStyleByType scans that cached array, so every lookup shares the same view
 * objects. The default getters walk docDefaults down to rPr or pPr, checking for null at each
 * level, and cache only a found result.
 */
package unnamed;

public final class StyleCollectionView extends StyleSheet4 {

    private Styles source;

        private StyleDefinition[] styles;

        private ExtendedRunStyle tableStyle;

        private StyleBase shading;


    public StyleCollectionView(Styles source) {
        this.source = source;

        /* init fields from class */
        this.styles = null;
        this.tableStyle = null;
        this.shading = null;
    }

    // first style of the given type that is marked as the default one
    @Override
    public final StyleDefinition getStyleByType(
    StyleDefinition.StyleType type) {
        StyleDefinition result = null;
        StyleDefinition[] styles = getStyles();
        int len = styles.length;

        for (int i = 0; i < len; ++i) {
            StyleDefinition style = styles[i];

            // Types are compared by reference on the enum constant, so a style with a null type
            // never matches a non-null type. When several default styles share a type, the first
            // in document order wins.
            if ((type == style.getStyleType()) && style.isDefault()) {
                result = style;

                break;
            }
        }

        return result;
    }

    @Override
    public final StyleDefinition[] getStyles() {
        StyleDefinition[] result;

        if (this.styles != null) {
            result = this.styles;
        } else {
            Styles source = this.source;

            // The array from getStyles() is read without a null check, so it must be non-null. An
            // empty array gives an empty result that is still cached.
            Style3[] source1 = source.getStyles();

            int length = source1.length;

            this.styles = new StyleDefinition[length];

            for (int i = 0; i < length; ++i) {
                this.styles[i] = new ParagraphStyleView(source1[i]);
            }

            result = styles;
        }

        return result;
    }

    @Override
    public final ExtendedRunStyle getDefaultRunStyle() {
        ExtendedRunStyle result = null;

        if (this.tableStyle != null) {
            result = this.tableStyle;
        } else if (source != null) {
            Styles source = this.source;

            DocDefaults docDefaults = source.getDocDefaults();
            RPrDefault rPrDefault = ((docDefaults != null)
                                     ? docDefaults.getRPrDefault() : null);
            RPrBase rPr = ((rPrDefault != null) ? rPrDefault.getRPr() : null);

            result = ((rPr == null)
                                  ? (ExtendedRunStyle) null
                    : new DelegatingInfoView(rPr));

            if (result != null) {
                tableStyle = result;
            }
        }

        return result;
    }

    @Override
    public final StyleBase getDefaultParagraphStyle() {
        StyleBase result = null;

        if (this.shading != null) {
            result = this.shading;
        } else if (source != null) {
            Styles source = this.source;

            DocDefaults docDefaults = source.getDocDefaults();
            ParagraphPropertiesDefault pPrDefault =
                ((docDefaults != null) ? docDefaults.getPPrDefault() : null);
            ParagraphPropertiesWithChange source1 =
                ((pPrDefault != null) ? pPrDefault.getPPr() : null);

            result = ((source1 == null)
                                      ? (StyleBase) null
                    : new CellPropertiesWrapper(source1));

            if (result != null) {
                shading = result;
            }
        }

        return result;
    }
}
