/*
 * Places floating rectangles so they avoid obstacles, by keeping a list of free horizontal zones
 * and trying positions from top to bottom. Each placer refills the shared occupied list with
 * obstacle rectangles. On each pass it resets scratch to one zone spanning its allowed width,
 * calls reserve for every obstacle that vertically overlaps the candidate, and takes a zone wide
 * enough for it. When no zone fits, the candidate drops to the nearest bottom among the
 * overlapping obstacles and the pass repeats. Rectangles come from ElementPools, and zones are
 * reused through the ExclusionZones pool.
 */
package unnamed;

public final class FloatingLayoutPlacer {

    /**
     * Ordered list of free horizontal zones that reserve narrows; setRange must seed it first, or
     * reserve has nothing to cut.
     */
    public static final class ExclusionZones {
        public CircularList<ExclusionZone> zones;
        /**
         * Holds the one or two pieces a single split produces until they are put back into the
         * list.
         */
        private FloatRect[] tmpRanges = new FloatRect[2];
        public ObjectPool<ExclusionZone> zonePool;

        /**
         * A free span that also records, for each edge, the side code of the reservation that cut
         * it; reserve uses these codes to choose a minimum width.
         */
        static final class ExclusionZone extends FloatRect {
            int sideLeft = 0;
            int sideRight = 0;

            /**
             * Resets a pooled zone so a reused node carries no old bounds or side codes.
             */
            @Override
            public final void init() {
                setEmpty();
                sideLeft = 0;
                sideRight = 0;
            }

            /**
             * Lets the pool create fresh ExclusionZone nodes when it has none to reuse.
             */
            static final class ExclusionZoneFactory implements CircularList.NodeSource {
                @Override
                public final CircularList.ListNode getNode() {
                    return new ExclusionZone();
                }
            }
        }

        public ExclusionZones() {
            zones = new CircularList<>();
            zonePool = new ObjectPool<>(new ExclusionZone.ExclusionZoneFactory());
        }

        /**
         * Removes rect's horizontal span from each zone it crosses. Only left and right edges are
         * compared, so the zones' vertical bounds play no part.
         */
        public final void reserve(FloatRect rect, int side) {
            int tmpIndex = 0;
            while (tmpIndex < zones.size()) {
                int tmpStart = tmpIndex + 1;
                ExclusionZone entry = zones.nodeAt(tmpIndex);
                // Strict comparisons: a zone that ends exactly at rect's left edge, or starts at
                // its right edge, is left whole.
                boolean sameRow = !(entry.getLeft() >= rect.getRight()) && !(entry.getRight() <= rect.getLeft());
                if (sameRow) {
                    // The crossing zone leaves the list; its surviving pieces are reinserted at
                    // the same index, so left-to-right order is kept.
                    tmpIndex = tmpStart - 1;
                    zones.removeAt(tmpIndex);
                    // Split the zone around the reserved rect
                    int pieces;
                    // rect covers the zone's left edge: the zone is trimmed on the left, or
                    // dropped when rect also reaches its right edge.
                    if (rect.getLeft() <= entry.getLeft()) {
                        if (rect.getRight() < entry.getRight()) {
                            entry.setLeft(rect.getRight());
                            entry.sideLeft = side;
                            tmpRanges[0] = entry;
                            pieces = 1;
                        } else {
                            pieces = 0;
                        }
                    } else if (rect.getRight() < entry.getRight()) {
                        tmpRanges[0] = zonePool.acquire();
                        tmpRanges[0].set(entry.getLeft(), entry.getTop(), rect.getLeft(), entry.getBottom());
                        ((ExclusionZone) tmpRanges[0]).sideRight = side;
                        entry.setLeft(rect.getRight());
                        entry.sideLeft = side;
                        tmpRanges[1] = entry;
                        pieces = 2;
                    } else {
                        entry.setRight(rect.getLeft());
                        entry.sideRight = side;
                        tmpRanges[0] = entry;
                        pieces = 1;
                    }
                    if (pieces > 0) {
                        for (int pieceIndex = 0; pieceIndex < pieces; pieceIndex++) {
                            ExclusionZone sub = (ExclusionZone) tmpRanges[pieceIndex];
                            // Pieces narrower than the minimum for their side kind are dropped
                            if (tmpRanges[pieceIndex].width() >= ((sub.sideLeft == 4 || sub.sideRight == 4) ? Math.max(0f, 72f) : (sub.sideLeft == 3 || sub.sideRight == 3) ? Math.max(0f, 19f) : (sub.sideLeft == 1 || sub.sideRight == 1) ? Math.max(0f, 18.4f) : (sub.sideLeft == 2 || sub.sideRight == 2) ? Math.max(0f, 9f) : 0f)) {
                                zones.insertAt(tmpIndex, sub);
                                // Steps past the inserted piece, so the next zone visited is the
                                // one that followed the removed zone.
                                tmpIndex++;
                            }
                        }
                    }
                    // tmpIndex already points past the reinserted pieces, so the plain advance
                    // below must be skipped.
                    continue;
                }
                tmpIndex = tmpStart;
            }
        }

