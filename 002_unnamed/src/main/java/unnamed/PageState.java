/*
 * Page node in the layout. Its bounds default to 595.35 by 841.95, flag bits mark the first and
 * last page and whether header and footer are visible, and pageData holds the page's start
 * position and a byte-sized end value. It may own two PinnedShape nodes and a background, all of
 * which dispose releases. Its type code 0 is the value DrawingObject checks to place objects
 * directly on a page.
 */
package unnamed;

public final class PageState extends LayoutContainer
{
    public PinnedShape leftShape = null;
    public PinnedShape rightShape = null;
    public BreakNode background = null;
    public FlaggedSpan pageData = new FlaggedSpan();

    public PageState()
    {
        // init sets the same default box, so a recycled page starts at the same size as a new one.
        this.set(0.0F, 0.0F, 595.35F, 841.95F);
    }

    @Deprecated
    @Override
    public final void fillFrom(BoundsProvider bounds)
    {
        bounds.copyFrom(this);
    }

    /**
     * Flag bits 8 to 11 mean first page, header visible, footer visible and last page.
     */
    public final boolean isFirstPage()
    {
        return BitFields.getFlag(this.flags, 8);
    }

    public final boolean isLastPage()
    {
        return BitFields.getFlag(this.flags, 11);
    }

    /**
     * Bit 6: an edit reflowed a line of the page in place (TextRangeLayout.reflowRange). Unlike
     * isFlagged it does not hide the page; the page is laid out again before it is reused, and the
     * page step clears it.
     */
    public final boolean isFlagSix()
    {
        return BitFields.getFlag(this.flags, 6);
    }

    public final void setFlagSix(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 6, value);
    }

    public final int getStartOffset2()
    {
        return this.pageData.startPos;
    }

    public final int getEndOffset2()
    {
        // The end value is stored in pageData.kind as a byte.
        return this.pageData.kind;
    }

    public final boolean isHeaderVisible()
    {
        return BitFields.getFlag(this.flags, 9);
    }

    public final boolean isFooterVisible()
    {
        return BitFields.getFlag(this.flags, 10);
    }

    @Deprecated
    @Override
    public final void computeBounds(BoundsProvider bounds)
    {
        bounds.copyFrom(this);
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        if (this.leftShape != null)
        {
            this.leftShape.dispose();
            this.leftShape = null;
        }

        if (this.rightShape != null)
        {
            this.rightShape.dispose();
            this.rightShape = null;
        }

        if (this.background != null)
        {
            this.background.dispose();
            this.background = null;
        }

        // After pageData is disposed and nulled, the start and end offset accessors can no longer
        // be used.
        this.pageData.dispose();
        this.pageData = null;
    }

    public final void setFirstPage(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 8, value);
    }

    public final void setHeaderVisible(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 9, value);
    }

    public final void setFooterVisible(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 10, value);
    }

    public final void setLastPage(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 11, value);
    }

    @Override
    public final int getType()
    {
        return 0;
    }

    @Override
    public final void init()
    {
        super.init();
        this.set(0.0F, 0.0F, 595.35F, 841.95F);
        this.pageData.init();
        this.rightShape = this.leftShape = null;
        this.background = null;
    }

    @Override
    public final void layoutWithinLine(BoundsProvider bounds)
    {
        bounds.copyFrom(this);
    }

    public final void setStartOffset(int startPos)
    {
        this.pageData.startPos = startPos;
    }

    public final void setEndOffset(int value)
    {
        // The cast keeps only the low 8 bits: 100 is stored as 100, but 300 becomes 44 and 200
        // reads back as -56.
        this.pageData.kind = (byte)value;
    }

    public static final class Factory implements CircularList.NodeSource
    {

        @Override
        public final CircularList.ListNode getNode()
        {
            return new PageState();
        }
    }
}
