/*
 * Positioned drawing element that stores its box as an origin corner and an opposite corner, plus
 * a packed kind, floating, locked, visible and border-hidden bits, two paints, two indices, an
 * optional border and fill, and child objects. A floating object with an anchor takes its box from
 * that anchor; otherwise it uses its own stored corners. The compute and draw methods start from
 * that box and add the container's margins; for containers that are not pages they also add the
 * container's rectangle, and drawAt adds the page offset. The nested factory makes new objects,
 * and init resets every field before reuse.
 */
package unnamed;

public final class DrawingObject extends ChildNode
{
    /**
     * The kind lives in the bits of flags that this mask selects; kinds 1 to 4, 6 and 7 drive the
     * wrap predicates below.
     */
    static final int kindMask = BitFields.pack(0, 4);
    int flags = 0;
    CircularList<DrawingObject> children = new CircularList<DrawingObject>();
    LayoutElement parentNode = null;
    public Item primaryPaint = null;
    public Item fallbackPaint = null;
    public int primaryIndex = -1;
    public int secondaryIndex = -1;
    public SpanNode border = null;
    public ItemGeometry fill = null;
    float originY = 0.0F;
    float originX = 0.0F;
    float cornerX = 0.0F;
    float cornerY = 0.0F;

    /**
     * Gives an empty box when there is no container, otherwise the object's box shifted by the
     * container's left and top margins; drawPositioned and drawAt then add the container
     * rectangle.
     */
    private void applyMargins(BoundsProvider bounds)
    {
        bounds.setEmpty();
        LayoutContainer container = this.getContainer();
        if (container != null)
        {
            this.fillFrom(bounds);
            bounds.offset(container.getMarginLeft(), container.getMarginTop());
        }

    }

    /**
     * The primary paint wins when it is set; the fallback is returned only when the primary is
     * null, and it may itself be null.
     */
    public final Item getActivePaint()
    {
        return this.primaryPaint == null ? this.fallbackPaint : this.primaryPaint;
    }

    /**
     * Both corners shift together, so width and height are kept.
     */
    public final void moveBy(float dx, float dy)
    {
        this.originX += dx;
        this.originY += dy;
        this.cornerX += dx;
        this.cornerY += dy;
    }

    /**
     * Example: with origin (10,20) and corner (50,60), moveOriginTo(0,0) moves by (-10,-20) and
     * leaves the corner at (40,40).
     */
    public final void moveOriginTo(float x, float y)
    {
        this.moveBy(x - this.originX, y - this.originY);
    }

    @Override
    public final void fillFrom(BoundsProvider bounds)
    {
        if (this.isFloating() && this.parentNode != null)
        {
            // Center an area of this object's size on the parent's bounds
            this.parentNode.fillFrom(bounds);
            // Example: anchor bounds (0,0,100,200) and a 20 by 40 object give the center (50,100)
            // and the result (40,80,60,120).
            float centerX = (bounds.getLeft() + bounds.getRight()) / 2.0F;
            float centerY = (bounds.getTop() + bounds.getBottom()) / 2.0F;
            float halfWidth = this.width() / 2.0F;
            float halfHeight = this.height() / 2.0F;
            bounds.set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
        }
        else
        {
            // An object that is not floating, or is floating without an anchor, gets an empty box
            // unless it has a parent, in which case its own bounds are copied.
            bounds.setEmpty();
            if (this.parent != null)
            {
                bounds.copyFrom(this);
            }
        }

    }

    public final void setAnchor(LayoutElement parentNode)
    {
        this.parentNode = parentNode;
    }

    public final void setBorder(SpanNode border)
    {
        this.border = border;
        if (this.border != null)
        {
            // The border gets this object as its parent.
            this.border.setParent(this);
        }

    }

    public final ItemGeometry getFill()
    {
        return this.fill;
    }

    public final int getKind()
    {
        return BitFields.getField(this.flags, kindMask);
    }