        public final void clear() {
            // Hands the zone list to zonePool.merge; setRange calls this before seeding its single
            // zone.
            zonePool.merge(zones);
        }

        public final void dispose() {
            tmpRanges = null;
        }

        public final boolean isEmpty() {
            return zones.size() == 0;
        }

        /**
         * Appends a pooled copy of each zone to dest and leaves zones untouched; on an empty list
         * it adds nothing and returns false.
         */
        public final boolean collectRanges(CircularList<FloatRect> dest) {
            if (zones.size() == 0) {
                return false;
            }
            CircularList.Cursor2<ExclusionZone> it = zones.iterator();
            while (!it.isEnd()) {
                FloatRect zone = it.next();
                FloatRect wrapRange = ElementPools.obtainRect();
                wrapRange.copyFrom(zone);
                dest.addLast(wrapRange);
            }
            return true;
        }

        /**
         * Replaces all zones with one zone. The placers pass 0 for top and bottom because reserve
         * compares only horizontal edges.
         */
        public final void setRange(float left, float top, float right, float bottom) {
            clear();
            ExclusionZone zone = zonePool.acquire();
            zone.set(left, top, right, bottom);
            zones.addLast(zone);
        }
    }

    /**
     * Shared by the placers: occupied holds the obstacles gathered per call, and scratch holds the
     * free zones rebuilt on every pass of their loops.
     */
    public static class FloatPlacerBase {
        CircularList<FloatRect> occupied;
        ExclusionZones scratch;

        public FloatPlacerBase() {
            occupied = new CircularList<>();
            scratch = new ExclusionZones();
        }

        /**
         * Vertical overlap only, with strict comparisons: a rectangle ending at y 50 and one
         * starting at 50 do not overlap.
         */
        static boolean overlaps(FloatRect first, FloatRect second) {
            return first.getTop() < second.getBottom() && second.getTop() < first.getBottom();
        }

        public final void dispose() {
            occupied.dispose();
            occupied = null;
            scratch.dispose();
            scratch = null;
        }
    }

    /**
     * True when the object has no active paint, or its geometry state is 1 or 2, or is 3 while the
     * paint is not draggable. ShapeWrapPlacer uses it to decide which items of another kind block.
     */
    static boolean isTextWrapping(DrawingObject drawingObject) {
        Item paintable = drawingObject.getActivePaint();
        if (paintable == null) {
            return true;
        }
        int wrapType = paintable.getGeometry().getState();
        if ((wrapType == 3 && !paintable.isDraggable()) || wrapType == 2 || wrapType == 1) {
            return true;
        }
        return false;
    }

    public static final class LeftFloatPlacer extends FloatPlacerBase {
        /**
         * Rectangle found by the last successful placeFloat; a call that returns false leaves it
         * as it was.
         */
        protected FloatRect leftBounds;

        public LeftFloatPlacer() {
            leftBounds = new FloatRect();
        }

