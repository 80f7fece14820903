/*
 * Places floating drawing and embedded runs once a layout pass ends. onEnd first calls
 * relayoutAll, then sets the left and right edges from the page's cell margins and
 * firstLineIndent. It then sends each deferred run through layoutAndPlace, and hands locked
 * results to the aligned placer together with a priority. getHorizontalPosition and
 * getVerticalPosition pick coordinates from the geometry's index, layer and count. The horizontal
 * method also writes the priority field as a side effect, so priority is reset before each run and
 * read only after positioning. Working rects are borrowed from ElementPools; most are recycled
 * before the method returns, but clipToPage hands its rect to the caller.
 */
package unnamed;

public final class FloatLayout extends FloatingLayout {
    /**
     * Edges used to align floats for indices 0, 2, 4 and 5; both stay 0 until onEnd sets them.
     */
    float leftEdge;
    float rightEdge;
    /**
     * Set while positioning: 1 goes with left-edge positions, 2 with the centred one and 3 with
     * right-edge ones. It stays 0 when no branch sets it, and placeAligned receives it.
     */
    int priority;
    /**
     * onEnd uses this, and dispose nulls it, so onEnd is only valid before dispose.
     */
    FloatingLayoutPlacer.AlignedFloatPlacer placer;

    public FloatLayout(final LayoutCoordinator layoutCoordinator) {
        super(layoutCoordinator);
        this.leftEdge = 0.0f;
        this.rightEdge = 0.0f;
        this.placer = new FloatingLayoutPlacer.AlignedFloatPlacer();
        this.priority = 0;
    }

    @Override
    public final void onEnd() {
        this.relayoutAll();
        this.leftEdge = this.page.cellMarginLeft;
        // The right edge is firstLineIndent less the right cell margin. For example, an indent of
        // 500 and a margin of 20 give 480, so a right-aligned float 100 wide starts at 380.
        this.rightEdge = this.page.firstLineIndent - this.page.cellMarginRight;
        for (int i = 0; i < this.deferredItems.size(); ++i) {
            final TextRun4 textRun4 = this.deferredItems.get(i);
            // Reset for each run because only some branches of getHorizontalPosition assign
            // priority; without the reset the previous run's value would carry over.
            this.priority = 0;
            final DrawingObject layoutAndPlace = this.layoutAndPlace(textRun4);
            // Only non-null, locked items are handed to the placer, and only on a fresh layout,
            // not when isReused is set.
            if (layoutAndPlace != null && layoutAndPlace.isLocked() && !this.isReused) {
                this.placer.placeAligned(this.priority, layoutAndPlace, this.page);
            }
        }
        this.clear();
    }

    @Override
    protected final float getHorizontalPosition(final BoundsProvider boundsProvider, final ItemGeometry itemGeometry) {
        float leftEdge = 0.0f;
        // Indices 0, 2, 4 and 5 align against the stored edges. Index 1 aligns against the page
        // margins and firstLineIndent. Any other index defers to the superclass.
        switch (itemGeometry.getIndex()) {
            default: {
                leftEdge = super.getHorizontalPosition(boundsProvider, itemGeometry);
                break;
            }
            case 0:
            case 2:
            case 4:
            case 5: {
                switch (itemGeometry.getLayer()) {
                    default: {
                        // For layers not listed, count decides: 1 right-aligns, 2 left-aligns with
                        // priority 1, and any other count left-aligns without touching priority.
                        switch (itemGeometry.getCount()) {
                            default: {
                                leftEdge = this.leftEdge;
                                break;
                            }
                            case 1: {
                                this.priority = 3;
                                // Right alignment is rightEdge minus width, clamped at 0. For
                                // example, rightEdge 480 and width 600 give 0 rather than -120.
                                leftEdge = Math.max(0.0f, this.rightEdge - boundsProvider.width());
                                break;
                            }
                            case 2: {
                                this.priority = 1;
                                leftEdge = this.leftEdge;
                                break;
                            }
                        }
                        break;
                    }
                    case 1:
                    case 2:
                    case 4: {
                        this.priority = 1;
                        leftEdge = this.leftEdge;
                        break;
                    }
                    case 3:
                    case 5: {
                        this.priority = 3;
                        leftEdge = Math.max(0.0f, this.rightEdge - boundsProvider.width());
                        break;
                    }
                }
                break;
            }
            case 1: {
                switch (itemGeometry.getLayer()) {
                    default: {
                        // Unlisted layers use getHorizontalOrigin and leave priority unchanged.
                        leftEdge = this.getHorizontalOrigin(boundsProvider, itemGeometry);
                        break;
                    }
                    case 1: {
                        this.priority = 1;
                        leftEdge = this.page.cellMarginLeft;
                        break;
                    }
                    case 2: {
                        this.priority = 2;
                        // Centres the item within firstLineIndent: an indent of 500 and a width of
                        // 100 give 200.
                        leftEdge = (this.page.firstLineIndent - boundsProvider.width()) / 2.0f;
                        break;
                    }
                    case 4: {
                        // Sets priority but leaves the position at its initial 0.
                        this.priority = 1;
                        break;
                    }
                    case 3: {
                        this.priority = 3;
                        // Keeps the item inside the right margin, e.g. 500 - 20 - 100 = 380. Layer
                        // 5 below ignores the margin.
                        leftEdge = this.page.firstLineIndent - this.page.cellMarginRight - boundsProvider.width();
                        break;
                    }
                    case 5: {
                        this.priority = 3;
                        leftEdge = this.page.firstLineIndent - boundsProvider.width();
                        break;
                    }
                }
                break;
            }
        }
        return leftEdge;
    }

