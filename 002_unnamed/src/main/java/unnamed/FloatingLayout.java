package unnamed;

import java.util.ArrayList;

public class FloatingLayout extends AbstractLayoutStep {
    /**
     * Environment that supplies every page metric read here; it is copied from the inherited env
     * at construction and again in onRectChanged.
     */
    protected LayoutEnv page = null;
    /**
     * Created on first use by ensureRenderer and reused by every later layoutText call; dispose
     * releases it.
     */
    protected LineLayoutEngine textRenderer = null;

    /**
     * Runs added through addItem, each already sized; a run with the same primary index as an
     * existing entry replaces it, so the list holds at most one run per primary index.
     */
    protected ArrayList<TextRun4> pendingItems = new ArrayList<TextRun4>();
    /**
     * Set by each findOrCreateItem call: true when an existing section item was found, which makes
     * callers skip full sizing and copy or re-place what is already there.
     */
    protected boolean isReused = false;
    /**
     * Reused accumulator for wrap zones; collectExclusions resets its range before
     * computeFloatExclusions reserves zones in it.
     */
    protected FloatingLayoutPlacer.ExclusionZones exclusions = new FloatingLayoutPlacer.ExclusionZones();
    /**
     * Run being positioned; the default branches of the position helpers read its line or bounds,
     * so layoutAndPlace and layoutEnd set it before any positioning call.
     */
    protected TextRun4 currentItem = null;
    /**
     * Runs added through addPending; they are positioned only when layoutPending runs, in
     * insertion order.
     */
    protected ArrayList<TextRun4> deferredItems = new ArrayList<TextRun4>();
    protected FloatingLayoutPlacer.ShapeWrapPlacer positioner = new FloatingLayoutPlacer.ShapeWrapPlacer();
    /**
     * Vertical offset stored by layoutAbsolute and layoutWithPadding and returned by
     * getFloatingOffset; the geometry colour 2 branches read it, and it keeps its last value until
     * the next such call.
     */
    protected float floatOffset = 0f;
    /**
     * Recomputed by layoutPending; when false, layer and priority cases 4 and 5 swap their start
     * and end helpers, which mirrors placement.
     */
    protected boolean isLeftToRight = true;
    /**
     * Scratch rect that receives currentItem's bounds in the default gravity branches, so those
     * branches allocate nothing.
     */
    protected MutableRect scratchRect = new MutableRect();
    /**
     * Scratch rect reused by hasOverlap for each shape's bounds.
     */
    FloatRect tempRect = new FloatRect();

    public FloatingLayout(LayoutCoordinator coordinator) {
        super(coordinator);
        // Captures the environment exposed by the base class after super has run; onRectChanged
        // refreshes this copy.
        this.page = env;
    }

    /**
     * Builds the unpositioned box of a geometry as a pooled rect that the caller must recycle. It
     * starts from the geometry's bounds, and then each non-null percentage overrides one value:
     * origin sets the left edge, pivot sets the top, scale sets the width and offset sets the
     * height. Each one is measured against a page or section metric chosen by a separate geometry
     * selector. For example, an origin of 50 with gravity 0 and firstLineIndent 400 sets the left
     * edge to 400 * 0.5 = 200.
     */
    private FloatRect resolveBounds(ItemGeometry geometry, boolean skipPivot) {
        BoundsRect defaultBounds = geometry.getBounds();
        FloatRect bounds = ElementPools.obtainRect();
        // When the geometry has no bounds, the pooled rect is used as obtained and only the
        // percentage overrides below change it.
        if (defaultBounds != null) {
            bounds.set(defaultBounds.left, defaultBounds.top, defaultBounds.right, defaultBounds.bottom);
        }

        // layoutItem passes true because it needs only the size; layoutAndPlace passes false so
        // that the stored position feeds the relative branches of getHorizontalOrigin and
        // getVerticalPosition.
        if (skipPivot) {
            bounds.offsetTo(0, 0);
        }

        FixedPoint origin = geometry.getOrigin();
        if (origin != null) {
            // Percentages are stored out of 100, so a value of 25 becomes a factor of 0.25.
            float originScale = origin.floatValue() / 100.0F;
            switch (geometry.getGravity()) {
                case 0:
                    bounds.setLeft(page.firstLineIndent * originScale);
                    break;
                case 4:
                case 6:
                    bounds.setLeft(page.paddingLeft * originScale);
                    break;
                case 5:
                case 7:
                    bounds.setLeft(page.paddingTop * originScale);
                    break;
                default:
                    // Any other gravity measures against the sum of the three metrics; with 400,
                    // 20 and 30 and a factor of 0.1, the left edge becomes 45.
                    bounds.setLeft((page.firstLineIndent + page.paddingLeft + page.paddingTop) * originScale);
                    break;
            }
        }

        // Pivot controls the top edge, and its reference metric is chosen by getColor instead of
        // getGravity.
        FixedPoint pivot = geometry.getPivot();
        if (pivot != null) {
            float pivotScale = pivot.floatValue() / 100.0F;
            switch (geometry.getColor()) {
                case 0:
                    bounds.setTop(getContentHeight() * pivotScale);
                    break;
                case 4:
                case 6:
                    bounds.setTop(getMarginTop() * pivotScale);
                    break;
                case 5:
                case 7:
                    bounds.setTop(getMarginBottom() * pivotScale);
                    break;
                default:
                    bounds.setTop((page.indentRight + page.paddingRight + page.paddingBottom) * pivotScale);
                    break;
            }
        }

        // Scale sets the width. For example, a scale of 200 in the default branch with a section
        // width of 300 gives a width of 600.
        FixedPoint scale = geometry.getScale();
        if (scale != null) {
            float widthScale = scale.floatValue() / 100.0F;
            switch (geometry.getStyleId()) {
                case 0:
                    bounds.setWidth(widthScale * page.firstLineIndent);
                    break;
                case 2:
                case 4:
                    bounds.setWidth(widthScale * page.section.getMarginLeft());
                    break;
                case 3:
                case 5:
                    bounds.setWidth(widthScale * page.section.getMarginRight());
                    break;
                default:
                    bounds.setWidth(widthScale * page.section.width());
                    break;
            }
        }

        // This percentage sets the height, and getState chooses the reference metric.
        FixedPoint widthValue = geometry.getOffset();
        if (widthValue != null) {
            float widthScale = widthValue.floatValue() / 100.0F;
            switch (geometry.getState()) {
                case 0:
                    bounds.setHeight(widthScale * page.indentRight);
                    break;
                case 2:
                case 4:
                    bounds.setHeight(widthScale * page.section.getMarginTop());
                    break;
                case 3:
                case 5:
                    bounds.setHeight(widthScale * page.section.getMarginBottom());
                    break;
                default:
                    bounds.setHeight(widthScale * page.minHeight);
                    break;
            }
        }

        return bounds;
    }

