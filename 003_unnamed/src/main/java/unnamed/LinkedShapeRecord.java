/*
 * Pairs an owner reference, kept behind accessors, with two public RectRecord bounds; all three
 * stay null until assigned.
 */
package unnamed;

public final class LinkedShapeRecord extends ChartElement
{
    private CellRef2 owner;
    public RectRecord firstBounds;
    public RectRecord secondBounds;

    public final void setOwner(CellRef2 owner)
    {
        this.owner = owner;
    }

    public final CellRef2 getOwner()
    {
        return this.owner;
    }
}
