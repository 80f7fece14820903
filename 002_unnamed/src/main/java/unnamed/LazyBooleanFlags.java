package unnamed;

/**
 * Lazy adapter that evaluates TableLook flag elements on demand.
 * Each flag is converted to a Java Boolean only when first
 * accessed and caches the result for subsequent calls.
 */
public final class LazyBooleanFlags extends TableLookFlags {

    private TableLook3 source;

    // Cached derived Boolean values. Null means not yet evaluated.
    private Boolean flagB;
    private Boolean flagC;
    private Boolean flagD;
    private Boolean flagE;
    private Boolean flagF;
    private Boolean flagG;

    /**
     * Construct a lazy adapter backed by the supplied TableLook
     * element. The element reference is stored and used for
     * on-demand conversion; no conversions are performed until an
     * accessor method is invoked.
     */
    public LazyBooleanFlags(TableLook3 tableLook) {
        super();
        source = tableLook;
        // All six caches start null, which every accessor reads as "not yet converted".
        flagB = null; flagC = null; flagD = null;
        flagE = null; flagF = null; flagG = null;
    }

    // Individual accessors perform conversion on demand and cache.

    @Override
    public final Boolean isFirstRow() {
        Boolean val;
        // A null cache is treated as not yet evaluated. An absent element, or one whose value
        // converts to null, is therefore read from the source again on every call.
        if (flagB != null) {
            val = flagB;
        } else {
            TableLook3 src = source;
            OnOffFlag lv = src.getFirstColumn();
            // Only a non-null element stores its result. Once stored, later changes to the source
            // element are no longer seen through this accessor.
            if (lv == null) val = null; else { Boolean b = lv.getBooleanValue(); flagB = b; val = b; }
        }
        return val;
    }

    @Override
    public final Boolean isLastRow() {
        Boolean val;
        if (flagC != null) {
            val = flagC;
        } else {
            TableLook3 src = source;
            OnOffFlag lv = src.getFirstRow();
            if (lv == null) val = null; else { Boolean b = lv.getBooleanValue(); flagC = b; val = b; }
        }
        return val;
    }

    @Override
    public final Boolean isFirstColumn() {
        Boolean val;
        if (flagD != null) {
            val = flagD;
        } else {
            TableLook3 src = source;
            OnOffFlag lv = src.getLastColumn();
            if (lv == null) val = null; else { Boolean b = lv.getBooleanValue(); flagD = b; val = b; }
        }
        return val;
    }

    @Override
    public final Boolean isLastColumn() {
        Boolean val;
        if (flagE != null) {
            val = flagE;
        } else {
            TableLook3 src = source;
            OnOffFlag lv = src.getLastRow();
            if (lv == null) val = null; else { Boolean b = lv.getBooleanValue(); flagE = b; val = b; }
        }
        return val;
    }

    @Override
    public final Boolean hasRowBands() {
        Boolean val;
        if (flagF != null) {
            val = flagF;
        } else {
            TableLook3 src = source;
            OnOffFlag lv = src.getNoHBand();
            if (lv == null) val = null; else { Boolean b = lv.getBooleanValue(); flagF = b; val = b; }
        }
        return val;
    }

    @Override
    public final Boolean hasColumnBands() {
        Boolean val;
        if (flagG != null) {
            val = flagG;
        } else {
            TableLook3 src = source;
            OnOffFlag lv = src.getNoVBand();
            if (lv == null) val = null; else { Boolean b = lv.getBooleanValue(); flagG = b; val = b; }
        }
        return val;
    }
}