    /**
     * Recursively lays out a shape and its child shapes, and returns the union of their bounds as
     * a pooled rect. A child paint is first mapped from its parent's coordinate box into this
     * shape's frame using scaleX and scaleY. Then, if the paint is a group, one pooled child shape
     * is created per child paint, and each child is laid out with the ratio of this shape's size
     * to the group's own bounds. For example, a group 100 wide drawn 50 wide gives a childScaleX
     * of 0.5, so a child whose left edge is 40 inside a parent at 20 lands at (40 - 20) * 0.5 =
     * 10.
     */
    private FloatRect computeTreeBounds(DrawingObject shape, float scaleX, float scaleY, BoundsRect parentBounds) {
        FloatRect treeBounds = ElementPools.obtainRect();
        Item paint = shape.getActivePaint();
        ItemGeometry fill = shape.getFill();
        // Repositioning depends on parentBounds and the scales, so it runs only for paints that
        // report being a child; the root call from getBoundsOf passes zero scales and a null
        // parent.
        if (paint.isChild()) {
            BoundsRect bounds;
            if (fill == null) {
                bounds = new BoundsRect();
            } else {
                bounds = fill.getBounds();
            }

            shape.setLeft((bounds.left - parentBounds.left) * scaleX);
            shape.setRight(shape.getLeft() + (bounds.width() * scaleX));
            shape.setTop((bounds.top - parentBounds.top) * scaleY);
            shape.setBottom(shape.getTop() + (bounds.height() * scaleY));
            // The size is set from the mapped bounds before layoutText runs, because the text is
            // laid out inside that size; the rotated hit-test box then replaces the bounds.
            shape.copyFrom(applyScale(shape, fill));
            layoutText(shape);

            FloatRect textBounds = getTransformedBounds(shape);

            shape.readBoundsFrom(textBounds);
            ElementPools.recycleRect(textBounds);
        }

        // The result starts as the shape's own bounds and grows only through the child unions
        // below.
        shape.copyBoundsTo(treeBounds);
        // An enabled paint is treated as a group and cast to ItemGroup.
        if (paint.isEnabled()) {
            ItemGroup childGroup = (ItemGroup) paint;
            BoundsRect defaultBounds = childGroup.getBounds();
            // The ratio of drawn size to the group's intrinsic size; a zero-width or zero-height
            // group box makes this an infinite or NaN float, which then spreads into every child
            // position.
            float childScaleX = shape.width() / defaultBounds.width();
            float childScaleY = shape.height() / defaultBounds.height();

            int index = 0;
            for (int count = childGroup.getChildCount(); index < count; ++index) {
                Item childPaint = childGroup.getChild(index);
                // Each child paint gets a fresh pooled shape, linked to this shape both as a list
                // entry and as a parent reference, and takes its fill from the child paint's
                // geometry.
                DrawingObject childShape = ElementPools.obtainItem();
                shape.getChildren().addLast(childShape);
                childShape.setParent(shape);
                childShape.setPrimaryPaint(childPaint);
                childShape.setFill(childPaint.getGeometry());

                FloatRect childBounds = computeTreeBounds(childShape, childScaleX, childScaleY, defaultBounds);
                // Child bounds come back relative to this shape, so they are shifted by the
                // shape's left and top edges before the union.
                childBounds.offset(shape.getLeft(), shape.getTop());
                treeBounds.unionWith(childBounds);
                ElementPools.recycleRect(childBounds);
            }
        }

        return treeBounds;
    }

    /**
     * Shifts an already placed shape sideways by the margins of the first line of the block. The
     * margins are taken from the first run's left margin and from the last run's right margin.
     * Layer 2 moves by half the difference; for example, left 10 and right 30 give +10. Layers 3
     * and 5 move right by the right margin, and every other layer moves left by the left margin.
     * The block must have at least one line with at least one run.
     */
    public static void offsetByMargins(DrawingObject shape, Block block) {
        Line firstLine = block.getLine(0);
        TableCell3 firstRun = firstLine.getRun(0);
        TableCell3 lastRun;

        float leftMargin = firstRun.getMarginLeft();
        float rightMargin = firstRun.getMarginRight();
        // With a single run, the right margin stays that run's own.
        int lastRunIndex = firstLine.size();
        if (lastRunIndex > 1) {
            lastRun = firstLine.getRun(lastRunIndex - 1);
            rightMargin = lastRun.getMarginRight();
        }

        // Each branch applies the same shift through both offset and moveBy, so the shape's bounds
        // and its other coordinates move together.
        switch (shape.getFill().getLayer()) {
            case 2:
                shape.offset((-leftMargin + rightMargin) / 2, 0);
                shape.moveBy((-leftMargin + rightMargin) / 2, 0);
                break;
            case 3:
            case 5:
                shape.offset(rightMargin, 0);
                shape.moveBy(rightMargin, 0);
                break;
            default:
                shape.offset(-leftMargin, 0);
                shape.moveBy(-leftMargin, 0);
        }
    }

    /**
     * Copies the shape's bounding size into the run so that line layout reserves that space. The
     * width and height are set first, so getBottom and height below already reflect the new size;
     * the run's margin fields are then rewritten from that height.
     */
    private static void applyLayoutSize(TextRun4 run, DrawingObject shape) {
        FloatRect bounds = ElementPools.obtainRect();
        shape.copyBoundsTo(bounds);
        run.setWidth(bounds.width());
        run.setHeight(bounds.height());
        ElementPools.recycleRect(bounds);

        run.yOffset = run.getBottom();
        run.props.marginLeft = run.height();
        run.props.marginTop = 0;
    }

    /**
     * True when the box starts at or beyond firstLineIndent + 9 or ends at or before -9. For
     * example, with firstLineIndent 400, a left edge of 409 counts as offscreen, but a box from 0
     * to 408 does not.
     */
    private boolean isOffscreen(FloatRect bounds) {
        return bounds.getLeft() >= page.firstLineIndent + 9.0F || bounds.getRight() <= -9.0F;
    }

    /**
     * Start edge used for layer 4 and 5 placement: gravity 1 moves it out by the section's left
     * margin, and every other gravity uses 0.
     */
    private float getLeftOffset(ItemGeometry geometry) {
        float offset;
        switch (geometry.getGravity()) {
            case 1:
                offset = -page.section.getMarginLeft();
                break;
            default:
                offset = 0f;
        }

        return offset;
    }

    /**
     * Top counterpart used for priority 4 and 5 placement. It mirrors the priority 1 branches of
     * getVerticalPosition, except that colour 1 adds 22.
     */
    private float getTopOffset(ItemGeometry geometry) {
        float offset;
        switch (geometry.getColor()) {
            case 0:
                offset = 0;
                break;
            case 1:
                offset = -getMarginTop() + 22.0F;
                break;
            case 2:
                offset = getFloatingOffset();
                break;
            case 4:
            case 6:
            case 7:
                offset = -getMarginTop();
                break;
            case 5:
                offset = page.minHeight;
                break;
            default:
                offset = currentItem.getLine().getTop();
        }

        return offset;
    }

    /**
     * End-edge counterpart of getLeftOffset: it subtracts the width so that the shape's right edge
     * meets the edge of the reference area.
     */
    private float getRightOffset(BoundsProvider bounds, ItemGeometry geometry) {
        float offset;
        switch (geometry.getGravity()) {
            case 1:
                offset = page.firstLineIndent + page.section.getMarginRight() - bounds.width();
                break;
            default:
                offset = page.firstLineIndent - bounds.width();
        }

        return offset;
    }

