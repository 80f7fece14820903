/*
 * One indentation level of paragraph formatting in a chain of text style trees, where
 * Integer.MAX_VALUE marks an unset int and null an unset object. A style reaches its tree through
 * owner or masterOwner, and getInheritedStyle uses them to find the same level one step up. The
 * lazy getters copy a value from there into this object the first time they find it unset, so
 * later reads skip the lookup. resolveDefaults instead writes fixed defaults without consulting
 * any other style, and also resolves the nested BulletProps and TextRunStyle.
 */
package unnamed;

import android.util.Pair;

public final class ParagraphStyle {
    /**
     * Shared color that resolveDefaults gives to an unset bulletColor.
     */
    public static final Color2 DEFAULT_FONT_FACE_HOLDER = Color2.defaultColor();
    /**
     * Boxed true that resolveDefaults gives to an unset bulletVisible.
     */
    public static final Boolean TRUE_VALUE = new Boolean( true );

    /**
     * Tree that holds this paragraph in one of its slots, set by the TextStyleLevel setters;
     * inheritance goes to its parent when owner is null.
     */
    private TextStyleLevel masterOwner;
    /**
     * When set, getInheritedStyle searches this tree directly instead of masterOwner's parent.
     */
    private TextStyleLevel owner;
    private int level;
    private TextAlign font;
    private int leftMargin;
    private int indent;
    private int spaceAfter;
    private int spaceBefore;
    private int marginBottom;
    private int marginTop;
    private int paddingBottom;
    private int paddingTop;
    private Boolean bulletVisible;
    private Color2 bulletColor;
    private Boolean wrap;
    private int bulletSize;
    private int bulletStart;
    private Boolean kerned;
    private String fontFace;
    private BulletProps bulletFormat;
    private int alignment;
    private boolean visible;
    private TextRunStyle shapeStyle;

    public ParagraphStyle() {
        this.masterOwner = null;
        this.owner = null;
        this.level = Integer.MAX_VALUE;
        this.font = null;
        this.leftMargin = Integer.MAX_VALUE;
        this.indent = Integer.MAX_VALUE;
        this.spaceAfter = Integer.MAX_VALUE;
        this.spaceBefore = Integer.MAX_VALUE;
        this.marginBottom = Integer.MAX_VALUE;
        this.marginTop = Integer.MAX_VALUE;
        this.paddingBottom = Integer.MAX_VALUE;
        this.paddingTop = Integer.MAX_VALUE;
        this.bulletVisible = null;
        this.bulletColor = null;
        this.wrap = null;
        this.bulletSize = Integer.MAX_VALUE;
        this.bulletStart = Integer.MAX_VALUE;
        this.kerned = null;
        this.fontFace = null;
        this.alignment = Integer.MAX_VALUE;
        this.visible = false;
        this.shapeStyle = null;
        // This later assignment wins, so level starts at 0 rather than at the unset sentinel.
        this.level = 0;
        // BulletProps.DEFAULT serves as the unset marker; resolveDefaults compares against it by
        // identity.
        this.bulletFormat = BulletProps.DEFAULT;
    }

    public final void resolveDefaults() {
        this.level = level == Integer.MAX_VALUE ? 0 : level;
        this.font = font == null ? TextAlign.L : font;
        // Unset left margin and indent get the fixed values 347663 and -342900; all remaining
        // unset ints below fall to 0.
        this.leftMargin = leftMargin == Integer.MAX_VALUE ? 347663 : leftMargin;
        this.indent = indent == Integer.MAX_VALUE ? -342900 : indent;
        this.spaceBefore = spaceBefore == Integer.MAX_VALUE ? 0 : spaceBefore;
        this.spaceAfter = spaceAfter == Integer.MAX_VALUE ? 0 : spaceAfter;
        this.marginTop = marginTop == Integer.MAX_VALUE ? 0 : marginTop;
        this.marginBottom = marginBottom == Integer.MAX_VALUE ? 0 : marginBottom;
        this.paddingTop = paddingTop == Integer.MAX_VALUE ? 0 : paddingTop;
        this.paddingBottom = paddingBottom == Integer.MAX_VALUE ? 0 : paddingBottom;
        this.bulletVisible = bulletVisible == null ? TRUE_VALUE : bulletVisible;
        this.bulletColor = bulletColor == null ? DEFAULT_FONT_FACE_HOLDER : bulletColor;
        this.bulletStart = bulletStart == Integer.MAX_VALUE ? 0 : bulletStart;
        this.bulletSize = bulletSize == Integer.MAX_VALUE ? 0 : bulletSize;
        // Autoboxes true for an unset value; an explicit kerned value, even false, is kept.
        this.kerned = kerned == null ? true : kerned;
        this.fontFace = fontFace == null ? "Arial" : fontFace;
        // The shared DEFAULT marker is replaced with a new BulletProps before applyDefaults runs,
        // so defaults are applied to a per-paragraph object and never to DEFAULT itself.
        this.bulletFormat = bulletFormat == BulletProps.DEFAULT ? new BulletProps() : bulletFormat;
        this.bulletFormat.applyDefaults();
        this.alignment = alignment != Integer.MAX_VALUE ? alignment : 0;
        // The run style is created if missing and its own defaults resolved, so its bold, italic,
        // size, spacing, fill and fill mode getters no longer need to inherit.
        this.shapeStyle = shapeStyle == null ? new TextRunStyle() : shapeStyle;
        this.shapeStyle.resolveDefaults();
    }

