/*
 * An item that owns sorted children. It hit-tests by mapping a point into its own frame and then
 * trying each child with that child's bounds rescaled, stopping at the first hit. Children record
 * the group as their parent when added, which lets them find the group's container. Node counts
 * add up recursively through nested groups.
 */
package unnamed;

import java.util.Iterator;

public class ItemGroup extends Item {
    /**
     * Order is kept by insertSorted; index order is the order in which hit testing tries the
     * children.
     */
    @Tracked
    private SortedVector children = new SortedVector();

    public ItemGroup(Container parent) {
        super(parent);
        setDepth(0);
    }

    public final void addChild(Item item) {
        // The parent is set before insertion, so the child is already linked when it enters the
        // sorted list.
        item.setParentItem(this);
        children.insertSorted(item);
    }

    @Override
    public final boolean hitTest(BoundsRect bounds, FloatPoint2 point) {
        boolean result = false;
        // Undoes flip, then rotation, in the same way as Item.hitTest, using the bounds under
        // test.
        if (bounds == null) {
            bounds = getGeometry().getBounds();
        }

        // Map the point into the group's unflipped, unrotated local space before testing children.
        FloatPoint2 pt = new FloatPoint2(point.x, point.y);
        if (isFlipX())
            pt.x = bounds.centerX() * 2F - pt.x;
        if (isFlipY())
            pt.y = bounds.centerY() * 2F - pt.y;
        int rotation = (int) getGeometry().getRotationValue().floatValue();
        if (rotation != 0)
            pt = GeometryUtils.rotatePointAround(pt, new FloatPoint2(bounds.centerX(), bounds.centerY()), -rotation);

        // Makes the point relative to the top-left corner of the tested bounds.
        pt.x -= bounds.left;
        pt.y -= bounds.top;
        // Throws MissingPropertyException if setBounds was never called.
        BoundsRect itemBounds = getBounds();
        // Ratio of the stored group bounds to the tested bounds, by which each child's bounds are
        // divided. Example: stored width 200 tested at width 100 gives 2, so a child spanning 0 to
        // 80 is tested over 0 to 40.
        float f_width = itemBounds.width() / bounds.width();
        float f_heigth = itemBounds.height() / bounds.height();
        int size = children.size();
        for (int i = 0; i < size; ++i) {
            Item item = getChild(i);
            BoundsRect childBounds = item.getGeometry().getBounds();
            BoundsRect scaledBounds = new BoundsRect(childBounds.left / f_width, childBounds.top / f_heigth, childBounds.right / f_width, childBounds.bottom / f_heigth);
            if (item.hitTest(scaledBounds, pt)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public final Item getChild(int index) {
        // Returns null for an index out of range rather than throwing.
        return (index >= 0 && index < children.size()) ? (Item) children.elementAt(index) : null;
    }

    public final void setBounds(BoundsRect r) {
        // Slot 400 is separate from the geometry's bounds; getBounds reads it back.
        properties.set(400, r);
    }

    public final int getChildCount() {
        return children.size();
    }

    @Override
    public int countNodes() {
        // Counts this group plus every descendant. Two plain children and a subgroup holding one
        // child give 1 + 1 + 1 + (1 + 1) = 5.
        int i = 1;
        for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            Item item = (Item) iterator.next();
            i += item.countNodes();
        }

        return i;
    }

    public final BoundsRect getBounds() {
        Object obj = properties.get(400);
        if (obj == null)
            throw new MissingPropertyException("No such property: " + 400);
        return (BoundsRect) obj;
    }
}