    /**
     * Bottom counterpart of getTopOffset. For example, colour 0 with minHeight 700 and height 100
     * gives a top of 600, so the shape ends at the bottom of the content.
     */
    private float getBottomOffset(BoundsProvider bounds, ItemGeometry geometry) {
        float offset;
        switch (geometry.getColor()) {
            case 0:
                offset = page.minHeight - bounds.height();
                break;
            case 1:
                offset = page.minHeight + page.section.getMarginTop() - bounds.height() - 22.0F;
                break;
            case 2:
                offset = getFloatingOffset() - bounds.height();
                break;
            case 4:
            case 6:
            case 7:
                offset = -bounds.height();
                break;
            case 5:
                offset = page.minHeight + page.paddingBottom - bounds.height();
                break;
            default:
                offset = currentItem.getLine().getTop() - bounds.height();
        }

        return offset;
    }

    /**
     * Multiplies the width and height in place by the geometry's factors and returns the same
     * object, so a call can feed copyFrom directly. For example, a width of 100 with a factor of
     * 1.5 becomes 150. A null geometry leaves the bounds unchanged.
     */
    protected static BoundsProvider applyScale(BoundsProvider bounds, ItemGeometry geometry) {
        if (geometry != null) {
            bounds.setWidth(bounds.width() * geometry.getWidth());
            bounds.setHeight(bounds.height() * geometry.getHeight());
        }

        return bounds;
    }

    /**
     * Sizes an inline drawing or embed run without placing it on the page; spacing runs and other
     * run kinds are ignored. A reused item keeps its existing size, which is copied into the run.
     * A new item goes through these steps: resolve the box at the origin, scale it, lay out its
     * text, take the rotated box, union it with any child shapes, and shift the result so that it
     * starts at 0,0. The size is then copied into the run. This path never sets currentItem.
     */
    private void layoutItem(TextRun4 run) {
        if (!run.isSpaceLike() && run.isDrawingOrEmbed()) {
            DrawingObject shape = findOrCreateItem(run);
            if (shape != null) {
                shape.setAnchor(run);
                if (isReused) {
                    applyLayoutSize(run, shape);
                } else {
                    ItemGeometry geometry = shape.getFill();
                    // The bounds are recycled right after copyFrom, so the shape keeps its own
                    // copy of the values.
                    FloatRect bounds = resolveBounds(geometry, true);
                    shape.copyFrom(applyScale(bounds, geometry));
                    ElementPools.recycleRect(bounds);

                    layoutText(shape);

                    FloatRect textBounds = getTransformedBounds(shape);
                    shape.readBoundsFrom(textBounds);

                    FloatRect boundsOf = getBoundsOf(shape);
                    textBounds.unionWith(boundsOf);
                    shape.readBoundsFrom(textBounds);
                    // Normalises the union so that it starts at the origin; for example, a union
                    // starting at -5,-3 is shifted by +5,+3.
                    shape.offset(-textBounds.getLeft(), -textBounds.getTop());
                    shape.moveOriginTo(0, 0);

                    ElementPools.recycleRect(textBounds);
                    ElementPools.recycleRect(boundsOf);

                    applyLayoutSize(run, shape);
                }
            }
        }
    }

    /**
     * Deferred runs are positioned before both lists are cleared; in the other order they would be
     * dropped unplaced.
     */
    @Override
    protected void onEnd() {
        layoutPending();
        clear();
    }

    /**
     * Computes the left edge of a shape. The layer chooses the alignment: 1 aligns to the start, 2
     * centres, 3 aligns to the end, and 4 or 5 depend on direction. Any other layer offsets the
     * geometry's own left edge through getHorizontalOrigin. Within each alignment, the gravity
     * chooses the reference frame. For example, layer 2 with gravity 0, firstLineIndent 400 and
     * width 100 gives (400 - 100) / 2 = 150.
     */
    protected float getHorizontalPosition(BoundsProvider bounds, ItemGeometry geometry) {
        float match = 0;
        switch (geometry.getLayer()) {
            case 1:
                switch (geometry.getGravity()) {
                    case 0:
                    case 2:
                        match = 0;
                        break;
                    case 1:
                        // A shape wider than the section's left margin is pinned at -paddingLeft;
                        // a narrower one ends exactly at 0. For example, width 30 and margin 50
                        // give -30.
                        if (bounds.width() >= page.section.getMarginLeft()) {
                            match = -page.paddingLeft;
                        } else {
                            match = -bounds.width();
                        }
                        break;
                    case 4:
                    case 6:
                        match = -page.paddingLeft;
                        break;
                    case 5:
                    case 7:
                        match = page.firstLineIndent;
                        break;
                    default:
                        // The default gravity measures from the current run's bounds, which is why
                        // currentItem must already be set.
                        currentItem.computeBounds(scratchRect);
                        match = scratchRect.getLeft();
                }
                break;
            case 2:
                switch (geometry.getGravity()) {
                    case 0:
                        match = (page.firstLineIndent - bounds.width()) / 2.0F;
                        break;
                    case 1:
                        match = (page.firstLineIndent - page.section.getMarginLeft() + page.section.getMarginRight() - bounds.width()) / 2.0F;
                        break;
                    case 2:
                        match = (page.firstLineIndent - bounds.width()) / 2.0F;
                        break;
                    case 4:
                    case 6:
                        match = (-page.paddingLeft - bounds.width()) / 2.0F;
                        break;
                    case 5:
                    case 7:
                        match = page.firstLineIndent + (page.paddingTop - bounds.width()) / 2.0F;
                        break;
                    default:
                        currentItem.computeBounds(scratchRect);
                        match = scratchRect.getLeft() - bounds.width() / 2.0F;
                }
                break;
            case 3:
                switch (geometry.getGravity()) {
                    case 0:
                        match = page.firstLineIndent - bounds.width();
                        break;
                    case 1:
                        // Mirror of layer 1 gravity 1: a shape at least as wide as the right
                        // margin is pulled in so that it ends at the margin's outer edge, and
                        // otherwise it starts at firstLineIndent.
                        if (bounds.width() >= page.section.getMarginRight()) {
                            match = page.firstLineIndent + page.section.getMarginRight() - bounds.width();
                        } else {
                            match = page.firstLineIndent;
                        }
                        break;
                    case 2:
                        match = page.firstLineIndent - bounds.width();
                        break;
                    case 4:
                    case 6:
                        match = -bounds.width();
                        break;
                    case 5:
                    case 7:
                        match = page.firstLineIndent + page.paddingTop - bounds.width();
                        break;
                    default:
                        currentItem.computeBounds(scratchRect);
                        match = scratchRect.getLeft() - bounds.width();
                }
                break;
            case 4:
                // Layers 4 and 5 are mirror images; isLeftToRight, set in layoutPending, decides
                // which of them uses the start edge.
                match = isLeftToRight ? getLeftOffset(geometry) : getRightOffset(bounds, geometry);
                break;
            case 5:
                match = isLeftToRight ? getRightOffset(bounds, geometry) : getLeftOffset(geometry);
                break;
            default:
                match = getHorizontalOrigin(bounds, geometry);
        }

        return match;
    }

