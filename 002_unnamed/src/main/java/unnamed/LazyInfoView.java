/*
 * Adapts a TableRowProperties2 to BorderSet2 by reading row values from the source: grid-before
 * count, header and can't-split flags, cell spacing, justification and the row change. Most
 * getters store the first non-null result in a field and return it on later calls. An absent value
 * is not cached, so a null from the source is read again each time. The two revision getters are
 * not cached and build a fresh DateWrapper on each call. A static block runs
 * FormatRegistries.registerAlignments once, when the class initialises.
 */
package unnamed;

/**
 * Cached info view
 */
public final class LazyInfoView extends BorderSet2 {
    static {
        // Runs once at class initialisation, so it has finished before any instance calls
        // HorizontalAlignment.fromCode in getAlignment.
        FormatRegistries.registerAlignments();
    }

    private TableRowProperties2 source;
    /**
     * These cache fields stay null until a getter finds a value, so null means either not read yet
     * or absent in the source.
     */
    private Long cachedLongValue;
    private Boolean cachedFirstFlag;
    private Boolean cachedSecondFlag;
    private MeasureValue cachedHandler;
    private TableProperties.HorizontalAlignment cachedEnumValue;
    private ShadowProperties cachedNestedView;

    public LazyInfoView(TableRowProperties2 source) {
        this.source = source;
        // These explicit null assignments equal the Java defaults; every cache starts empty.
        this.cachedLongValue = null;
        this.cachedFirstFlag = null;
        this.cachedSecondFlag = null;
        this.cachedHandler = null;
        this.cachedEnumValue = null;
        this.cachedNestedView = null;
    }

    @Override
    public final Long getSpacing() {
        if (this.cachedLongValue != null) {
            return this.cachedLongValue;
        } else {
            IntegerAttributes gridBefore = this.source.getGridBefore();
            if (gridBefore != null) {
                RawElement val = gridBefore.getVal();
                if (val != null) {
                    Long longValue = val.getLongValue();
                    // Caches the converted long; if getLongValue itself returns null, the cache
                    // stays empty and the next call reads the source again.
                    this.cachedLongValue = longValue;
                    return longValue;
                }
            }
            return null;
        }
    }

    @Override
    public final Boolean isEnabled() {
        if (this.cachedFirstFlag != null) {
            return this.cachedFirstFlag;
        } else {
            OnOffValue tblHeader = this.source.getTblHeader();
            if (tblHeader == null) {
                return null;
            } else {
                // A tblHeader whose isVal is null returns null here and leaves the cache empty, so
                // the next call reads it again.
                Boolean value = tblHeader.isVal();
                this.cachedFirstFlag = value;
                return value;
            }
        }
    }

    @Override
    public final DatedEntry getLeftBorder() {
        RevisionMark delRevision = this.source.getDelRevision();
        // Not cached: each call wraps the deletion revision in a new DateWrapper, and the
        // insertion getter below does the same.
        return delRevision == null ? null : new DateWrapper(delRevision);
    }

    @Override
    public final DatedEntry getRightBorder() {
        RevisionMark insRevision = this.source.getInsRevision();
        return insRevision == null ? null : new DateWrapper(insRevision);
    }

    @Override
    public final Boolean isCompact() {
        if (this.cachedSecondFlag != null) {
            return this.cachedSecondFlag;
        } else {
            OnOffValue cantSplit = this.source.getCantSplit();
            if (cantSplit == null) {
                return null;
            } else {
                Boolean value = cantSplit.isVal();
                this.cachedSecondFlag = value;
                return value;
            }
        }
    }

    @Override
    public final MeasureValue getWidthType() {
        if (this.cachedHandler != null) {
            return this.cachedHandler;
        } else {
            TableWidth cellSpacing = this.source.getCellSpacing();
            if (cellSpacing == null) {
                return null;
            } else {
                // The LengthValue is built once, and the same instance is returned on every later
                // call.
                LengthValue value = new LengthValue(cellSpacing);
                this.cachedHandler = value;
                return value;
            }
        }
    }

    @Override
    public final TableProperties.HorizontalAlignment getAlignment() {
        if (this.cachedEnumValue != null) {
            return this.cachedEnumValue;
        } else {
            Justification2 justification = this.source.getJustification();
            if (justification != null) {
                NamedValue5 namedValue = justification.getVal();
                if (namedValue != null) {
                    // fromCode maps the named value's code to the enum; if it returns null, the
                    // cache stays unfilled and the next call converts again.
                    this.cachedEnumValue = TableProperties.HorizontalAlignment.fromCode(namedValue.code);
                    return this.cachedEnumValue;
                }
            }
            return null;
        }
    }

    @Override
    public final ShadowProperties getShadow() {
        if (this.cachedNestedView != null) {
            return this.cachedNestedView;
        } else {
            TableRowPropertiesChange trPrChange = this.source.getTrPrChange();
            if (trPrChange == null) {
                return null;
            } else {
                // The package-private constructor is reachable because both classes are in package
                // unnamed; the wrapper is cached after it is first created.
                PackagePrivateTextWrapper wrapper = new PackagePrivateTextWrapper(trPrChange);
                this.cachedNestedView = wrapper;
                return wrapper;
            }
        }
    }
}
