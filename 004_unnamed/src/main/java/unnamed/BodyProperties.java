/*
 * Holds the layout settings of a text body, such as anchor, wrapping, rotation, four insets, scale
 * and direction, whose values inherit from a parent BodyProperties. An unset object field is null
 * and an unset numeric field holds Integer.MAX_VALUE. Each inheriting getter that meets that
 * marker asks the parent and writes the answer into its own field, so later changes to the parent
 * are not seen. applyDefaults instead replaces every remaining marker with a fixed value, and
 * after that no getter consults the parent. Before then, setParent must have been called before a
 * getter meets an unset value, or the call throws NullPointerException.
 */
package unnamed;

public class BodyProperties extends GapLayout
{
    /**
     * Asked by the inheriting getters; it may stay null only when every value they read has been
     * set or defaulted.
     */
    private BodyProperties parent;
    private TextEffect fill;
    private TextDirection direction;
    private VAlign anchor;
    private Boolean wrapText;
    private int rotation;
    private int leftInset3;
    private int rightInset3;
    private int topInset3;
    private int bottomInset3;
    private Shadow autoFit;
    private Boolean upright;
    private Boolean wrapOverflow;
    private Boolean rtlColumns;
    /**
     * The int literal stored here by the constructor rounds to the same float as 2.1474836E09F,
     * which is the marker getScale and applyDefaults test for; spacing uses the same marker.
     */
    private float scale;
    private float spacing;
    /**
     * Always nine slots; getTabStops returns this array itself, so a caller writing into it
     * changes this object.
     */
    private int[] tabStops;
    private TextStyleLevel defaultRunProps;
    private boolean hidden;

    public BodyProperties()
    {
        this.wrapText = null;
        this.rotation =  2147483647;
        this.leftInset3 =  2147483647;
        this.rightInset3 =  2147483647;
        this.topInset3 =  2147483647;
        this.bottomInset3 =  2147483647;
        this.autoFit = null;
        // These three flags start false rather than null and have no inheriting getter, so the
        // parent is never asked for them.
        this.upright = false;
        this.wrapOverflow = false;
        this.rtlColumns = false;
        this.scale =  2147483647;
        this.spacing =  2147483647;
        this.tabStops = new int[] { 0,  0,  0,  0,  0,  0,  0,  0,  0 };
        this.defaultRunProps = new TextStyleLevel();
        this.hidden = false;
    }

    public final int getRightInset()
    {
        // A value of Integer.MAX_VALUE passed to a setter turns inheritance back on, because the
        // getter can't tell it from an unset field.
        if(this.rightInset3 == Integer.MAX_VALUE)
        {
            this.rightInset3 = this.parent.getRightInset();
        }
        return this.rightInset3;
    }

    public final int getTopInset()
    {
        if(this.topInset3 == Integer.MAX_VALUE)
        {
            this.topInset3 = this.parent.getTopInset();
        }
        return this.topInset3;
    }

    public final int getBottomInset()
    {
        if(this.bottomInset3 == Integer.MAX_VALUE)
        {
            this.bottomInset3 = this.parent.getBottomInset();
        }
        return this.bottomInset3;
    }

    public final float getScale()
    {
        if(this.scale == 2.1474836E09F)
        {
            this.scale = this.parent.getScale();
        }
        return this.scale;
    }

    public final Shadow getAutoFit()
    {
        return this.autoFit;
    }

    public final TextEffect getFill()
    {
        return this.fill;
    }