    /**
     * Finds the top edge used as the reference line for colour 2 geometries that are neither
     * ParagraphStyle2 nor FrameStyle. It walks backward through the section's children, first over
     * unflagged type 1 blocks and then over flagged type 3 rows and type 10 nodes. It returns the
     * top of the earliest node reached, and never goes past the section's first child.
     */
    protected float getLineBaseline(ChildNode currentNode) {
        // The first child marks where both backward walks must stop.
        ChildNode sectionNode = (ChildNode) page.section.getChildren().first();
        CircularList.Cursor2<ChildNode> iterator = page.section.getChildren().iterator();
        // The cursor is placed on the starting node, so each previous call steps one node further
        // back.
        iterator.moveTo(currentNode);
        ChildNode node;

        // Walk back over leading blocks of type 1 that are not flagged
        for (node = currentNode; node.getType() == 1 && !((BlockNode) node).isFlagZero() && node != sectionNode; node = (ChildNode) iterator.value()) {
            iterator.previous();
        }

        // If the first walk already reached the first child, there is nothing before it, and that
        // child's top is returned.
        if (iterator.value() != sectionNode) {
            iterator.previous();
            ChildNode previousNode = (ChildNode) iterator.value();
            ChildNode nextNode;

            // Continue back over flagged rows (type 3) and type 10 nodes
            for (; (previousNode.getType() == 3 && ((RowNode) previousNode).isFlagOne() || previousNode.getType() == 10) && node != sectionNode; node = previousNode, previousNode = nextNode) {
                iterator.previous();
                // Reaching the start of the list keeps the last qualifying node instead of reading
                // past the end.
                if (iterator.isEnd()) {
                    node = previousNode;
                    break;
                }

                nextNode = (ChildNode) iterator.value();
            }

            return node.getTop();
        }

        return node.getTop();
    }

    /**
     * Returns a pooled copy of the bounds widened toward a page edge, as chosen by the geometry
     * count, so that text does not flow into the gap beside the shape. Count 3 picks the nearer
     * side from the centre; for example, with firstLineIndent 400, a centre of 250 lies past 200,
     * so the right edge becomes 400. Any other count returns an unchanged copy. The caller
     * recycles the result.
     */
    protected FloatRect clipToPage(ItemGeometry geometry, FloatRect bounds) {
        FloatRect clip = ElementPools.obtainRect();
        clip.copyFrom(bounds);

        switch (geometry.getCount()) {
            case 1:
                // Count 1 stretches to the left edge only when the shape already starts within
                // 18.4 of it; otherwise it stretches to the right edge.
                if (clip.getLeft() < 18.4F) {
                    clip.setLeft(0.0F);
                } else {
                    clip.setRight(page.firstLineIndent);
                }
                break;
            case 2:
                clip.setLeft(0.0F);
                break;
            case 3:
                if (bounds.centerX() > page.firstLineIndent / 2.0F) {
                    clip.setRight(page.firstLineIndent);
                } else {
                    clip.setLeft(0.0F);
                }
                break;
            default:
        }

        return clip;
    }

    /**
     * Appends the free horizontal ranges between top and bottom to out. The full width from 0 to
     * firstLineIndent is set first, so zones left over from an earlier call are replaced, and then
     * every locked shape in the section cuts its zone out of that range.
     */
    public void collectExclusions(CircularList<FloatRect> out, float top, float bottom) {
        exclusions.setRange(0.0F, top, page.firstLineIndent, bottom);
        computeFloatExclusions(exclusions, page.section, top, bottom);
        exclusions.collectRanges(out);
    }

    /**
     * Places a shape directly from its fill geometry with no anchoring run. The geometry's bounds
     * give the start position, and the size comes from the shape's border, so layoutText must
     * already have given it one. The shape is then moved to the computed position and widened by
     * the geometry's four edge values, subtracted from left and top and added to right and bottom.
     * After that it is pulled inside the page and handed to the positioner. floatOffset is stored
     * first, because the colour 2 branches read it.
     */
    public final void layoutAbsolute(DrawingObject shape, float offset) {
        ItemGeometry fill = shape.getFill();
        if (fill != null) {
            floatOffset = offset;
            BoundsRect bounds = fill.getBounds();
            shape.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            shape.setWidth(shape.getBorder().width());
            shape.setHeight(shape.getBorder().height());
            shape.offsetTo(getHorizontalPosition(shape, fill), getVerticalPosition(shape, fill));
            shape.setBounds(shape.getLeft() - fill.getOpacity(),
                    shape.getTop() - fill.getRotation(), shape.getRight() + fill.getScaleX(),
                    shape.getBottom() + fill.getScaleY());
            adjustForConstraints(shape, fill);
            positioner.placeShape(null, shape, page);
        }
    }

    /**
     * Pulls a locked shape back inside the extended page area: horizontally from -paddingLeft to
     * firstLineIndent plus the right margin, and vertically from -paddingRight to minHeight plus
     * paddingBottom. An unlocked shape is never moved here. For example, with paddingLeft 20 and a
     * left edge of -50, the shape moves right by 30.
     */
    protected void adjustForConstraints(DrawingObject shape, ItemGeometry geometry) {
        if (shape.isLocked()) {
            int layer = geometry.getLayer();
            int priority = geometry.getPriority();
            boolean autoAlign = geometry.getOrigin() != null || layer == 0 || layer == -1;

            boolean verticalAutoAlign =  geometry.getPivot() != null || priority == 0 || priority == -1;
            boolean horizontalCenter = geometry.getGravity() == 2;
            boolean verticalCenter = geometry.getColor() == 2;
            // Adjustment happens when both axes are auto-aligned and either axis is centred, or
            // when only the vertical axis is auto-aligned and vertically centred.
            boolean adjustToPage = (autoAlign && verticalAutoAlign && (horizontalCenter || verticalCenter));
            adjustToPage |= (verticalAutoAlign && verticalCenter && !autoAlign);
            if (adjustToPage) {
                float offsetX;
                // A shape at least as wide as the whole allowed span is pinned to its start
                // instead of being centred, so its overflow stays on the far side.
                if (shape.width() >= page.firstLineIndent + page.paddingLeft + page.section.getMarginRight()) {
                    offsetX = (-page.paddingLeft - shape.getLeft());
                } else if (shape.getLeft() < -page.paddingLeft) {
                    offsetX = -page.paddingLeft - shape.getLeft();
                } else if (shape.getRight() > page.firstLineIndent + page.section.getMarginRight()) {
                    offsetX = page.firstLineIndent + page.section.getMarginRight() - shape.getRight();
                } else {
                    offsetX = 0.0F;
                }

                float offsetY;
                // Same three-way choice vertically: an oversize shape is pinned to the top, and
                // otherwise whichever edge overflows is brought back in.
                if (shape.height() >= page.minHeight + page.paddingRight + page.paddingBottom) {
                    offsetY = (-page.paddingRight - shape.getTop());
                } else if (shape.getTop() < -page.paddingRight) {
                    offsetY = -page.paddingRight - shape.getTop();
                } else if (shape.getBottom() > page.minHeight + page.paddingBottom) {
                    offsetY = page.minHeight + page.paddingBottom - shape.getBottom();
                } else {
                    offsetY = 0.0F;
                }

                shape.moveBy(offsetX, offsetY);
                shape.offset(offsetX, offsetY);
            }
        }

    }