    @Override
    protected final FloatRect clipToPage(final ItemGeometry itemGeometry, final FloatRect floatRect) {
        // Copies the input into a pooled rect, so the input is left unchanged and the returned
        // rect is not recycled here.
        final FloatRect obtainRect = ElementPools.obtainRect();
        obtainRect.copyFrom(floatRect);
        // Layers 1 and 4 set the left side to 0, and layers 3 and 5 set the right side to
        // firstLineIndent. Other layers follow count in the same way as getHorizontalPosition:
        // count 1 sets the right side, any other count sets the left side to 0.
        switch (itemGeometry.getLayer()) {
            case 1:
            case 4: {
                obtainRect.setLeft(0.0f);
                break;
            }
            case 5:
            case 3: {
                obtainRect.setRight(this.page.firstLineIndent);
                break;
            }
            default: {
                switch (itemGeometry.getCount()) {
                    default: {
                        obtainRect.setLeft(0.0f);
                        break;
                    }
                    case 1: {
                        obtainRect.setRight(this.page.firstLineIndent);
                        break;
                    }
                    case 2: {
                        obtainRect.setLeft(0.0f);
                        break;
                    }
                }
                break;
            }
        }
        return obtainRect;
    }

    @Override
    protected final float getVerticalPosition(final BoundsProvider boundsProvider, final ItemGeometry itemGeometry) {
        float top = 0.0f;
        // Uses the same index grouping as the horizontal method. Indices 0, 2, 4 and 5 use
        // floatOffset for ParagraphStyle2 geometry and otherwise the top of the current item's
        // parent. Index 1 uses the baseline of that parent line. currentItem must already be set,
        // as layoutAndPlace does.
        switch (itemGeometry.getIndex()) {
            default: {
                top = super.getVerticalPosition(boundsProvider, itemGeometry);
                break;
            }
            case 0:
            case 2:
            case 4:
            case 5: {
                if (itemGeometry instanceof ParagraphStyle2) {
                    top = this.floatOffset;
                    break;
                }
                top = this.currentItem.getParent().getTop();
                break;
            }
            case 1: {
                top = this.getLineBaseline((ChildNode)this.currentItem.getParent());
                break;
            }
        }
        return top;
    }

