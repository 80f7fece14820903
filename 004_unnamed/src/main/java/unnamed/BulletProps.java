/*
 * Holds the bullet settings of a paragraph style, which inherit along the chain of inherited
 * styles. A getter that finds its field null looks up the nearest inherited style whose bullet
 * format is not the shared DEFAULT object, copies that format's value into its own field and
 * returns it. applyDefaults instead fills every null field with a fixed value. setParent must be
 * called before any getter meets a null field.
 */
package unnamed;

public final class BulletProps
{
    /**
     * Shared all-null instance; resolveBulletSource skips any style whose bullet format is this
     * very object.
     */
    public static final BulletProps DEFAULT = new BulletProps();
    public static final NumberingType DEFAULT_SCHEME = NumberingType.arabic1Minus;
    private ParagraphStyle parent;
    private BulletType bulletType;
    private Boolean bulletEnabled;
    private NumberingType numberingScheme;
    private String bulletChar;
    private String bulletPicture;

    public BulletProps()
    {
        this.bulletType = null;
        this.bulletEnabled = null;
        this.numberingScheme = null;
        this.bulletChar = null;
        this.bulletPicture = null;
    }

    /**
     * Starts at the parent's inherited style rather than the parent itself, and stops at the first
     * style whose bullet format is a different object from DEFAULT, compared by identity.
     */
    private BulletProps resolveBulletSource()
    {
        ParagraphStyle current;
        for(current = this.parent.getInheritedStyle(); current.getBulletFormat() == DEFAULT; current = current.getInheritedStyle());
        return current.getBulletFormat();
    }

    public final void applyDefaults()
    {
        // The defaults are buNone, enabled, DEFAULT_SCHEME, "*" and "#photo#". bulletPicture has
        // no setter, so only this method and inheritance make it non-null.
        this.bulletType = (this.bulletType == null) ? BulletType.TextBulletType_buNone : this.bulletType;
        this.bulletEnabled = (this.bulletEnabled == null) ? true : this.bulletEnabled;
        this.numberingScheme = (this.numberingScheme == null) ? DEFAULT_SCHEME : this.numberingScheme;
        this.bulletChar = (this.bulletChar == null) ? "*" : this.bulletChar;
        this.bulletPicture = (this.bulletPicture == null) ? "#photo#" : this.bulletPicture;
    }

    public final BulletType getBulletType()
    {
        if(this.bulletType == null)
        {
            this.bulletType = resolveBulletSource().getBulletType();
        }
        return this.bulletType;
    }

    public final Boolean getBulletEnabled()
    {
        if(this.bulletEnabled == null)
        {
            this.bulletEnabled = resolveBulletSource().getBulletEnabled();
        }
        return this.bulletEnabled;
    }

    public final NumberingType getNumberingScheme()
    {
        if(this.numberingScheme == null)
        {
            this.numberingScheme = resolveBulletSource().getNumberingScheme();
        }
        return this.numberingScheme;
    }

    public final String getBulletChar()
    {
        if(this.bulletChar == null)
        {
            this.bulletChar = resolveBulletSource().getBulletChar();
        }
        return this.bulletChar;
    }

    public final String getBulletPicture()
    {
        if(this.bulletPicture == null)
        {
            this.bulletPicture = resolveBulletSource().getBulletPicture();
        }
        return this.bulletPicture;
    }

    public final void setBulletType(BulletType p)
    {
        this.bulletType = p;
    }

    public final void setParent(ParagraphStyle p)
    {
        this.parent = p;
    }

    public final void setNumberingScheme(NumberingType p)
    {
        this.numberingScheme = p;
    }

    public final void setBulletEnabled(Boolean p)
    {
        this.bulletEnabled = p;
    }

    public final void setBulletChar(String p)
    {
        this.bulletChar = p;
    }

}
