package unnamed;

/**
 * Implements the mapping from a VML textbox element to an expected
 * physical appearance in form of a number of geometries.
 *
 */
public final class StyleInfo extends BorderFormat {
    private TextStyle3 cachedName;
    private VmlTextBox source;
    @Deprecated
    private Part context;

    /**
     * The SizeMode codes are assigned only on the first construction in the process. AUTO gets 0
     * and CUSTOM gets 1, and getSizeMode relies on them through SizeMode.fromCode.
     */
    StyleInfo( VmlTextBox parent, Part ctx ) {
        if (!SizeMode.isInitialized()) {
            SizeMode.initMap();
            SizeMode.AUTO.register( 0 );
            SizeMode.CUSTOM.register( 1 );
        }
        source = null;
        cachedName = null;
        source = parent;
        this.cachedName = null;
        this.context = ctx;
    }
    
    /**
     * The parsed CssStyle is cached after the first non-null style string. A null style is not
     * cached, so the textbox is read again on every later call.
     */
    @Override
    public final TextStyle3 getColor() {
        TextStyle3 res;
        if (this.cachedName != null)
            res = this.cachedName;
        else
         {
            String value = this.source.getStyle();
            if (value != null) {
                res = new CssStyle( value );
                this.cachedName = res;
            } else
                res = null;
        }
        return res;
    }
    
    /**
     * Returns one StyleGroup2 per content element, in the same order. An empty content array gives
     * an empty array, not null.
     */
    @Override
    public final GeometryList[] getFragments() {
        TextboxContent[] elements = this.source.getTxbxContents();
        int n = elements.length;
        GeometryList[] geos = new GeometryList[n];
        for (int i = 0; i < n; i++) {
           TextboxContent item = elements[i];
            geos[i] = new StyleGroup2( item, this.context );
        }
        return geos;
    }
    
    /**
     * Splits the inset on single spaces or commas and fills left, right, top and bottom in that
     * order. Missing positions stay null, so "1pt,2pt" gives left 1pt, right 2pt, and no top or
     * bottom. Returns null when the textbox has no inset.
     */
    @Override
    public final BorderSpec getSpec() {
        BorderSpec info = null;
        VmlTextBox spec = this.source;
        String left = this.source.getInset();
        if (left != null) {
            String[] values = left.split( " |," );
            info = new BorderSpec();
            info.leftEdge = values.length > 0 && values[0] != null ? new BorderSpec.EdgeLength( values[0] ) : null;
            info.rightEdge = 1 < values.length && values[1] != null ? new BorderSpec.EdgeLength( values[1] ) : null;
            info.topEdge = 2 < values.length && values[2] != null ? new BorderSpec.EdgeLength( values[2] ) : null;
            info.bottomEdge = 3 < values.length && values[3] != null ? new BorderSpec.EdgeLength( values[3] ) : null;
        }
        return info;
    }
    
    /**
     * Returns null when the shadow mode or its enum value is absent. Otherwise the enum code goes
     * through SizeMode.fromCode, which needs the codes assigned in the constructor.
     */
    @Override
    public final SizeMode getSizeMode() {
        VmlTextBox spec = this.source;
        ShadowMode format = this.source.getInsetMode();
        if ( format == null)
            return null;
        ShadowMode.ShadowModeValue mode = (ShadowMode.ShadowModeValue) format.getEnum();
        if ( mode == null)
            return null;
        return SizeMode.fromCode( mode.code );
    }
    
}
