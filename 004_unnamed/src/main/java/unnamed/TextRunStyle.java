/*
 * Character-level run formatting that belongs to a ParagraphStyle and inherits unset values from
 * the matching run style higher in the style tree. Unset ints hold Integer.MAX_VALUE and unset
 * objects hold null. The bold, italic, fill mode, width, spacing, fill and text fill getters fetch
 * a missing value through resolveInherited and cache it here. When hasOverride is true, fill and
 * text fill become a solid color built from overrideColorValue and the fill mode reads as sng,
 * whatever is stored.
 */
package unnamed;

public final class TextRunStyle {
    /**
     * defaultFillAlias is the same object as defaultFill, so an identity check against either
     * gives the same answer.
     */
    public static final FillShape defaultFill = new FillShape( Color2.defaultColor() );
    public static final FillShape defaultFillAlias = TextRunStyle.defaultFill;

    private LineFormat2 line;
    private ParagraphStyle parentStyle;
    private String label;
    private ParagraphStyle baseStyle;
    private Boolean bold;
    private Boolean italic;
    private UnderlineType fillMode;
    private Fill fill;
    private Fill lineFill;
    private Color2 color;
    private Fill textFill;
    /**
     * Raw color value, read only while hasOverride is true; each read builds a new Color2 from it.
     */
    private int overrideColorValue;
    private EffectMap hyperlink;
    private StrikeType strike = StrikeType.noStrike;
    /**
     * MAX_VALUE marks maxWidth, maxHeight and spacing as unset.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    private int spacing = Integer.MAX_VALUE;
    private boolean hasOverride;

    public TextRunStyle() {
        hasOverride = false;
    }

    /**
     * Chooses the run style to inherit from. With a baseStyle, this is its shape style or, if it
     * has none, the shape style its owner tree holds at its level. Otherwise the parent
     * paragraph's owner tree is searched, or masterOwner's when owner is null. If that search
     * finds this very object, it moves to the tree's parent, because inheriting from itself would
     * make each getter call itself without end.
     */
    private TextRunStyle resolveInherited() {
        ParagraphStyle baseStyle = this.baseStyle;
        TextRunStyle inherited;
        if( baseStyle != null ) {
            inherited = baseStyle.getShapeStyle();
            if( inherited == null ) {
                int index = baseStyle.getLevel();
                inherited = baseStyle.getOwner().findShapeStyle( index );
            }
        } else {
            ParagraphStyle parentStyle = this.parentStyle;
            int index = parentStyle.getLevel();
            TextStyleLevel level = parentStyle.getOwner();
            if( level == null ) {
                level = parentStyle.getMasterOwner();
            }
            inherited = level.findShapeStyle( index );
            if( inherited == this ) {
                inherited = level.getParent().findShapeStyle( index );
            }
        }
        return inherited;
    }

    public final LineFormat2 getLine() {
        return this.line;
    }

    /**
     * Unlike the lazy getters, this writes fixed values: width 1800, height 1200, spacing 0, fill
     * mode none and the shared default fills.
     */
    public final void resolveDefaults() {
        this.bold = ( this.bold == null ) ? false : this.bold;
        this.italic = ( this.italic == null ) ? false : this.italic;
        this.maxWidth = ( this.maxWidth == Integer.MAX_VALUE ) ? 1800 : this.maxWidth;
        this.maxHeight = ( this.maxHeight == Integer.MAX_VALUE ) ? 1200 : this.maxHeight;
        this.spacing = ( this.spacing != Integer.MAX_VALUE ) ? this.spacing : 0;
        this.fill = ( this.fill == null ) ? TextRunStyle.defaultFill : this.fill;
        this.fillMode = ( this.fillMode == null ) ? UnderlineType.none : this.fillMode;
        // textFill gets the alias, which getTextFill treats as not chosen and may swap for the
        // run's fill.
        this.textFill = ( this.textFill == null ) ? TextRunStyle.defaultFillAlias : this.textFill;
    }

    /**
     * Unlike getMaxWidth, an unset height is not inherited. It reads as 600 without being stored,
     * while resolveDefaults stores 1200.
     */
    public final int getMaxHeight() {
        return this.maxHeight == Integer.MAX_VALUE ? 600 : this.maxHeight;
    }

    /**
     * Caches the inherited spacing, so only the first call walks up the chain.
     */
    public final int getSpacing() {
        int result;
        int spacing = this.spacing;
        if( spacing == Integer.MAX_VALUE ) {
            this.spacing = resolveInherited().getSpacing();
            result = this.spacing;
        } else {
            result = spacing;
        }
        return result;
    }