    /**
     * Like layoutAbsolute, but the geometry comes from the block's shading and the shape keeps its
     * current size. That size is written into the right and bottom of the rect returned by the
     * geometry's getBounds. After positioning, the shape is shifted by the block's first-line
     * margins, and it is constrained to the page only when setPad is true.
     */
    public void layoutWithPadding(DrawingObject shape, Block block, float offset, boolean setPad) {
        ItemGeometry fill = block.getShading();
        if (fill != null) {
            floatOffset = offset;
            BoundsRect bounds = fill.getBounds();
            bounds.right = bounds.left + shape.width();
            bounds.bottom = bounds.top + shape.height();
            shape.offsetTo(bounds.left, bounds.top);
            shape.setFill(fill);
            shape.offsetTo(getHorizontalPosition(shape, fill), getVerticalPosition(shape, fill));
            shape.setBounds(shape.getLeft() - fill.getOpacity(),
                    shape.getTop() - fill.getRotation(), shape.getRight() + fill.getScaleX(),
                    shape.getBottom() + fill.getScaleY());
            // The margin shift is applied after the position and the widening, so it moves the
            // final box instead of the reference point.
            offsetByMargins(shape, block);
            if (setPad) {
                adjustForConstraints(shape, fill);
            }

            positioner.placeShape(null, shape, page);
        }
    }

    /**
     * Records a run for inline sizing and lays it out at once. A run with the same primary index
     * as a stored one replaces that entry in place, so the list order stays stable. layoutItem
     * runs whether the run was new or a replacement.
     */
    public final void addItem(TextRun4 run, BlockNode block) {
        boolean added = false;

        int i = 0;
        for (int size = pendingItems.size(); i < size; ++i) {
            TextRun4 textRun = pendingItems.get(i);
            if (run.getPrimaryIndex() == textRun.getPrimaryIndex()) {
                pendingItems.set(i, run);
                added = true;
                break;
            }

            if (run == textRun) {
                added = true;
                break;
            }
        }

        if (!added) {
            pendingItems.add(run);
        }

        layoutItem(run);
    }

    /**
     * Reserves a wrap zone for each locked start item of the container whose bounds overlap the
     * band strictly between top and bottom; an item ending exactly at top or starting exactly at
     * bottom is skipped. The geometry index and the item's wrap flags choose the reservation mode.
     * Index 1 clears every zone when the item is not offscreen, which blocks the whole band. Other
     * index values reserve nothing. A single pooled rect is reused for every item.
     */
    protected final void computeFloatExclusions(FloatingLayoutPlacer.ExclusionZones exclusions, LayoutContainer parent, float top, float bottom) {
        if (parent != null) {
            FloatRect bounds = ElementPools.obtainRect();

            for (CircularList.Cursor2<DrawingObject> iterator = parent.getStartItems().iterator(); !iterator.isEnd(); ) {
                DrawingObject item = iterator.next();
                if (item.isLocked()) {
                    // Once no free space remains, no later item can change the result, so the loop
                    // stops early.
                    if (exclusions.isEmpty()) {
                        break;
                    }

                    item.copyBoundsTo(bounds);
                    if (bounds.getTop() >= bottom || bounds.getBottom() <= top) {
                        continue;
                    }

                    ItemGeometry geometry = item.getFill();
                    FloatRect zone = clipToPage(geometry, bounds);

                    switch (geometry.getIndex()) {
                        case 0:
                        case 2:
                            if (item.isWrapTopBottom()) {
                                exclusions.reserve(zone, 3);
                            } else if (item.isWrapThrough()) {
                                exclusions.reserve(zone, 4);
                            } else {
                                exclusions.reserve(zone, 1);
                            }
                            break;
                        case 1:
                            if (!isOffscreen(bounds)) {
                                exclusions.clear();
                            }
                            break;
                        case 4:
                        case 5:
                            if (item.isWrapThrough()) {
                                exclusions.reserve(zone, 4);
                            } else {
                                exclusions.reserve(zone, 2);
                            }
                            break;
                    }

                    // Each iteration's clipped zone is recycled before the next item; the early
                    // break happens before a zone is obtained, so nothing is left unreleased.
                    ElementPools.recycleRect(zone);
                }
            }

            ElementPools.recycleRect(bounds);
        }
    }