        /**
         * Moves rowNode to the first height where it fits between the container's start items and
         * records the result in leftBounds. Returns false, moving nothing, when the container has
         * no start items.
         */
        public final boolean placeFloat(RowNode rowNode, TaskFields env) {
            FloatRect leftFloatingRect;
            LayoutContainer container = rowNode.getContainer();
            // Rectangles left from the previous call go back to the pool before new obstacles are
            // gathered.
            ElementPools.recycleRectList(occupied);
            CircularList.Cursor2<DrawingObject> drawingObjItr = container.getStartItems().iterator();
            // Walks from last to first, so occupied holds the items in reverse order.
            drawingObjItr.resetToLast();
            while (!drawingObjItr.isEnd()) {
                DrawingObject drawingObject = drawingObjItr.previous();
                leftFloatingRect = ElementPools.obtainRect();
                drawingObject.copyBoundsTo(leftFloatingRect);
                occupied.addLast(leftFloatingRect);
            }
            if (occupied.size() == 0) {
                return false;
            }
            leftFloatingRect = ElementPools.obtainRect();
            leftFloatingRect.copyFrom(rowNode);
            // The candidate starts at x 0 and keeps rowNode's right edge, so its width equals
            // rowNode's right coordinate.
            leftFloatingRect.setLeft(0f);
            float nextVerticalConstraint = Float.MAX_VALUE;
            placeOuter:
            while (true) {
                // Each pass restarts with one free zone from 0 to env.lineTop.
                scratch.setRange(0f, 0f, env.lineTop, 0f);
                boolean filtered = false;
                int numRanges = occupied.size();
                for (int index = 0; index < numRanges; index++) {
                    FloatRect boundedRange = occupied.nodeAt(index);
                    if (overlaps(leftFloatingRect, boundedRange)) {
                        // After a move down the old constraint equals the new top, so it is reset
                        // to this obstacle's bottom; otherwise the min would keep the old value
                        // and the candidate would stop moving. Every overlapping obstacle's bottom
                        // lies below the candidate's top, so each pass moves strictly down.
                        // Example: bottoms 40 and 60 at top 0 give 40; at 40 only the second still
                        // overlaps, giving 60.
                        if (nextVerticalConstraint <= leftFloatingRect.getTop()) {
                            nextVerticalConstraint = boundedRange.getBottom();
                        }
                        nextVerticalConstraint = Math.min(nextVerticalConstraint, boundedRange.getBottom());
                        scratch.reserve(boundedRange, 0);
                        filtered = true;
                    }
                }
                if (!filtered) {
                    // With no overlapping obstacle, the row takes the full span from 0 to lineTop
                    // at its current height.
                    leftFloatingRect.set(0f, leftFloatingRect.getTop(), env.lineTop, leftFloatingRect.getBottom());
                    break;
                }
                for (int zoneIndex = 0; zoneIndex < scratch.zones.size(); zoneIndex++) {
                    FloatRect candidate = scratch.zones.nodeAt(zoneIndex);
                    // The first fitting zone in list order wins, and the candidate takes that
                    // zone's whole width, not only its own.
                    if (candidate.width() >= leftFloatingRect.width()) {
                        leftFloatingRect.set(candidate.getLeft(), leftFloatingRect.getTop(), candidate.getRight(), leftFloatingRect.getBottom());
                        break placeOuter;
                    }
                }
                // No zone was wide enough: drop to the nearest bottom among this pass's
                // overlapping obstacles and try again.
                leftFloatingRect.offsetTo(leftFloatingRect.getLeft(), nextVerticalConstraint);
            }
            leftBounds.copyFrom(leftFloatingRect);
            // The horizontal shift equals the candidate's left edge; the vertical shift brings
            // rowNode's top to the candidate's top.
            rowNode.offset(leftFloatingRect.getLeft(), leftFloatingRect.getTop() - rowNode.getTop());
            ElementPools.recycleRect(leftFloatingRect);
            return true;
        }

        public final FloatRect getLeftBounds() {
            return leftBounds;
        }
    }