    @Override
    protected final void layoutNested(final DrawingObject drawingObject) {
        final ItemGeometry fill = drawingObject.getFill();
        final BoundsRect bounds = fill.getBounds();
        // The rect starts as the scaled fill bounds but is sized to the drawing, so the position
        // methods see the drawing's width and height.
        final FloatRect obtainRect = ElementPools.obtainRect();
        obtainRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
        this.applyScale(obtainRect, fill);
        obtainRect.setWidth(drawingObject.width());
        obtainRect.setHeight(drawingObject.height());
        final float horizontalPosition = this.getHorizontalPosition(obtainRect, fill);
        final float verticalPosition = this.getVerticalPosition(obtainRect, fill);
        drawingObject.copyBoundsTo(obtainRect);
        // After copyBoundsTo fills the rect, dx and dy measure how far its left and top sit from
        // the object's own left and top. They are computed before the rect goes back to the pool.
        final float dx = obtainRect.getLeft() - drawingObject.getLeft();
        final float dy = obtainRect.getTop() - drawingObject.getTop();
        ElementPools.recycleRect(obtainRect);
        drawingObject.offsetTo(horizontalPosition, verticalPosition);
        // The origin is shifted by the same dx and dy so that gap survives the move. For example,
        // dx 5 and a new left of 200 put the origin x at 205.
        drawingObject.moveOriginTo(drawingObject.getLeft() + dx, drawingObject.getTop() + dy);
        this.adjustForConstraints(drawingObject, fill);
    }

    @Override
    public final void dispose() {
        // The null check makes a repeated dispose call do nothing more than the superclass
        // dispose.
        if (this.placer != null) {
            this.placer.dispose();
            this.placer = null;
        }
        super.dispose();
    }

    @Override
    protected final DrawingObject layoutAndPlace(final TextRun4 currentItem) {
        DrawingObject findOrCreateItem = null;
        // Only drawing or embedded runs are handled; any other run returns null, which onEnd
        // skips.
        if (currentItem.isDrawingOrEmbed()) {
            // Stored first because getVerticalPosition reads this item's parent.
            this.currentItem = currentItem;
            findOrCreateItem = this.findOrCreateItem(currentItem);
            if (findOrCreateItem != null) {
                findOrCreateItem.setAnchor(this.currentItem.getLine());
                // On reuse, unlocked items only get layoutEnd, locked ones are left as they are,
                // and the full positioning below is skipped in both cases.
                if (this.isReused) {
                    if (!findOrCreateItem.isLocked()) {
                        this.layoutEnd(currentItem);
                    }
                }
                else {
                    final ItemGeometry fill = findOrCreateItem.getFill();
                    final BoundsRect bounds = fill.getBounds();
                    final FloatRect obtainRect = ElementPools.obtainRect();
                    obtainRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
                    this.applyScale(obtainRect, fill);
                    // The scaled fill bounds become the item's starting size before its text is
                    // laid out.
                    findOrCreateItem.copyFrom(obtainRect);
                    ElementPools.recycleRect(obtainRect);
                    this.layoutText(findOrCreateItem);
                    // The horizontal call here also leaves priority for onEnd to pass to the
                    // placer.
                    findOrCreateItem.offsetTo(this.getHorizontalPosition(findOrCreateItem, fill), this.getVerticalPosition(findOrCreateItem, fill));
                    final FloatRect transformedBounds = this.getTransformedBounds(findOrCreateItem);
                    findOrCreateItem.readBoundsFrom(transformedBounds);
                    final FloatRect boundsOf = this.getBoundsOf(findOrCreateItem);
                    // The final bounds are the union of the transformed rect and the item's own
                    // bounds. Fill values then widen the right and bottom sides and offset the
                    // item.
                    transformedBounds.unionWith(boundsOf);
                    ElementPools.recycleRect(boundsOf);
                    findOrCreateItem.setBounds(transformedBounds.getLeft(), transformedBounds.getTop(), transformedBounds.getRight() + fill.getScaleX() + fill.getOpacity(), transformedBounds.getBottom() + fill.getScaleY() + fill.getRotation());
                    findOrCreateItem.offset(fill.getOpacity(), fill.getRotation());
                    findOrCreateItem.copyBoundsTo(transformedBounds);
                    this.adjustForConstraints(findOrCreateItem, fill);
                    if (findOrCreateItem.isLocked()) {
                        // Locked items pull env.baseY up to their top, keeping the smallest value:
                        // baseY 300 and top 250 give 250.
                        this.env.baseY = Math.min(this.env.baseY, transformedBounds.getTop());
                    }
                    ElementPools.recycleRect(transformedBounds);
                }
            }
        }
        return findOrCreateItem;
    }
}
