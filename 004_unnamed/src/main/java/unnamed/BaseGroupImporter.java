/*
 * Widens the spacing between group children: after the base class moves the slot edge that follows
 * the text direction, the same edge is pushed further by the frame's vertical or horizontal gap.
 * The push goes down or right for forward directions and up or left for reverse ones.
 */
package unnamed;

public class BaseGroupImporter extends BaseShapeImporter {
	
	@Override
    public final FloatRectangle offsetFromParent(FloatRectangle child, LayoutContext context) {
        super.offsetFromParent(child, context);

        // context.frame must be a GapLayout, or the cast throws.
        GapLayout frame = (GapLayout) context.frame;
        Orientation direction = context.frame.getTextDirection();
        if (Orientation.VERT_UTD == direction) {
            child.setTop(child.getTop() + frame.getVerticalGap());
        } else if (Orientation.HORZ_LTR == direction) {
            child.setLeft(child.getLeft() + frame.getHorizontalGap());
        } else if (Orientation.VERT_DTU == direction) {
            child.setBottom(child.getBottom() - frame.getVerticalGap());
        } else if (Orientation.HORZ_RTL == direction) {
            child.setRight(child.getRight() - frame.getHorizontalGap());
        }
        return child;
    }
	
}