    /**
     * Bits 5 to 8 of flags are single flags, for floating, locked, visible and border hidden; the
     * bits under kindMask hold the kind.
     */
    public final boolean isFloating()
    {
        return BitFields.getFlag(this.flags, 5);
    }

    public final boolean isLocked()
    {
        return BitFields.getFlag(this.flags, 6);
    }

    public final boolean isVisible()
    {
        return BitFields.getFlag(this.flags, 7);
    }

    public final boolean isBorderHidden()
    {
        return BitFields.getFlag(this.flags, 8);
    }

    public final int getSecondaryIndex()
    {
        return this.secondaryIndex;
    }

    @Override
    public final int getPrimaryIndex()
    {
        return this.primaryIndex;
    }

    public final SpanNode getBorder()
    {
        return this.border;
    }

    public final LayoutElement getAnchor()
    {
        return this.parentNode;
    }

    public final boolean isWrapTopBottom()
    {
        return this.getKind() == 6;
    }

    public final boolean isWrapThrough()
    {
        return this.getKind() == 7;
    }

    /**
     * True for kinds 1, 2, 3 and 4; kinds 6 and 7 are matched by isWrapTopBottom and
     * isWrapThrough, and any other kind makes all three false.
     */
    public final boolean isWrapSquare()
    {
        boolean square = false;
        int kind = this.getKind();
        if (kind == 1 || kind == 2 || kind == 3 || kind == 4)
        {
            square = true;
        }

        return square;
    }

    public final CircularList<DrawingObject> getChildren()
    {
        return this.children;
    }

    public final void setFill(ItemGeometry fill)
    {
        this.fill = fill;
    }

    /**
     * Empty without a container, else the object's box offset by the container margins. Example:
     * box (10,10,30,30) with margins 72 and 36 gives (82,46,102,66).
     */
    @Override
    public final void computeBounds(BoundsProvider bounds)
    {
        bounds.setEmpty();
        LayoutContainer container = this.getContainer();
        if (container != null)
        {
            this.fillFrom(bounds);
            bounds.offset(container.getMarginLeft(), container.getMarginTop());
        }

    }

    /**
     * Copies the raw stored corners and ignores the floating flag and the anchor; readBoundsFrom
     * does the reverse.
     */
    public final void copyBoundsTo(BoundsProvider bounds)
    {
        bounds.set(this.originX, this.originY, this.cornerX, this.cornerY);
    }

    @Override
    public final void dispose()
    {
        this.parentNode = null;
        this.primaryPaint = null;
        this.fallbackPaint = null;
        // A fill that is a ShapeStyle is only dropped, not disposed; any other fill is disposed
        // here.
        if (this.fill != null && !(this.fill instanceof ShapeStyle))
        {
            this.fill.dispose();
        }

        this.fill = null;
        if (this.border != null)
        {
            this.border.dispose();
            this.border = null;
        }

        // Base teardown runs last, after this object's own references are released.
        super.dispose();
    }

    public final void readBoundsFrom(BoundsProvider bounds)
    {
        this.originX = bounds.getLeft();
        this.originY = bounds.getTop();
        this.cornerX = bounds.getRight();
        this.cornerY = bounds.getBottom();
    }

    /**
     * Needs a container, since it is used without a null check. A container of type 0, which
     * PageState reports, goes straight to drawBounds; any other container adds the left and top of
     * its fitted rectangle to the box from applyMargins.
     */
    public final void drawPositioned(BoundsProvider bounds)
    {
        LayoutContainer container = this.getContainer();
        if (container.getType() == 0)
        {
            this.drawBounds(bounds);
        }
        else
        {
            // The pooled rectangle is handed back right after its corner is read, so it must not
            // be kept past this method.
            FloatRect rect = ElementPools.obtainRect();
            container.fitToContainer(rect);
            this.applyMargins(bounds);
            bounds.offset(rect.left, rect.top);
            ElementPools.recycleRect(rect);
        }
    }