    public static final class ShapeWrapPlacer extends FloatPlacerBase {
        /**
         * Moves drawingObject clear of section start items that begin earlier in the text,
         * searching a horizontal band at each height and then lower ones. Returns without moving
         * when no item qualifies as an obstacle.
         */
        public final void placeShape(TextRun4 renderer, DrawingObject drawingObject, LayoutEnv ctx) {
            float leftConstraint;
            FloatRect obstacle;
            ElementPools.recycleRectList(occupied);
            int docBasePos = LayoutDocument.getStartPosition(drawingObject.getIndex(), ctx.text);
            boolean lockedShape = drawingObject.isLocked();
            boolean topFloating = drawingObject.getFill().isEnabled();
            boolean excludeTextWrap = !isTextWrapping(drawingObject);
            CircularList.Cursor2<DrawingObject> objs = ctx.section.getStartItems().iterator();
            objs.resetToLast();
            int type = drawingObject.getKind();
            while (!objs.isEnd()) {
                DrawingObject candidate = objs.previous();
                // Only items starting before this object in the text count, so objects later in
                // the text never push earlier ones.
                if (LayoutDocument.getStartPosition(candidate.getIndex(), ctx.text) < docBasePos) {
                    // An item of another kind blocks when either it or this object does not
                    // text-wrap; it contributes its drawBounds.
                    if (candidate.getKind() != type && (excludeTextWrap || !isTextWrapping(candidate))) {
                        obstacle = ElementPools.obtainRect();
                        candidate.drawBounds(obstacle);
                        occupied.addLast(obstacle);
                        continue;
                    }
                    // Other items block only when their locked state matches this object's, and
                    // the object itself is skipped.
                    if (candidate != drawingObject && lockedShape == candidate.isLocked()) {
                        obstacle = ElementPools.obtainRect();
                        if (candidate.isWrapTopBottom()) {
                            candidate.drawBounds(obstacle);
                        } else {
                            candidate.copyBoundsTo(obstacle);
                        }
                        // Added when this object's fill is disabled, or when it is enabled and the
                        // candidate's is not; skipped when both fills are enabled.
                        if (!topFloating || candidate.getFill().isEnabled()) {
                            if (!topFloating) {
                                occupied.addLast(obstacle);
                            }
                        } else {
                            occupied.addLast(obstacle);
                        }
                    }
                }
            }
            if (occupied.size() == 0) {
                return;
            }
            FloatRect originalBounds = ElementPools.obtainRect();
            if (drawingObject.isWrapTopBottom()) {
                drawingObject.copyBoundsTo(originalBounds);
            } else {
                originalBounds.copyFrom(drawingObject);
            }
            obstacle = ElementPools.obtainRect();
            obstacle.copyFrom(originalBounds);
            // The search starts at the object's own left edge, so zones further left are never
            // offered.
            leftConstraint = obstacle.getLeft();
            float wrapEdge;
            // Right limit of the band by fill index: 0 and 2 give firstLineIndent; 1, 5 and 7 add
            // the section's right margin; 4 and 6 give 0; any other takes the left edge of the
            // rect filled by renderer.fillFrom.
            switch (drawingObject.getFill().getIndex()) {
                case 0:
                    wrapEdge = ctx.firstLineIndent;
                    break;
                case 1:
                    wrapEdge = ctx.firstLineIndent + ctx.section.getMarginRight();
                    break;
                case 2:
                    wrapEdge = ctx.firstLineIndent;
                    break;
                case 4:
                case 6:
                    wrapEdge = 0.0f;
                    break;
                case 5:
                case 7:
                    wrapEdge = ctx.firstLineIndent + ctx.section.getMarginRight();
                    break;
                default: {
                    FloatRect rendererBounds = ElementPools.obtainRect();
                    renderer.fillFrom(rendererBounds);
                    wrapEdge = rendererBounds.getLeft();
                    ElementPools.recycleRect(rendererBounds);
                    break;
                }
            }
            // The band never ends left of the object's right edge. Example: right 120 and wrapEdge
            // 100 give 120, or 125 for a top-bottom wrap with scaleX 5.
            float rightBound = Math.max(drawingObject.getRight(), wrapEdge);
            float rightConstraint = drawingObject.isWrapTopBottom() ? rightBound + drawingObject.getFill().getScaleX() : rightBound;
            float verticalBounds = Float.MAX_VALUE;
            placeInner:
            while (true) {
                scratch.setRange(leftConstraint, 0f, rightConstraint, 0f);
                boolean filtered = false;
                int numRanges = occupied.size();
                for (int index = 0; index < numRanges; index++) {
                    FloatRect boundedRange = occupied.nodeAt(index);
                    if (overlaps(obstacle, boundedRange)) {
                        // The same reset as in placeFloat makes each retry land below the previous
                        // stop.
                        if (verticalBounds <= obstacle.getTop()) {
                            verticalBounds = boundedRange.getBottom();
                        }
                        filtered = true;
                        verticalBounds = Math.min(verticalBounds, boundedRange.getBottom());
                        scratch.reserve(boundedRange, 0);
                    }
                }
                // Nothing overlaps at this height, so the object keeps the working rectangle's
                // current place.
                if (!filtered) {
                    break;
                }
                for (int zoneIndex = 0; zoneIndex < scratch.zones.size(); zoneIndex++) {
                    FloatRect candidate = scratch.zones.nodeAt(zoneIndex);
                    if (candidate.width() >= obstacle.width()) {
                        // Only the left edge changes; the object keeps its own width inside the
                        // zone.
                        obstacle.offsetTo(candidate.getLeft(), obstacle.getTop());
                        break placeInner;
                    }
                }
                // Dropping down also returns the object to the band's left edge.
                obstacle.offsetTo(leftConstraint, verticalBounds);
            }
            // The same delta goes to both offset and moveBy, so both calls shift the object by the
            // one computed move.
            float dx = obstacle.getLeft() - originalBounds.getLeft();
            float dy = obstacle.getTop() - originalBounds.getTop();
            drawingObject.offset(dx, dy);
            drawingObject.moveBy(dx, dy);
            ElementPools.recycleRect(originalBounds);
            ElementPools.recycleRect(obstacle);
        }
    }