    /**
     * Only markers are replaced and set values stay. The defaults are anchor T, no wrapping,
     * rotation 0, direction HORZ, left and right insets 91440, top and bottom insets 45720, scale
     * 1.0 and spacing 0. Example: a new object given only setLeftInset(10) ends with left inset 10
     * and right inset 91440. Fields without markers, such as fill and autoFit, are left alone.
     */
    public final void applyDefaults()
    {
        this.anchor = (this.anchor == null) ? VAlign.T : this.anchor;
        this.wrapText = (this.wrapText == null) ? false : this.wrapText;
        this.rotation = (this.rotation != Integer.MAX_VALUE) ? this.rotation : 0;
        this.direction = (this.direction == null) ? TextDirection.HORZ : this.direction;
        this.leftInset3 = (this.leftInset3 == Integer.MAX_VALUE) ? 91440 : this.leftInset3;
        this.rightInset3 = (this.rightInset3 != Integer.MAX_VALUE) ? this.rightInset3 : 91440;
        this.topInset3 = (this.topInset3 == Integer.MAX_VALUE) ? 45720 : this.topInset3;
        this.bottomInset3 = (this.bottomInset3 != Integer.MAX_VALUE) ? this.bottomInset3 : 45720;
        this.scale = (this.scale == 2.1474836E09F) ? 1.0F : this.scale;
        this.spacing = (this.spacing == 2.1474836E09F) ? 0.0F : this.spacing;
    }

    public final TextDirection getDirection()
    {
        if(this.direction == null)
        {
            this.direction = this.parent.getDirection();
        }
        return this.direction;
    }

    public final int[] getTabStops()
    {
        return this.tabStops;
    }

    /**
     * Zeroes all nine slots in place, the same state as after construction; callers holding the
     * array from getTabStops see the change.
     */
    public final void clearTabStops()
    {
        for(int i = 0; i < 9; i++)
        {
            this.tabStops[i] = 0;
        }
    }

    public final TextStyleLevel getDefaultRunProps()
    {
        return this.defaultRunProps;
    }

    public final Boolean getUpright()
    {
        return this.upright;
    }

    public final Boolean getWrapOverflow()
    {
        return this.wrapOverflow;
    }

    public final Boolean getRtlColumns()
    {
        return this.rtlColumns;
    }

    public final VAlign getAnchor()
    {
        if(this.anchor == null)
        {
            this.anchor = this.parent.getAnchor();
        }
        return this.anchor;
    }

    public final Boolean getWrapText()
    {
        if(this.wrapText == null)
        {
            this.wrapText = this.parent.getWrapText();
        }
        return this.wrapText;
    }

    public final int getLeftInset()
    {
        if(this.leftInset3 == Integer.MAX_VALUE)
        {
            this.leftInset3 = this.parent.getLeftInset();
        }
        return this.leftInset3;
    }

    public final void setDirection(TextDirection p)
    {
        this.direction = p;
    }

    public final void setAutoFit(Shadow p)
    {
        this.autoFit = p;
    }

    public final void setDefaultRunProps(TextStyleLevel p)
    {
        this.defaultRunProps = p;
    }

    public final void setFill(TextEffect p)
    {
        this.fill = p;
    }

    public final void setScale(float p)
    {
        this.scale = p;
    }

    public final void setSpacing(float p)
    {
        this.spacing = p;
    }

    public final void setAnchor(VAlign p)
    {
        this.anchor = p;
    }

    public final void setParent(BodyProperties p)
    {
        this.parent = p;
    }

    public final void setUpright(Boolean p)
    {
        this.upright = p;
    }

    public final void setWrapOverflow(Boolean p)
    {
        this.wrapOverflow = p;
    }

    public final void setHidden(boolean p) {
        this.hidden = p;
    }

    public final void setRtlColumns(Boolean p)
    {
        this.rtlColumns = p;
    }

    public final void setWrapText(Boolean p)
    {
        this.wrapText = p;
    }

    public final void setLeftInset(int p)
    {
        this.leftInset3 = p;
    }

    public final void setRightInset(int p)
    {
        this.rightInset3 = p;
    }

    public final void setTopInset(int p)
    {
        this.topInset3 = p;
    }

    public final void setBottomInset(int p)
    {
        this.bottomInset3 = p;
    }

    public final int getRotation() {
        if(this.rotation == Integer.MAX_VALUE) {
            this.rotation = this.parent.getRotation();
        }
        return this.rotation;
    }

    public final void setRotation(int p) {
        this.rotation = p;
    }

}
