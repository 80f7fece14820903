package unnamed;

/** Hit tester that works in the coordinate space of the enclosing frame. */
public final class FrameHitTester extends HitTester3 {

    /** Creates a frame hit tester. */
    public FrameHitTester(HitTester2 document, ShapeEditor renderSettings) {
        // Expects an ancestor of type 9 to exist for every element passed to applyOffset, because
        // both overloads use the frame without a null check.
        super(document, renderSettings);
    }

    /** Seeks an ancestor frame for the layout element described by the node. */
    private static PinnedShape findFrame(LayoutElement node) {
        // Stays null when no ancestor has type 9. The walk starts at the node itself, so a type-9
        // node is its own frame.
        PinnedShape frame = null;
        LayoutElement iterator = node;

        while (iterator != null) {
            if (9 == iterator.getType()) {
                frame = (PinnedShape) iterator;
                break;
            }

            iterator = iterator.getParent();
        }

        return frame;
    }

    /** Offsets a drawing object by the frame coordinates. */
    @Override protected final void applyOffset(DrawingObject drawing, BoundsProvider bounds) {
        super.applyOffset(drawing, bounds);

        final PinnedShape frame = findFrame(drawing);

        // Moves the bounds into frame-local space. With frame left 100 and left margin 10, a
        // rectangle at x 150 ends up at x 40.
        bounds.offset(-frame.getLeft() - frame.getMarginLeft(), -frame.getTop() - frame.getMarginTop());
    }

    /** Offsets a layout element by the frame coordinates. */
    @Override protected final void applyOffset(LayoutElement node, BoundsProvider bounds) {
        super.applyOffset(node, bounds);

        final PinnedShape frame = findFrame(node);

        // Same shift as the drawing overload, so both overloads give bounds in one coordinate
        // space.
        bounds.offset(-frame.getLeft() - frame.getMarginLeft(), -frame.getTop() - frame.getMarginTop());
    }

    /** Performs a hit test of any layout element over a given location point.
    @param container target layout
    @param xView x coordinate in view space
    @param yView y coordinate in view space
    @param hitObject whether to skip shape tests and pick the nearest element by vertical position */
    @Override public final HitResult hitTest(LayoutContainer container,
        float xView, float yView, boolean hitObject) {
        // translate the target point into container coordinates
        final float x = xView - container.getMarginLeft();
        final float y = yView - container.getMarginTop();

        HitResult result = null, spaceResult = null;

        // test the top and the bottom frame of a page
        if (container instanceof PageState) {
            final PageState page = (PageState) container;

            // area is the shared hitRegion, which hitTestInternal overwrites. area.left and
            // area.top are read while the arguments are built, before the call runs.
            final MutableRectF area = this.hitRegion;

            if (null != page.leftShape) {
                area.copyFrom(page.leftShape);

                boolean hitPictureOne = y <= page.leftShape.getBottom();

                spaceResult = hitTestInternal(page.leftShape, x - area.left - page.leftShape.getMarginLeft(),
                    y - area.top - page.leftShape.getMarginTop(), hitObject);

                // An exact hit is always taken. An approximated one (isSelected) is taken only
                // when the point is not below leftShape's bottom. The page is marked on the host
                // before returning.
                if ((null != spaceResult) && (hitPictureOne || !spaceResult.isSelected())) {
                    spaceResult.setSpanCount(2);

                    document.getHost().setScrollOffset(document.getSheetModel().indexOfPage(page));
                    return spaceResult;
                }
            }

            // Reached only when leftShape gave no acceptable result.
            if (null != page.rightShape) {
                area.copyFrom(page.rightShape);

                boolean hitPictureTwo = y >= page.rightShape.getTop();

                final HitResult rightResult = hitTestInternal(page.rightShape, x - area.left - page.rightShape.getMarginLeft(),
                    y - area.top - page.rightShape.getMarginTop(), hitObject);

                if ((null != rightResult) && (hitPictureTwo || !rightResult.isSelected())) {
                    rightResult.setSpanCount(2);

                    document.getHost().setScrollOffset(document.getSheetModel().indexOfPage(page));
                    return rightResult;
                }
            }

            // An approximated leftShape result is kept as a last resort rather than returning
            // null.
            if (null != spaceResult) {
                result = spaceResult;
                result.setSpanCount(2);

                document.getHost().setScrollOffset(document.getSheetModel().indexOfPage(page));
                return result;
            }
        }

        // Non-page containers, and pages where no frame was hit, give null. This override never
        // tests the container's own children.
        return result;
    }
}
