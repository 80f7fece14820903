/*
 * Adapts a TableProperties3 element to the TableProperties getters. Most getters read a source
 * child whose name differs from the getter's; for example, getTopBorder returns the tblInd width
 * and getPositioning returns the tblCellMar margins. Every getter except getAutoFit caches its
 * first non-null result in a field and re-reads source while the result is null. The static block
 * registers horizontal-alignment codes and the layout codes FIXED 1 and AUTOFIT 2 before any
 * fromCode lookup runs.
 */
package unnamed;

public class TableProperties2 extends TableProperties {
    private MeasureValue width;
    private TableProperties3 source;
    private WrapSettings propertyExceptions;
    private MeasureValue indent;
    private TableProperties.HorizontalAlignment alignment;
    private MeasureValue cellMargin;
    private String styleId;
    private TableBorders look;
    private ShadingProperties shading;
    private TableProperties.TableLayoutType layout;
    private TableLookFlags positioning;
    private CellMargins borders;
    private String caption;
    private String description;

    static {
        FormatRegistries.registerAlignments();
        // The layout table is filled only if it is not yet initialized, so a table registered
        // earlier by another class is left unchanged.
        if ( !TableProperties.TableLayoutType.isInitialized() ) {
            TableProperties.TableLayoutType.initMap();
            TableProperties.TableLayoutType.FIXED.register(1);
            TableProperties.TableLayoutType.AUTOFIT.register(2);
        }
    }

    public TableProperties2(TableProperties3 source) {
        this.source = source;
        propertyExceptions = null;
        indent = null;
        alignment = null;
        cellMargin = null;
        styleId = null;
        look = null;
        shading = null;
        layout = null;
        positioning = null;
        borders = null;
        caption = null;
        description = null;
    }

    /**
     * Returns the table's shd child wrapped in a PatternFillView, cached in the shading field.
     */
    @Override
    public final ShadingProperties getBorder() {
        if ( null != shading ) {
            return shading;
        } else {
            Shading2 shd = source.getShd();
            shading = (null == shd) ? null : new PatternFillView(shd);
            return shading;
        }
    }

    /**
     * Returns the tblStyle val string; a null val is not stored, so it is read again next time.
     */
    @Override
    public final String getStyleId() {
        if ( null != styleId ) {
            return styleId;
        } else {
            StringValue2 style = source.getTblStyle();
            styleId = (null == style) ? null : style.getVal();
            return styleId;
        }
    }

    /**
     * Maps the jc value code through HorizontalAlignment.fromCode; a missing jc or value returns
     * null before anything is stored, and a null result from fromCode leaves the field null as
     * well.
     */
    @Override
    public final TableProperties.HorizontalAlignment getCellMargins() {
        if ( null != alignment ) {
            return alignment;
        } else {
            Justification2 jc = source.getJc();
            NamedValue5 value = (null == jc) ? null : jc.getVal();
            if (null == value) {
                return null;
            } else {
                TableProperties.HorizontalAlignment align =
                    TableProperties.HorizontalAlignment.fromCode(value.code);
                alignment = align;
                return align;
            }
        }
    }

    /**
     * Returns the tblInd indent as a LengthValue, cached in indent.
     */
    @Override
    public final MeasureValue getTopBorder() {
        if ( null != indent )
            return indent;
        else {
            TableWidth tblInd = source.getTblInd();
            indent = (null == tblInd) ? null : new LengthValue(tblInd);
            return indent;
        }
    }

    /**
     * Requires tblpPr: without it null is returned, even when tblOverlap exists. With both, the
     * overlap is passed to the two-argument constructor; with tblpPr alone, the one-argument
     * constructor is used.
     */
    @Override
    public final WrapSettings getShadingInfo() {
        if ( null != propertyExceptions )
            return propertyExceptions;
        TablePosition position = source.getTblpPr();
        TableOverlap overlap = source.getTblOverlap();
        if ( null == position ) {
            return null;
        } else if ( null != overlap ) {
            propertyExceptions = new CellBorderProperties(position, overlap);
        } else {
            propertyExceptions = new CellBorderProperties(position);
        }
        return propertyExceptions;
    }

    /**
     * Returns the tblW width as a LengthValue, cached in cellMargin.
     */
    @Override
    public final MeasureValue getBottomBorder() {
        if ( null != cellMargin ) {
            return cellMargin;
        } else {
            TableWidth tblW = source.getTblW();
            cellMargin = (null == tblW) ? null : new LengthValue(tblW);
            return cellMargin;
        }
    }

    /**
     * Wraps tblBorders in a BorderSetWrapper, cached in look.
     */
    @Override
    public final TableBorders getTableWidth() {
        if ( null != look ) {
            return look;
        } else {
            TableBorders3 tblBorders = source.getTblBorders();
            look = (null == tblBorders) ? null : new BorderSetWrapper(tblBorders);
            return look;
        }
    }

    /**
     * Each early return gives back the still-null field; when a type code exists, it is resolved
     * through TableLayoutType.fromCode using the codes registered in the static block.
     */
    @Override
    public final TableProperties.TableLayoutType getLayout() {
        if ( null != layout ) {
            return layout;
        }
        TableLayout tableLayout = source.getTblLayout();
        if ( null == tableLayout ) {
            return layout;
        }
        NamedValue5 type = tableLayout.getType();
        if ( null == type ) {
            return layout;
        }
        layout = TableProperties.TableLayoutType.fromCode(type.code);
        return layout;
    }

    /**
     * Returns the tblCellSpacing width as a LengthValue, cached in width.
     */
    @Override
    public final MeasureValue getRightBorder() {
        if ( null != width ) {
            return width;
        } else {
            TableWidth spacing = source.getTblCellSpacing();
            width = (null == spacing) ? null : new LengthValue(spacing);
            return width;
        }
    }

    /**
     * Wraps tblLook in LazyBooleanFlags, cached in positioning.
     */
    @Override
    public final TableLookFlags getLook() {
        if ( null != positioning ) {
            return positioning;
        } else {
            TableLook3 tblLook = source.getTblLook();
            positioning = (null == tblLook) ? null : new LazyBooleanFlags(tblLook);
            return positioning;
        }
    }

    /**
     * Reads bidiVisual on every call and boxes its on/off value; nothing is cached.
     */
    @Override
    public final Boolean getAutoFit() {
        OnOffValue val = source.getBidiVisual();
        return (null == val) ? null : Boolean.valueOf(val.isVal());
    }

    /**
     * Wraps tblCellMar in CellBorders4, whose getters map the margin sides onto the CellMargins
     * widths.
     */
    @Override
    public final CellMargins getPositioning() {
        if ( null != borders ) {
            return borders;
        } else {
            TableCellMar tblCellMar = source.getTblCellMar();
            borders = (null == tblCellMar) ? null : new CellBorders4(tblCellMar);
            return borders;
        }
    }

    /**
     * Returns the tblCaption val string, cached once non-null; getDescription does the same with
     * tblDescription.
     */
    @Override
    public final String getCaption() {
        if ( null != caption ) {
            return caption;
        } else {
            StringValue2 tblCaption = source.getTblCaption();
            caption = (null == tblCaption) ? null : tblCaption.getVal();
            return caption;
        }
    }

    @Override
    public final String getDescription() {
        if ( null != description ) {
            return description;
        } else {
            StringValue2 tblDescription = source.getTblDescription();
            description = (null == tblDescription) ? null : tblDescription.getVal();
            return description;
        }
    }
}