    public final TextStyleLevel getOwner() {
        return this.owner;
    }

    public final TextStyleLevel getMasterOwner() {
        return this.masterOwner;
    }

    /**
     * Reads the unset sentinel as level 0, so an unleveled paragraph inherits from level 0.
     */
    public final int getLevel() {
        return this.level == Integer.MAX_VALUE ? 0 : this.level;
    }

    /**
     * Finds the style at the same level one step up: in owner when set, otherwise in masterOwner's
     * parent, through findLevel, which keeps climbing while a slot is empty. Needs owner or
     * masterOwner to be set.
     */
    public final ParagraphStyle getInheritedStyle() {
        int index = getLevel();
        return ( this.owner != null ? this.owner : this.masterOwner.getParent() ).findLevel( index );
    }

    public final BulletProps getBulletFormat() {
        return this.bulletFormat;
    }

    /**
     * Inherits and caches: the first call with font unset asks the inherited style, which may
     * itself recurse further up, and stores the answer here.
     */
    public final TextAlign getFont() {
        if( this.font == null ) {
            ParagraphStyle inherited = getInheritedStyle();
            this.font = inherited.getFont();
        }
        return this.font;
    }

    /**
     * Top and bottom inherit as a pair. Both are copied from the next style up only while both are
     * unset, and if either is set, the other is returned as is, even MAX_VALUE. Example: this and
     * its parent have both unset and the grandparent has top 100 with bottom unset. Two passes
     * copy (100, MAX_VALUE), and that pair is returned and cached here.
     */
    public final Pair<Integer, Integer> getMargins() {
        ParagraphStyle paragraph = this;
        do {
            if( marginTop == Integer.MAX_VALUE && marginBottom == Integer.MAX_VALUE ) {
                paragraph = paragraph.getInheritedStyle();
                this.marginTop = paragraph.marginTop;
                this.marginBottom = paragraph.marginBottom;
            } else {
                break;
            }
        } while( true );

        return new Pair<Integer, Integer>( marginTop, marginBottom );
    }

    /**
     * Same pairwise inheritance and caching as getMargins, applied to paddingTop and
     * paddingBottom.
     */
    public final Pair<Integer, Integer> getPadding() {
        ParagraphStyle paragraph = this;
        do {
            if( paddingTop == Integer.MAX_VALUE && paddingBottom == Integer.MAX_VALUE ) {
                paragraph = paragraph.getInheritedStyle();
                this.paddingTop = paragraph.paddingTop;
                this.paddingBottom = paragraph.paddingBottom;
            } else {
                break;
            }
        } while( true );

        return new Pair<Integer, Integer>( paddingTop, paddingBottom );
    }

    /**
     * Same pairwise inheritance and caching as getMargins, applied to spaceBefore and spaceAfter.
     */
    public final Pair<Integer, Integer> getSpacing() {
        ParagraphStyle paragraph = this;
        do {
            if( spaceBefore == Integer.MAX_VALUE && spaceAfter == Integer.MAX_VALUE ) {
                paragraph = paragraph.getInheritedStyle();
                this.spaceBefore = paragraph.spaceBefore;
                this.spaceAfter = paragraph.spaceAfter;
            } else {
                break;
            }
        } while( true );
        return new Pair<Integer, Integer>( spaceBefore, spaceAfter );
    }