    /**
     * Returns true when the container has a locked start item, other than an offscreen index-1
     * item, and the exclusion list has at least one entry. It returns false for a null container
     * or when no such pair exists.
     */
    public final boolean hasOverlap(LayoutContainer para, CircularList<FloatRect> exclusions) {
        if (para != null) {
            CircularList.Cursor2<FloatRect> rects = exclusions.iterator();
            CircularList.Cursor2<DrawingObject> shapes = para.getStartItems().iterator();

            while (!shapes.isEnd()) {
                DrawingObject shape = shapes.next();
                shape.copyBoundsTo(tempRect);
                if (shape.isLocked() && (shape.getFill().getIndex() != 1 || !isOffscreen(tempRect))) {
                    rects.resetToFirst();
                    if (!rects.isEnd()) {
                        FloatRect exclusion = rects.next();
                        Math.abs(exclusion.centerY() - tempRect.centerY());
                        exclusion.height();
                        tempRect.height();
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Sizes every pending run again in list order.
     */
    protected final void relayoutAll() {
        for (int i = 0; i < pendingItems.size(); ++i) {
            TextRun4 run = pendingItems.get(i);
            run.getLine();
            layoutItem(run);
        }

    }

    /**
     * Positions every deferred run in insertion order. In a table, even rows keep left-to-right
     * placement and odd rows are mirrored; for example, rowIndex 3 sets isLeftToRight to false, so
     * layer and priority cases 4 and 5 swap. An empty list leaves the direction as it was.
     */
    protected final void layoutPending() {
        if (deferredItems.size() > 0) {
            isLeftToRight = true;
            if (page instanceof TableLayoutState) {
                TableLayoutState tableState = (TableLayoutState) page;
                isLeftToRight = tableState.rowIndex % 2 == 0;
            }

            for (int i = 0; i < deferredItems.size(); ++i) {
                TextRun4 run = deferredItems.get(i);
                layoutAndPlace(run);
            }
        }

    }

    /**
     * Creates the renderer once; the type of the page text at that first call decides its class,
     * and later calls reuse it.
     */
    protected void ensureRenderer() {
        if (textRenderer == null) {
            if (page.text.getType() == 2) {
                textRenderer = new LineFrameContext(page.document, page.view);
            } else {
                textRenderer = new LineLayoutEngine(page.document, page.view);
            }
        }

    }

    /**
     * The colour 2 positioning branches read the stored offset through this method, so a subclass
     * can supply it differently.
     */
    protected float getFloatingOffset() {
        return floatOffset;
    }

    /**
     * Keeps page in step with the base class environment whenever the layout rect changes.
     */
    @Override
    protected final void onRectChanged() {
        page = env;
    }

    /**
     * Reference height for the colour 0 pivot percentage in resolveBounds.
     */
    protected float getContentHeight() {
        return page.indentRight;
    }

    /**
     * Computes the top edge of a shape. The priority works like the layer does horizontally: 1
     * aligns to the top, 2 centres, 3 aligns to the bottom, and 4 or 5 depend on direction. Any
     * other priority offsets the geometry's own top edge. The colour chooses the reference frame.
     * For example, priority 2 with colour 0, minHeight 700 and height 100 gives (700 - 100) / 2 =
     * 300. In priorities 1 to 3, colour 2 uses floatOffset as given, without subtracting the
     * height.
     */
    protected float getVerticalPosition(BoundsProvider bounds, ItemGeometry geometry) {
        float top;
        switch (geometry.getPriority()) {
            case 1:
                switch (geometry.getColor()) {
                    case 0:
                        top = 0;
                        break;
                    case 1:
                        top = -getMarginTop();
                        break;
                    case 2:
                        top = getFloatingOffset();
                        break;
                    case 4:
                    case 6:
                    case 7:
                        top = -getMarginTop();
                        break;
                    case 5:
                        top = page.minHeight;
                        break;
                    default:
                        top = currentItem.getLine().getTop();
                }
                break;
            case 2:
                switch (geometry.getColor()) {
                    case 0:
                        top = (page.minHeight - bounds.height()) / 2.0F;
                        break;
                    case 1:
                        top = (page.minHeight + page.section.getMarginBottom() - page.section.getMarginTop() - bounds.height()) / 2.0F;
                        break;
                    case 2:
                        top = getFloatingOffset();
                        break;
                    case 4:
                    case 6:
                    case 7:
                        top = (-getMarginTop() - bounds.height()) / 2.0F;
                        break;
                    case 5:
                        top = page.minHeight + (page.paddingBottom - bounds.height()) / 2.0F;
                        break;
                    default:
                        top = currentItem.getLine().getTop() - bounds.height() / 2.0F;
                }
                break;
            case 3:
                switch (geometry.getColor()) {
                    case 0:
                        top = page.minHeight - bounds.height();
                        break;
                    case 1:
                        top = page.minHeight + page.section.getMarginBottom() - bounds.height();
                        break;
                    case 2:
                        top = getFloatingOffset();
                        break;
                    case 4:
                    case 6:
                    case 7:
                        top = -bounds.height();
                        break;
                    case 5:
                        top = page.minHeight + page.paddingBottom - bounds.height();
                        break;
                    default:
                        top = currentItem.getLine().getTop() - bounds.height();
                }
                break;
            case 4:
                top = isLeftToRight ? getTopOffset(geometry) : getBottomOffset(bounds, geometry);
                break;
            case 5:
                top = isLeftToRight ? getBottomOffset(bounds, geometry) : getTopOffset(geometry);
                break;
            default:
                switch (geometry.getColor()) {
                    case 0:
                        top = bounds.getTop();
                        break;
                    case 1:
                        top = bounds.getTop() - getMarginTop();
                        break;
                    case 2:
                        // In relative mode, ParagraphStyle2 and FrameStyle geometries offset from
                        // floatOffset, while any other geometry offsets from the reference line
                        // found by getLineBaseline for the current run's line.
                        if (geometry instanceof ParagraphStyle2) {
                            top = bounds.getTop() + getFloatingOffset();
                        } else if (geometry instanceof FrameStyle) {
                            top = bounds.getTop() + getFloatingOffset();
                        } else {
                            top = bounds.getTop() + getLineBaseline(currentItem.getLine());
                        }
                        break;
                    case 4:
                    case 6:
                    case 7:
                        top = bounds.getTop() - getMarginTop();
                        break;
                    case 5:
                        top = bounds.getTop() + page.minHeight;
                        break;
                    default:
                        BlockNode line = currentItem.getLine();
                        top = bounds.getTop() + line.getTop();
                }
        }

        return top;
    }

    /**
     * Relative horizontal placement: the geometry's own left edge is added to a reference that
     * depends on the gravity. For example, gravity 5 with firstLineIndent 400 and a left edge of
     * 20 gives 420. The default gravity adds the current run's left edge.
     */
    protected final float getHorizontalOrigin(BoundsProvider bounds, ItemGeometry geometry) {
        float match;
        switch (geometry.getGravity()) {
            case 0:
                match = bounds.getLeft();
                break;
            case 1:
                match = bounds.getLeft() - page.section.getMarginLeft();
                break;
            case 2:
                match = bounds.getLeft();
                break;
            case 4:
            case 6:
                match = bounds.getLeft() - page.paddingLeft;
                break;
            case 5:
            case 7:
                match = page.firstLineIndent + bounds.getLeft();
                break;
            default:
                currentItem.computeBounds(scratchRect);
                match = scratchRect.getLeft() + bounds.getLeft();
        }

        return match;
    }

    /**
     * Places an already sized shape again. The target is computed from the fill bounds after
     * scaling, then overridden with the shape's current width and height, so alignment uses the
     * size actually laid out. The gap between the shape's bounds and its coordinates is kept
     * across the move.
     */
    protected void layoutNested(DrawingObject shape) {
        ItemGeometry fill = shape.getFill();
        BoundsRect defaultBounds = fill.getBounds();
        FloatRect bounds = ElementPools.obtainRect();
        bounds.set(defaultBounds.left, defaultBounds.top, defaultBounds.right, defaultBounds.bottom);
        applyScale(bounds, fill);
        bounds.setWidth(shape.width());
        bounds.setHeight(shape.height());

        float originX = getHorizontalPosition(bounds, fill);
        float originY = getVerticalPosition(bounds, fill);
        ElementPools.recycleRect(bounds);

        FloatRect cachedBounds = ElementPools.obtainRect();
        shape.copyBoundsTo(cachedBounds);
        // For example, bounds starting 5 left of the shape give an offset of -5; after moving to x
        // = 100, the origin is set to 95.
        float bOffsetX = cachedBounds.getLeft() - shape.getLeft();
        float bOffsetY = cachedBounds.getTop() - shape.getTop();
        ElementPools.recycleRect(cachedBounds);

        shape.offsetTo(originX, originY);
        shape.moveOriginTo(shape.getLeft() + bOffsetX, shape.getTop() + bOffsetY);
        adjustForConstraints(shape, fill);
        // Unlike layoutAbsolute, the positioner receives the current run as the anchor.
        positioner.placeShape(currentItem, shape, page);
    }

    /**
     * Empties both run lists; onEnd calls it after deferred runs have been positioned.
     */
    public final void clear() {
        pendingItems.clear();
        deferredItems.clear();
    }

    /**
     * Returns a pooled rect that the caller must recycle: the shape's own bounds for a non-group
     * paint, or the union over its child tree for a group.
     */
    protected final FloatRect getBoundsOf(DrawingObject shape) {
        FloatRect bound;
        if (!shape.getActivePaint().isEnabled()) {
            bound = ElementPools.obtainRect();
            shape.copyBoundsTo(bound);
        } else {
            bound = computeTreeBounds(shape, 0.0F, 0.0F, null);
        }

        return bound;
    }

    /**
     * Releases the renderer, positioner and exclusion zones, and drops both lists; any later call
     * that touches the lists would find them null. The base class is disposed last, after this
     * layer's own state.
     */
    @Override
    public void dispose() {
        page = null;
        if (textRenderer != null) {
            textRenderer.dispose();
            textRenderer = null;
        }

        pendingItems.clear();
        pendingItems = null;
        deferredItems.clear();
        deferredItems = null;
        positioner.dispose();
        exclusions.dispose();
        currentItem = null;
        super.dispose();
    }

    /**
     * Lays out a shape's text into a pooled SpanNode, which becomes the shape's border. The first
     * pass runs with the span widened to the full line width unless the item is hidden. If the
     * item is not hidden or is enabled, the span is then shrunk to its widest child plus margins
     * and to the last child's bottom, and the text is laid out again at that size. An enabled item
     * also grows the shape's bottom by the change in height; for example, a height going from 80
     * to 120 moves the bottom down by 40.
     */
    protected final void layoutText(DrawingObject shape) {
        ItemView item = (ItemView) shape.getActivePaint().getRenderer();
        if (item != null && item.hasText()) {
            ensureRenderer();
            ParagraphContext env = (ParagraphContext) textRenderer.context;
            env.range.copyFrom(item.getTextValue());
            // The range end is pulled back by one without going below the start; for example, 10
            // to 15 becomes 10 to 14, and 10 to 10 stays 10 to 10.
            env.range.end = Math.max(env.range.start, env.range.end - 1);
            env.spaceBefore = page.spaceBefore;
            env.spaceAfter = page.spaceAfter;
            env.anchorType = page.anchorType;
            env.gutterOffset = page.gutterOffset;

            SpanNode layoutSpan = ElementPools.obtainImage();
            shape.setBorder(layoutSpan);
            env.section = layoutSpan;

            // The text area is the shape's box inset by the item's four margins.
            BoundsRect textBounds = new BoundsRect(item.getMarginLeft(), item.getMarginTop(), shape.width() - item.getMarginRight(), shape.height() - item.getMarginBottom());
            if (textBounds != null) {
                layoutSpan.set(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom);
            } else {
                layoutSpan.set(0, 0, shape.width(), shape.height());
            }

            FloatRect previousBounds = ElementPools.obtainRect();
            previousBounds.copyFrom(layoutSpan);
            // A hidden item keeps its inset width for the first pass instead of taking the full
            // line width.
            boolean adjustWidth = item.isHidden();
            if (!adjustWidth) {
                layoutSpan.setWidth(page.firstLineIndent);
            }

            layoutSpan.setMargin(item.getMarginTop(), item.getMarginLeft(), item.getMarginBottom(), item.getMarginRight());
            textRenderer.runNodeHandler();
            if (!adjustWidth || item.isEnabled()) {
                CircularList.Cursor2<ChildNode> iterator = layoutSpan.getChildren().iterator();
                float maxWidth = 0.0F;

                while (!iterator.isEnd()) {
                    ChildNode node = iterator.next();
                    maxWidth = Math.max(maxWidth, node.width());
                }

                // After the first pass the span must contain at least one child, because the
                // shrink step reads the last child's bottom.
                ChildNode lastChild = (ChildNode) layoutSpan.getChildren().last();
                float height = lastChild.getBottom();
                layoutSpan.setWidth(maxWidth + layoutSpan.getMarginLeft() + layoutSpan.getMarginRight());
                layoutSpan.setHeight(layoutSpan.getMarginTop() + height + layoutSpan.getMarginBottom());
                ElementPools.recycleContainer(env.section);
                textRenderer.runNodeHandler();
                if (item.isEnabled()) {
                    layoutSpan.setHeight(layoutSpan.getMarginTop() + layoutSpan.getMarginBottom() + height);
                    shape.setBottom(shape.getBottom() + layoutSpan.height() - previousBounds.height());
                }

            }

            ElementPools.recycleRect(previousBounds);
        } else {
            // Without text, the border is cleared, so later code that checks the border sees null.
            shape.setBorder(null);
        }

    }

    /**
     * Returns a pooled box that contains the paint's hit-test bounds for the shape, turned by the
     * geometry's rotation around the centre of the shape's original rect. When the rotation is
     * nonzero, the four hit-test corners are rotated and their extremes form a new axis-aligned
     * box, which contains every rotated corner.
     */
    protected final FloatRect getTransformedBounds(DrawingObject shape) {
        BoundsRect originalBounds = new BoundsRect(shape.getLeft(), shape.getTop(), shape.getRight(), shape.getBottom());
        FloatPoint2 center = new FloatPoint2(originalBounds.centerX(), originalBounds.centerY());
        Item paint = shape.getActivePaint();
        BoundsRect hitBounds = paint.hitTestBounds(originalBounds);
        // The cast drops any fractional part of the rotation, so 45.7 becomes 45, and any value
        // between -1 and 1 skips the rotation step.
        int rotation = (int) shape.getFill().getRotationValue().floatValue();
        FloatRect result = ElementPools.obtainRect();
        result.set(hitBounds.left, hitBounds.top, hitBounds.right, hitBounds.bottom);
        if (rotation != 0) {
            // Bounding box of the rotated corners
            FloatPoint2 topLeft = new FloatPoint2(hitBounds.left, hitBounds.top);
            FloatPoint2 bottomLeft = new FloatPoint2(hitBounds.left, hitBounds.bottom);
            FloatPoint2 topRight = new FloatPoint2(hitBounds.right, hitBounds.top);
            FloatPoint2 bottomRight = new FloatPoint2(hitBounds.right, hitBounds.bottom);
            FloatPoint2[] corners = new FloatPoint2[]{GeometryUtils.rotatePointAround(topLeft, center, rotation),
                    GeometryUtils.rotatePointAround(bottomLeft, center, rotation),
                    GeometryUtils.rotatePointAround(topRight, center, rotation),
                    GeometryUtils.rotatePointAround(bottomRight, center, rotation)};
            result.set(Math.min(Math.min(corners[0].x, corners[1].x), Math.min(corners[2].x, corners[3].x)),
                    Math.min(Math.min(corners[0].y, corners[1].y), Math.min(corners[2].y, corners[3].y)),
                    Math.max(Math.max(corners[0].x, corners[1].x), Math.max(corners[2].x, corners[3].x)),
                    Math.max(Math.max(corners[0].y, corners[1].y), Math.max(corners[2].y, corners[3].y)));
        }

        return result;
    }

    /**
     * Reference for the bottom-margin branches; it is protected so that a subclass can redefine
     * it.
     */
    protected float getMarginBottom() {
        return page.paddingBottom;
    }

    /**
     * Every top-margin branch of the vertical helpers goes through this method, so overriding it
     * moves all of them together.
     */
    protected float getMarginTop() {
        return page.paddingRight;
    }

    /**
     * Checks the current section's start items against the given exclusion list using the rule in
     * hasOverlap.
     */
    public boolean collides(CircularList<FloatRect> exclusions) {
        return hasOverlap(page.section, exclusions);
    }

    /**
     * Queues a run for deferred placement, using the same rule as addItem: a run with the same
     * primary index replaces the stored one in place. Nothing is laid out until layoutPending.
     */
    public final void addPending(TextRun4 run) {
        boolean addRun = false;

        int i = 0;
        for (int size = deferredItems.size(); i < size; ++i) {
            TextRun4 textRun = deferredItems.get(i);
            if (run.getPrimaryIndex() == textRun.getPrimaryIndex()) {
                deferredItems.set(i, run);
                addRun = true;
                break;
            }

            if (run == textRun) {
                addRun = true;
                break;
            }
        }

        if (!addRun) {
            deferredItems.add(run);
        }

    }

    /**
     * Re-places the start item keyed by the run's end index. Its text is laid out again only when
     * its existing border is flagged, then it is anchored to the run's line and positioned through
     * layoutNested. currentItem is set first, because the position helpers read it.
     */
    protected final void layoutEnd(TextRun4 floatRun) {
        currentItem = floatRun;
        DrawingObject shape = page.section.findStartItem(floatRun.getEndIndex());
        if (shape != null) {
            if (shape.border != null && shape.border.isFlagged()) {
                layoutText(shape);
            }

            shape.setAnchor(currentItem.getLine());
            layoutNested(shape);
        }
    }

    /**
     * Fully places a deferred drawing or embed run and returns its item, or null when the run is
     * skipped or has no paint. A reused item is re-placed through layoutEnd only when it is not
     * locked. A new item goes through these steps: resolve its bounds, scale them, lay out its
     * text, move it to the computed position, widen it to the union of its rotated and child
     * bounds plus the geometry's edge values, constrain it, and place it.
     */
    protected DrawingObject layoutAndPlace(TextRun4 floatRun) {
        DrawingObject item = null;
        if (!floatRun.isSpaceLike() && floatRun.isDrawingOrEmbed()) {
            // Set before the lookup, so every position helper in this pass measures from this run.
            currentItem = floatRun;
            item = findOrCreateItem(floatRun);
            if (item != null) {
                item.setAnchor(currentItem.getLine());
                if (isReused) {
                    if (!item.isLocked()) {
                        layoutEnd(floatRun);
                    }
                } else {
                    ItemGeometry geometry = item.getFill();
                    FloatRect bounds = resolveBounds(geometry, false);
                    item.copyFrom(applyScale(bounds, geometry));
                    layoutText(item);
                    // Positioning happens after layoutText, so the alignment uses the size that
                    // includes the text.
                    item.offsetTo(getHorizontalPosition(item, geometry), getVerticalPosition(item, geometry));

                    FloatRect textBounds = getTransformedBounds(item);
                    item.readBoundsFrom(textBounds);
                    FloatRect boundsOf = getBoundsOf(item);
                    textBounds.unionWith(boundsOf);

                    ElementPools.recycleRect(boundsOf);
                    item.setBounds(textBounds.getLeft() - geometry.getOpacity(), textBounds.getTop() - geometry.getRotation(),
                            textBounds.getRight() + geometry.getScaleX(), textBounds.getBottom() + geometry.getScaleY());

                    adjustForConstraints(item, geometry);
                    positioner.placeShape(currentItem, item, page);
                    item.copyBoundsTo(textBounds);
                    // A locked item can lower the environment's baseY, never raise it; for
                    // example, a baseY of 300 and an item top of 250 give 250. The bounds are read
                    // after placeShape, so the final position counts.
                    if (item.isLocked()) {
                        env.baseY = Math.min(env.baseY, textBounds.getTop());
                    }

                    ElementPools.recycleRect(textBounds);
                }
            }
        }

        return item;
    }

    /**
     * Finds or creates the section item for a run. The paints are resolved from text positions:
     * differing start and end indices look up both, type 8 runs use only the end position, and
     * other runs use only the start position. When neither paint resolves, the result is null. A
     * new item is added to the end list for type 8 runs and to the start list otherwise. An
     * existing item sets isReused. The fill comes from the start paint when one exists.
     */
    protected final DrawingObject findOrCreateItem(TextRun4 floatRun) {
        // Reset on every call, so a true value from an earlier run cannot reach this one.
        isReused = false;
        boolean isFloat = floatRun.getRunType() == 8;
        Item startItem = null;
        Item endItem = null;
        if (floatRun.getEndIndex() != floatRun.getPrimaryIndex()) {
            startItem = TableUtils.getCellAt(page.text, page.text.getPageModel().toPosition(floatRun.getPrimaryIndex()));
            endItem = TableUtils.getCellAt(page.text, page.text.getPageModel().toPosition(floatRun.getEndIndex()));
        } else if (isFloat) {
            endItem = TableUtils.getCellAt(page.text, page.text.getPageModel().toPosition(floatRun.getPrimaryIndex()));
        } else {
            startItem = TableUtils.getCellAt(page.text, page.text.getPageModel().toPosition(floatRun.getPrimaryIndex()));
        }

        DrawingObject item;
        if (startItem == null && endItem == null) {
            item = null;
        } else {
            boolean isAnchor = false;
            // A type 9 run whose start paint is already loaded yields no item. Otherwise the item
            // is locked when the start geometry index is 0, 1, 2, 4 or 5.
            if (floatRun.getRunType() == 9) {
                if (startItem.isLoaded()) {
                    return null;
                }

                switch (startItem.getGeometry().getIndex()) {
                    case 0:
                    case 1:
                    case 2:
                    case 4:
                    case 5:
                        isAnchor = true;
                        break;
                    default:
                        isAnchor = false;
                        break;
                }
            }

            // Both lookups are keyed by the run's end index, whichever list is searched.
            if (isFloat) {
                item = page.section.findEndItem(floatRun.getEndIndex());
            } else {
                item = page.section.findStartItem(floatRun.getEndIndex());
            }

            if (item == null) {
                item = ElementPools.obtainItem();
                item.setKind(0);
                if (isFloat) {
                    page.section.addEndItem(item);
                } else {
                    page.section.addStartItem(item);
                }
            } else {
                isReused = true;
            }

            // Flags, paints and indices are assigned on every call, so a reused item is refreshed
            // from the current run.
            item.setFloating(isFloat);
            item.setLocked(isAnchor);
            if (startItem != null) {
                item.setPrimaryPaint(startItem);
                item.setIndex(floatRun.getPrimaryIndex());
            }

            if (endItem != null) {
                item.setSecondaryIndex(floatRun.getEndIndex());
                item.setFallbackPaint(endItem);
            }

            if (startItem != null) {
                item.setFill(startItem.getGeometry());
            } else if (endItem != null) {
                item.setFill(endItem.getGeometry());
            }
        }

        return item;
    }

    /**
     * Nothing is prepared at start; the renderer and items are created on demand.
     */
    @Override
    protected final void onStart() {
    }

    /**
     * Removes runs whose start position in the text is at or after startIndex: from the pending
     * list only runs that are not embeds, and from the deferred list only drawing runs. A position
     * of -1 keeps the run.
     */
    public final void removeFrom(int startIndex) {
        int i;
        TextRun4 run;
        int pos;
        i = 0;

        for (; i < pendingItems.size(); ++i) {
            run = pendingItems.get(i);
            if (!run.isEmbed()) {
                pos = LayoutDocument.getStartPosition(run.getPrimaryIndex(), env.text);
                if (-1 != pos && pos >= startIndex) {
                    pendingItems.remove(i);
                    // Stepping the index back makes the loop examine the element that shifted into
                    // the removed slot; for example, removing the first of two runs sets i to -1,
                    // and the increment then checks the second run at index 0.
                    --i;
                }
            }
        }

        i = 0;

        for (; i < deferredItems.size(); ++i) {
            run = deferredItems.get(i);
            if (run.isDrawing()) {
                pos = LayoutDocument.getStartPosition(run.getPrimaryIndex(), env.text);
                if (-1 != pos && pos >= startIndex) {
                    deferredItems.remove(i);
                    --i;
                }

            }
        }

    }
}