    public static final class AlignedFloatPlacer extends FloatPlacerBase {
        /**
         * Moves drawingObject off locked items that start earlier in the text, picking free zones
         * according to align; returns without moving when there are none.
         */
        public final void placeAligned(int align, DrawingObject drawingObject, LayoutEnv ctx) {
            FloatRect originalBounds;
            CircularList.Cursor2<DrawingObject> drawingObjItr = ctx.section.getStartItems().iterator();
            drawingObjItr.resetToLast();
            ElementPools.recycleRectList(occupied);
            int docBasePos = LayoutDocument.getStartPosition(drawingObject.getIndex(), ctx.text);
            while (!drawingObjItr.isEnd()) {
                DrawingObject objectRef = drawingObjItr.previous();
                if (objectRef.isLocked() && LayoutDocument.getStartPosition(objectRef.getIndex(), ctx.text) < docBasePos) {
                    originalBounds = ElementPools.obtainRect();
                    objectRef.copyBoundsTo(originalBounds);
                    occupied.addLast(originalBounds);
                }
            }
            if (occupied.size() == 0) {
                return;
            }
            originalBounds = ElementPools.obtainRect();
            drawingObject.copyBoundsTo(originalBounds);
            FloatRect candidateRect = ElementPools.obtainRect();
            candidateRect.copyFrom(originalBounds);
            float leftConstraint;
            // The band ends at firstLineIndent by default; code 1 starts the search at the
            // object's left, code 3 ends the band at the object's own right, and all other codes
            // start at 0.
            float rightConstraint = ctx.firstLineIndent;
            if (align == 0) {
                leftConstraint = 0f;
            } else if (align == 1) {
                leftConstraint = candidateRect.getLeft();
            } else if (align == 2) {
                leftConstraint = 0f;
            } else if (align == 3) {
                rightConstraint = candidateRect.getRight();
                leftConstraint = 0f;
            } else {
                leftConstraint = 0f;
            }
            float nextVerticalBounds = Float.MAX_VALUE;
            placeInner:
            while (true) {
                scratch.setRange(leftConstraint, 0f, rightConstraint, 0f);
                boolean filtered = false;
                int numRanges = occupied.size();
                for (int index = 0; index < numRanges; index++) {
                    FloatRect boundedRange = occupied.nodeAt(index);
                    if (overlaps(candidateRect, boundedRange)) {
                        if (nextVerticalBounds <= candidateRect.getTop()) {
                            nextVerticalBounds = boundedRange.getBottom();
                        }
                        filtered = true;
                        nextVerticalBounds = Math.min(nextVerticalBounds, boundedRange.getBottom());
                        scratch.reserve(boundedRange, 0);
                    }
                }
                if (!filtered) {
                    break;
                }
                if (align != 3) {
                    for (int zoneIndex = 0; zoneIndex < scratch.zones.size(); zoneIndex++) {
                        FloatRect candidate = scratch.zones.nodeAt(zoneIndex);
                        if (candidate.width() >= candidateRect.width()) {
                            candidateRect.offsetTo(candidate.getLeft(), candidateRect.getTop());
                            break placeInner;
                        }
                    }
                } else {
                    // Right alignment prefers the rightmost free zone
                    for (int zoneIndex = scratch.zones.size() - 1; zoneIndex >= 0; zoneIndex--) {
                        // The object is set flush with the zone's right edge: zone [200,300] and
                        // width 40 give left 260.
                        FloatRect candidate = scratch.zones.nodeAt(zoneIndex);
                        if (candidate.width() >= candidateRect.width()) {
                            candidateRect.offsetTo(candidate.getRight() - candidateRect.width(), candidateRect.getTop());
                            break placeInner;
                        }
                    }
                }
                // Keeps the x position when dropping down, unlike ShapeWrapPlacer, which returns
                // to the band's left.
                candidateRect.offsetTo(candidateRect.getLeft(), nextVerticalBounds);
            }
            float dx = candidateRect.getLeft() - originalBounds.getLeft();
            float dy = candidateRect.getTop() - originalBounds.getTop();
            drawingObject.offset(dx, dy);
            drawingObject.moveBy(dx, dy);
            ElementPools.recycleRect(originalBounds);
            ElementPools.recycleRect(candidateRect);
        }
    }

}