    /**
     * Returns the raw field without inheriting, so it may still be MAX_VALUE until getSpacing or
     * resolveDefaults has run.
     */
    public final int getSpaceBefore() {
        return spaceBefore;
    }

    /**
     * Follows the same cache-on-first-inherit pattern as getFont. The recursion stops at the first
     * ancestor whose value is not the sentinel.
     */
    public final int getLeftMargin() {
        if( leftMargin == Integer.MAX_VALUE ) {
            ParagraphStyle inherited = getInheritedStyle();
            this.leftMargin = inherited.getLeftMargin();
        }
        return this.leftMargin;
    }

    public final int getIndent() {
        if( indent == Integer.MAX_VALUE ) {
            ParagraphStyle inherited = getInheritedStyle();
            this.indent = inherited.getIndent();
        }
        return this.indent;
    }

    /**
     * getBulletColor, getBulletVisible and getFontFace all inherit once and cache, like getFont. A
     * later change in the ancestor is therefore not seen here.
     */
    public final Color2 getBulletColor() {
        if( this.bulletColor == null ) {
            ParagraphStyle inherited = getInheritedStyle();
            this.bulletColor = inherited.getBulletColor();
        }
        return this.bulletColor;
    }

    public final Boolean getBulletVisible() {
        if( this.bulletVisible == null ) {
            ParagraphStyle inherited = getInheritedStyle();
            this.bulletVisible = inherited.getBulletVisible();
        }
        return this.bulletVisible;
    }

    public final String getFontFace() {
        if( this.fontFace == null ) {
            ParagraphStyle inherited = getInheritedStyle();
            this.fontFace = inherited.getFontFace();
        }
        return this.fontFace;
    }

    /**
     * A plain flag, false unless setVisible(true); it is never inherited.
     */
    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Returns null when unset, which TextRunStyle.resolveInherited and
     * TextStyleLevel.findShapeStyle take as a cue to look further up.
     */
    public final TextRunStyle getShapeStyle() {
        return this.shapeStyle;
    }

    /**
     * Also points the bullet format back at this paragraph, so the argument must be non-null.
     */
    public final void setBulletFormat( BulletProps bulletFormat ) {
        this.bulletFormat = bulletFormat;
        this.bulletFormat.setParent( this );
    }

    public final void setFont( TextAlign font ) {
        this.font = font;
    }

    /**
     * Links the run style back to this paragraph so its inheritance starts from this paragraph's
     * tree and level. The argument must be non-null.
     */
    public final void setShapeStyle( TextRunStyle shapeStyle ) {
        this.shapeStyle = shapeStyle;
        this.shapeStyle.setParentStyle( this );
    }

    public final void setOwner( TextStyleLevel owner ) {
        this.owner = owner;
    }

    public final void setMasterOwner( TextStyleLevel masterOwner ) {
        this.masterOwner = masterOwner;
    }

    public final void setVisible( boolean visible ) {
        this.visible = visible;
    }

    public final void setBulletColor( Color2 bulletColor ) {
        this.bulletColor = bulletColor;
    }

    /**
     * Passing Integer.MAX_VALUE marks the level unset again, and getLevel then reads it as 0.
     */
    public final void setLevel( int level ) {
        this.level = level;
    }

    public final void setMarginTop( int marginTop ) {
        this.marginTop = marginTop;
    }

    public final void setMarginBottom( int marginBottom ) {
        this.marginBottom = marginBottom;
    }

    public final void setPaddingTop( int paddingTop ) {
        this.paddingTop = paddingTop;
    }

    public final void setPaddingBottom( int paddingBottom ) {
        this.paddingBottom = paddingBottom;
    }

    public final void setSpaceBefore( int spaceBefore ) {
        this.spaceBefore = spaceBefore;
    }

    public final void setSpaceAfter( int spaceAfter ) {
        this.spaceAfter = spaceAfter;
    }

    public final void setLeftMargin( int leftMargin ) {
        this.leftMargin = leftMargin;
    }

    public final void setIndent( int indent ) {
        this.indent = indent;
    }

    /**
     * Passing null marks the value unset, so the next getBulletVisible call inherits again.
     */
    public final void setBulletVisible( Boolean bulletVisible ) {
        this.bulletVisible = bulletVisible;
    }

    public final void setFontFace( String fontFace ) {
        this.fontFace = fontFace;
    }

    public final void setKerned( Boolean kerned ) {
        this.kerned = kerned;
    }

    public final void setWrap( Boolean wrap ) {
        this.wrap = wrap;
    }
}
