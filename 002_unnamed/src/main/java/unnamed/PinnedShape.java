/*
 * Layout container whose box is its own bounds, with flag bit 4 marking it as pinned.
 * computeBounds also shifts that box by the enclosing container's left and top margins when there
 * is a container; its type code is 9.
 */
package unnamed;

public final class PinnedShape extends LayoutContainer
{
    @Override
    public final void fillFrom(BoundsProvider bounds)
    {
        bounds.copyFrom(this);
    }

    public final boolean isPinned()
    {
        return BitFields.getFlag(this.flags, 4);
    }

    @Override
    public final void computeBounds(BoundsProvider bounds)
    {
        bounds.copyFrom(this);
        LayoutContainer container = this.getContainer();
        if (container != null)
        {
            // Example: an own box of (0,0,50,50) with margins 72 and 36 gives (72,36,122,86).
            bounds.offset(container.mMarginLeft, container.mMarginTop);
        }

    }

    public final void setPinned(boolean value)
    {
        this.flags = BitFields.setFlag(this.flags, 4, value);
    }

    @Override
    public final int getType()
    {
        return 9;
    }

    public static final class Factory implements CircularList.NodeSource
    {

        @Override
        public final CircularList.ListNode getNode()
        {
            return new PinnedShape();
        }
    }
}