    /**
     * Unlike fillFrom, a floating anchored object takes the anchor's box as it is, without
     * centering its own size on it.
     */
    public final void drawBounds(BoundsProvider bounds)
    {
        if (this.isFloating() && this.parentNode != null)
        {
            this.parentNode.fillFrom(bounds);
        }
        else
        {
            // Without a parent the box stays empty; with a parent, the stored origin and corner
            // are used.
            bounds.setEmpty();
            if (this.parent != null)
            {
                if (this.isFloating() && this.parentNode != null)
                {
                    this.parentNode.fillFrom(bounds);
                }
                else
                {
                    bounds.set(this.originX, this.originY, this.cornerX, this.cornerY);
                }
            }
        }

    }

    /**
     * The primary index when it is zero or more, else the secondary index, which may also be -1.
     * Example: primary -1 and secondary 3 give 3.
     */
    public final int getIndex()
    {
        int index = -1;
        if (this.primaryIndex >= 0)
        {
            index = this.primaryIndex;
        }
        else
        {
            index = this.secondaryIndex;
        }

        return index;
    }

    @Override
    public final int getType()
    {
        // Type code 6 marks drawing objects; PageState reports 0 and PinnedShape reports 9.
        return 6;
    }

    public final void setFloating(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 5, value);
    }

    public final void setLocked(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 6, value);
    }

    public final void setVisible(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 7, value);
    }

    /**
     * Starts empty; a page-type container uses computeBounds, and any other container adds the
     * corner of its layout bounds to the box from applyMargins. The page offset is then added in
     * every case.
     */
    public final void drawAt(BoundsProvider bounds)
    {
        bounds.setEmpty();
        LayoutContainer container = this.getContainer();
        if (container != null)
        {
            if (container.getType() == 0)
            {
                this.computeBounds(bounds);
            }
            else
            {
                FloatRect rect = ElementPools.obtainRect();
                container.computeLayoutBounds(rect);
                this.applyMargins(bounds);
                bounds.offset(rect.left, rect.top);
                ElementPools.recycleRect(rect);
            }
        }

        // The line offset is always added, even without a container, so getPage() must be
        // non-null.
        ChildNode line = this.getPage();
        bounds.offset(line.left, line.top);
    }

    @Override
    public final void init()
    {
        super.init();
        this.flags = 0;
        this.parentNode = null;
        this.cornerX = this.cornerY = this.originY = this.originX = 0.0F;
        this.primaryPaint = null;
        this.fallbackPaint = null;
        // Both indices return to -1, so getIndex yields -1 until one of them is set.
        this.secondaryIndex = this.primaryIndex = -1;
        this.border = null;
        this.fill = null;
        // A new child list is made on each init rather than the old one being cleared, so earlier
        // children are not carried into the object's next use.
        this.children = new CircularList<DrawingObject>();
    }

    public final void setPrimaryPaint(Item primaryPaint)
    {
        this.primaryPaint = primaryPaint;
    }

    public final void setFallbackPaint(Item fallbackPaint)
    {
        this.fallbackPaint = fallbackPaint;
    }

    public final void setKind(int kind)
    {
        this.flags = BitFields.setField(this.flags, kindMask, kind);
    }

    public final void setSecondaryIndex(int secondaryIndex)
    {
        this.secondaryIndex = secondaryIndex;
    }

    public final void setSecondaryIndexRaw(int secondaryIndex)
    {
        this.secondaryIndex = secondaryIndex;
    }

    @Override
    public final void setPrimaryIndex(int primaryIndex)
    {
        this.primaryIndex = primaryIndex;
    }

    public final void setBounds(float originX, float originY, float cornerX, float cornerY)
    {
        this.originX = originX;
        this.originY = originY;
        this.cornerX = cornerX;
        this.cornerY = cornerY;
    }

    public final void setIndex(int primaryIndex)
    {
        this.primaryIndex = primaryIndex;
    }

    public static final class Factory implements CircularList.NodeSource
    {

        @Override
        public final CircularList.ListNode getNode()
        {
            return new DrawingObject();
        }
    }
}