    public final Fill getLineFill() {
        return lineFill;
    }

    public final String getLabel() {
        return this.label;
    }

    public final ParagraphStyle getParentStyle() {
        return this.parentStyle;
    }

    /**
     * isItalic and isBold inherit a missing flag once and store it as a Boolean. Later calls
     * return the stored value even if the ancestor changes.
     */
    public final boolean isItalic() {
        if( this.italic == null ) {
            this.italic = resolveInherited().isItalic();
        }
        return this.italic.booleanValue();
    }

    /**
     * The override check comes first, so a set hasOverride reports sng whatever fillMode holds,
     * and nothing is cached in that case.
     */
    public final UnderlineType getFillMode() {
        UnderlineType result;
        if( this.hasOverride ) {
            result = UnderlineType.sng;
        } else {
            if( this.fillMode == null ) {
                this.fillMode = resolveInherited().getFillMode();
            }
            result = this.fillMode;
        }
        return result;
    }

    public final int getMaxWidth() {
        if( this.maxWidth == Integer.MAX_VALUE ) {
            this.maxWidth = resolveInherited().getMaxWidth();
        }
        return this.maxWidth;
    }

    /**
     * With hasOverride, each call returns a new FillShape, so two reads are never the same object.
     */
    public final Fill getFill() {
        Fill result;
        if( this.hasOverride ) {
            result = new FillShape( new Color2( overrideColorValue ) );
        } else {
            if( this.fill == null ) {
                this.fill = resolveInherited().getFill();
            }
            result = this.fill;
        }
        return result;
    }

    public final Color2 getColor() {
        return this.color;
    }

    /**
     * Order matters: the inherited textFill is fetched first. Then, if the fill mode is not none
     * and textFill is still the shared default, the run's own fill replaces it and is cached.
     * Example: fill mode sng with textFill inherited as defaultFillAlias yields getFill(), which
     * may itself inherit.
     */
    public final Fill getTextFill() {
        Fill result;
        if( this.hasOverride ) {
            result = new FillShape( new Color2( this.overrideColorValue ) );
        } else {
            if( this.textFill == null ) {
                this.textFill = resolveInherited().getTextFill();
            }
            if( this.getFillMode() != UnderlineType.none && this.textFill == TextRunStyle.defaultFillAlias ) {
                this.textFill = getFill();
            }
            result = this.textFill;
        }

        return result;
    }

    public final EffectMap getHyperlink() {
        return this.hyperlink;
    }

    public final void setStrike( StrikeType strike ) {
        this.strike = strike;
    }

    public final void setLine( LineFormat2 line ) {
        this.line = line;
    }

    public final void setHyperlink( EffectMap hyperlink ) {
        this.hyperlink = hyperlink;
    }

    public final void setParentStyle( ParagraphStyle parentStyle ) {
        this.parentStyle = parentStyle;
    }

    public final void setFillMode( UnderlineType fillMode ) {
        this.fillMode = fillMode;
    }

    public final void setColor( Color2 color ) {
        this.color = color;
    }

    public final void setItalic( boolean italic ) {
        this.italic = italic;
    }

    /**
     * Takes effect on the next read of fill, text fill or fill mode. Cached values are left
     * untouched and return once the flag is cleared.
     */
    public final void setHasOverride( boolean hasOverride ) {
        this.hasOverride = hasOverride;
    }

    public final void setLineFill( Fill lineFill ) {
        this.lineFill = lineFill;
    }

    public final void setMaxWidth( int maxWidth ) {
        this.maxWidth = maxWidth;
    }

    public final void setMaxHeight( int maxHeight ) {
        this.maxHeight = maxHeight;
    }

    public final void setSpacing( int spacing ) {
        this.spacing = spacing;
    }

    public final void setOverrideValue( int overrideValue ) {
        this.overrideColorValue = overrideValue;
    }

    public final void setLabel( String label ) {
        this.label = label;
    }

    public final void setFill( Fill fill ) {
        this.fill = fill;
    }

    public final void setTextFill( Fill textFill ) {
        this.textFill = textFill;
    }

    /**
     * A set baseStyle takes precedence over parentStyle in resolveInherited.
     */
    public final void setBaseStyle( ParagraphStyle baseStyle ) {
        this.baseStyle = baseStyle;
    }

    public final boolean isBold() {
        if( this.bold == null ) {
            this.bold = resolveInherited().isBold();
        }
        return this.bold.booleanValue();
    }

    public final void setBold( boolean bold ) {
        this.bold = bold;
    }
}
