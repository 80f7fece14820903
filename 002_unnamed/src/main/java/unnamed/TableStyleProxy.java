package unnamed;

/**
 * An implementation of {@linkplain TableStyle2} that wraps a {@linkplain TableStylePr} instance.
 * <p>
 * Every query is answered from the wrapped {@linkplain TableStylePr} instance; the wrappers created
 * for the answers are cached after the first call.
 *
 */
public final class TableStyleProxy extends TableStyle2 {

    /** The wrapped instance every query is answered from. */
    private TableStylePr source;

    /** Cached wrappers of the answers of the wrapped instance. */
    private StyleBase cachedFormat;
    private TableProperties cachedBody;
    private CellFormatDefinition cachedFooter;
    private ExtendedRunStyle cachedHeader;
    private TableStyleRegion cachedStyle;

    /**
     * Constructs an instance of {@linkplain TableStyleProxy} that wraps the given {@code TableStylePr} instance.
     *
     * @param sourcePr the instance to be wrapped.
     */
    public TableStyleProxy(TableStylePr sourcePr) {
        // The region codes are registered only once
        if (!TableStyleRegion.isInitialized()) {
            // initMap has to run first, because register fills the map it creates. getRegion later
            // resolves codes through that map, so a type code of 1 gives WHOLE_TABLE.
            TableStyleRegion.initMap();
            TableStyleRegion.WHOLE_TABLE.register(1);
            TableStyleRegion.FIRST_ROW.register(2);
            TableStyleRegion.LAST_ROW.register(3);
            TableStyleRegion.FIRST_COL.register(4);
            TableStyleRegion.LAST_COL.register(5);
            TableStyleRegion.BAND_1_VERT.register(6);
            TableStyleRegion.BAND_2_VERT.register(7);
            TableStyleRegion.BAND_1_HORZ.register(8);
            TableStyleRegion.BAND_2_HORZ.register(9);
            TableStyleRegion.NE_CELL.register(10);
            TableStyleRegion.NW_CELL.register(11);
            TableStyleRegion.SE_CELL.register(12);
            TableStyleRegion.SW_CELL.register(13);
        }

        // All caches start empty. Each getter fills only its own cache, on the first non-null
        // answer.
        this.source = sourcePr;
        this.cachedFormat = null;
        this.cachedHeader = null;
        this.cachedBody = null;
        this.cachedFooter = null;
        this.cachedStyle = null;
    }



    /**
     * Returns a wrapper of the run properties of the wrapped instance.
     *
     * @return the wrapper, or {@code null} if the wrapped instance has no run properties.
     */
    @Override
    public final ExtendedRunStyle getCellFormat() {
        // Only non-null wrappers are cached. While the wrapped instance has no run properties,
        // every call asks it again, so a later call can still return a wrapper.
        if (null != this.cachedHeader) {
            return this.cachedHeader;
        }
        TableStylePr sourcePr = this.source;
        RPrBase runProps = this.source.getRunProperties();
        if (null == runProps) {
            return null;
        }
        // Once cached, this wrapper is returned on every later call, even if the wrapped instance
        // changes afterwards.
        this.cachedHeader = new DelegatingInfoView(runProps);
        return this.cachedHeader;
    }

    /**
     * Returns a wrapper of the paragraph properties of the wrapped instance.
     *
     * @return the wrapper, or {@code null} if the wrapped instance has no paragraph properties.
     */
    @Override
    public final StyleBase getBorderStyle() {
        // A null answer is not cached, so the wrapped instance is asked again on the next call.
        if (null != this.cachedFormat) {
            return this.cachedFormat;
        }
        TableStylePr sourcePr = this.source;
        ParagraphPropertiesWithChange paraProps = this.source.getParagraphProperties();
        if (null == paraProps) {
            return null;
        }
        this.cachedFormat = new CellPropertiesWrapper(paraProps);
        return this.cachedFormat;
    }

    /**
     * Returns a wrapper of the table cell properties of the wrapped instance.
     *
     * @return the wrapper, or {@code null} if the wrapped instance has no table cell properties.
     */
    @Override
    public final CellFormatDefinition getParagraphFormat() {
        // The same caching rule applies: the first non-null wrapper is kept for the life of the
        // proxy.
        if (null != this.cachedFooter) {
            return this.cachedFooter;
        }
        TableStylePr sourcePr = this.source;
        TableCellProperties cellProps = this.source.getTableCellProperties();
        if (null == cellProps) {
            return null;
        }
        this.cachedFooter = new CellProperties(cellProps);
        return this.cachedFooter;

    }

    /**
     * Returns a wrapper of the table properties of the wrapped instance.
     *
     * @return the wrapper, or {@code null} if the wrapped instance has no table properties.
     */
    @Override
    public final TableProperties getTableFormat() {
        // The same caching rule applies: the first non-null wrapper is kept for the life of the
        // proxy.
        if (null != this.cachedBody) {
            return this.cachedBody;
        }
        TableStylePr sourcePr = this.source;
        TableProperties3 tblProps = this.source.getTableProperties();
        if (null == tblProps) {
            return null;
        }
        this.cachedBody = new TableProperties2(tblProps);
        return this.cachedBody;
    }

    /**
     * Returns the table style region given by the type of the wrapped instance.
     *
     * @return the region, or {@code null} if the wrapped instance has no type.
     */
    @Override
    public final TableStyleRegion getRegion() {
        if (null != this.cachedStyle) {
            return this.cachedStyle;
        }
        TableStylePr sourcePr = this.source;
        TableStyleOverride.TableStyleOverrideValue type = this.source.getType();
        if (null == type) {
            return null;
        }
        // A region is found only when type.code is one of the codes 1 to 13 registered in the
        // constructor.
        this.cachedStyle = TableStyleRegion.fromCode(type.code);
        return this.cachedStyle;
    }
}
