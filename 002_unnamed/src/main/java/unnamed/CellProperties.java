/*
 * Adapts a TableCellProperties element to the CellFormatDefinition getters, turning each child
 * element into a wrapper object, number, enum or Boolean the first time it is asked for. Each
 * caching getter checks its field, reads the child from source when the field is empty, stores the
 * result and returns it. A missing child leaves the field null, so the lookup repeats on the next
 * call. The static block registers text-direction and vertical-alignment codes before any fromCode
 * lookup runs. isLocked is the one getter that keeps no cache.
 */
package unnamed;

public final class CellProperties extends CellFormatDefinition {
    private TableCellProperties source;
    private BorderDefinition borderSet;
    private Long width;
    private LoopControl shadingData;
    private ListFormatBase margins;
    private FormatRegistries.TextDirection textAlignment;
    private CellFormatDefinition.VerticalAlignment verticalAlignment;
    private Boolean noWrap;
    private Boolean fitText;
    private ShadingProperties shading;
    private TableCellMargins tableBorders;
    private OutlineProperties textDirection;

    static {
        // The isInitialized check fills the vertical-alignment table only once, even if another
        // class already registered it, so codes 1 to 4 stay tied to TOP, CENTER, BOTH and BOTTOM.
        FormatRegistries.registerTextDirections();
        if (!CellFormatDefinition.VerticalAlignment.isInitialized()) {
            CellFormatDefinition.VerticalAlignment.initLookup();
            CellFormatDefinition.VerticalAlignment.TOP.register(1);
            CellFormatDefinition.VerticalAlignment.CENTER.register(2);
            CellFormatDefinition.VerticalAlignment.BOTH.register(3);
            CellFormatDefinition.VerticalAlignment.BOTTOM.register(4);
        }
    }

    public CellProperties(TableCellProperties source) {
        this.source = source;
        borderSet = null;
        width = null;
        shadingData = null;
        margins = null;
        textAlignment = null;
        verticalAlignment = null;
        noWrap = null;
        fitText = null;
        shading = null;
        tableBorders = null;
        textDirection = null;
    }

    /**
     * Wraps the tcBorders child in a BorderProvider, built once per instance and then reused.
     */
    @Override
    public final BorderDefinition getBorders() {
        if (null != borderSet)
            return borderSet;

        TableCellBorders borders = source.getTcBorders();
        borderSet = (null
                     == borders)
                    ? null
                    : new BorderProvider(borders);
        return borderSet;
    }

    /**
     * @return Long or null
     */
    @Override
    public final Long getNumberFormatId() {
        Long v = null;
        if (null != width)
            return this.width;
        else {
            // Returns the gridSpan child's numeric value and caches it in width; if gridSpan or
            // its val is absent, the method returns null early and stores nothing. For example, a
            // val whose long value is 3 is stored, and 3 is returned on every later call without
            // reading source.
            IntegerAttributes gridSpan = source.getGridSpan();
            if (null == gridSpan)
                return null;
            RawElement val = gridSpan.getVal();
            if (null == val)
                return null;
            v = val.getLongValue();
            width = v;
            return v;
        }
    }

    /**
     * Wraps the vMerge child in a NumberFormatWrapper; the single assignment expression both
     * caches the wrapper and returns it.
     */
    @Override
    public final ListFormatBase getFont() {
        if (null != margins)
            return margins;
        VerticalMerge merge = source.getVMerge();
        return margins = (null == merge) ?
                         null :
                         new NumberFormatWrapper(merge);
    }

    /**
     * @return TextDirection or null
     */
    @Override
    public final FormatRegistries.TextDirection getHorizontalAlign() {
        if (null != this.textAlignment)
            return this.textAlignment;
        else {
            // Resolves the textDirection child's value code through
            // FormatRegistries.TextDirection.fromCode; if the element or its value is missing, the
            // field stays null and null is returned.
            TextDirection3 direction = source.getTextDirection();
            if (null != direction) {
                NamedValue5 value = direction.getValue();
                if (null != value)
                    this.textAlignment =
                            FormatRegistries.TextDirection.fromCode(value.code);
            }
            return this.textAlignment;
        }
    }

    /**
     * @return VerticalAlignment or null
     */
    @Override
    public final CellFormatDefinition.VerticalAlignment getVerticalAlign() {
        if (null != this.verticalAlignment)
            return this.verticalAlignment;
        else {
            // Resolves the vAlign value code through VerticalAlignment.fromCode, which relies on
            // the codes registered in the static block.
            VerticalAlign vAlign = source.getVAlign();
            if (null != vAlign) {
                NamedValue5 value = vAlign.getValue();
                if (null != value)
                    this.verticalAlignment =
                            CellFormatDefinition.VerticalAlignment.fromCode(value.code);
            }
            return this.verticalAlignment;
        }
    }

    /**
     * Returns the noWrap child's on/off value; any non-null result, false included, is cached.
     */
    @Override
    public final Boolean isWrapText() {
        if (null != noWrap)
            return noWrap;

        OnOffValue val = source.getNoWrap();
        noWrap = (null
                  == val)
                 ? null
                 : val.isVal();
        return noWrap;
    }

    /**
     * Returns the fitText child's on/off value, cached in the same way as isWrapText.
     */
    @Override
    public final Boolean isShrinkToFit() {
        if (null != fitText)
            return fitText;

        OnOffValue val = source.getFitText();
        fitText = (null
                   == val)
                  ? null
                  : val.isVal();
        return fitText;
    }

    /**
     * Wraps the shading child in a PatternFillView.
     */
    @Override
    public final ShadingProperties getProtection() {
        if (null != this.shading)
            return shading;
        Shading2 shd = source.getShading();
        shading = (null == shd) ?
                  null :
                  new PatternFillView(shd);
        return shading;
    }

    /**
     * Wraps the tcMar child in a TableBorders2, which resolves each side's width lazily.
     */
    @Override
    public final TableCellMargins getFill() {
        if (null != tableBorders)
            return tableBorders;
        else {
            TableCellMargins2 tcMar = source.getTcMar();
            tableBorders =
                    (null == tcMar) ? null :
                    new TableBorders2(tcMar);
            return tableBorders;
        }
    }

    /**
     * Wraps the tcPrChange child in a NullableTextWrapper.
     */
    @Override
    public final OutlineProperties getAlignment() {
        if (null != this.textDirection)
            return textDirection;
        TableCellPropertiesChange change = source.getTcPrChange();
        this.textDirection = (null == change) ?
                             null :
                             new NullableTextWrapper(change);
        return this.textDirection;
    }

    /**
     * @return a boolean or null
     */
    @Override
    public final Boolean isLocked() {
        // Reads hideMark on every call and stores nothing, returning null when the element is
        // absent.
        Boolean b = null;
        OnOffValue val = source.getHideMark();
        if (null != val)
            b = val.isVal();
        return b;
    }
}
