/*
 * Turns an element's geometry into laid-out subpaths and measures them. On first use, layoutPath
 * picks a builder: a PathDataSource looked up by the element's depth when isEmptyShape holds,
 * otherwise a ComputedPathSource over the element's animation node. The builder is asked for
 * subpaths again only when the size changes or, for depth-based builders, when command arguments
 * change. Each rebuild drops zero-length lines and arcs. fitBounds lays out at the given size and
 * widens those bounds to cover segment points and arrowheads on open subpaths, caching the result.
 * computeBounds returns the builder's own bounds for depth-based shapes.
 */
package unnamed;

public final class PathLayout implements Cloneable {
    Item element = null;
    /**
     * Created lazily by layoutPath or rebuildPath and then kept; copy shares it with the clone.
     */
    PathSource builder = null;
    PathData[] subpaths = null;
    /**
     * -1 means never laid out, so the first layoutPath call with a real size always builds
     * subpaths.
     */
    float width = -1.0f;
    float height = -1.0f;
    BoundsRect cachedBounds = null;
    /**
     * Set whenever subpaths are rebuilt, and cleared once fitBounds has measured them.
     */
    boolean dirty = false;

    public PathLayout(Item element) {
        this.element = element;
    }

    /**
     * Grows bounds in place to include the point whose x and y arrive as width and height.
     */
    private static BoundsRect extendBounds(BoundsRect bounds, float width, float height) {
        if (width < bounds.left) {
            bounds.left = width;
        } else if (width > bounds.right) {
            bounds.right = width;
        }
        if (height < bounds.top) {
            bounds.top = height;
        } else if (height > bounds.bottom) {
            bounds.bottom = height;
        }
        return bounds;
    }

    /**
     * Adds the two back corners of an arrowhead whose tip sits at the end point and which points
     * along the start-to-end direction. Its size comes from the stroke width through the ArrowHead
     * scale methods.
     */
    private void extendArcBounds(BoundsRect bounds, float startX, float startY, float endX, float endY, ArrowHead arrowHead, float strokeWidth) {
        double angle = (Math.atan2(endY - startY, endX - startX) / 3.141592653589793d) * 180.0d;
        // Half the arrowhead's opening angle in degrees, from its half width over its length.
        double halfHeight = (Math.atan2(arrowHead.scaleWidth(strokeWidth) / 2.0f, arrowHead.scaleLength(strokeWidth)) / 3.141592653589793d) * 180.0d;
        // Distance from the tip to each back corner.
        double diagonal = Math.pow(Math.pow(arrowHead.scaleWidth(strokeWidth / 2.0f), 2.0d) + Math.pow(arrowHead.scaleLength(strokeWidth), 2.0d), 0.5d);
        double topAngle = angle + halfHeight;
        // Example: with direction 0 degrees, half angle 30, diagonal 2 and the tip at (10, 0),
        // this corner lands at about (8.27, -1).
        extendBounds(bounds, endX - ((float) (Math.cos((3.141592653589793d * topAngle) / 180.0d) * diagonal)), endY - ((float) (Math.sin((topAngle * 3.141592653589793d) / 180.0d) * diagonal)));
        double bottomAngle = angle - halfHeight;
        extendBounds(bounds, endX - ((float) (Math.cos((3.141592653589793d * bottomAngle) / 180.0d) * diagonal)), endY - ((float) (Math.sin((bottomAngle * 3.141592653589793d) / 180.0d) * diagonal)));
    }

    /**
     * Walks each subpath while tracking the pen, and removes line and arc segments whose end lands
     * within 1e-4 of the pen, so later stages see no zero-length pieces. Kinds 3 and 4 only move
     * the pen to their last coordinate pair and are never removed.
     */
    private void removeDuplicatePoints(PathData[] subpaths) {
        if (subpaths != null) {
            for (int i = 0; i < subpaths.length; i++) {
                PathData path = subpaths[i];
                int size = path.size();
                float currentX = 0.0f;
                float currentY = 0.0f;
                for (int j = 0; j < size; j++) {
                    PathSegment segment = path.getSegment(j);
                    switch (segment.kind) {
                        case 0:
                            currentX = segment.coords[0];
                            currentY = segment.coords[1];
                            break;
                        case 1:
                            if (pointsCoincide(currentX, currentY, segment.coords[0], segment.coords[1])) {
                                // After a removal the next segment has shifted into index j, so
                                // size and j step back to visit it.
                                path.removeSegment(j);
                                size--;
                                j--;
                            }
                            currentX = segment.coords[0];
                            currentY = segment.coords[1];
                            break;
                        case 2:
                            FloatPoint2 arcEnd;
                            // A four-value arc starts at the pen; a six-value arc first moves the
                            // pen to its own leading pair.
                            if (segment.coords.length == 4) {
                                arcEnd = arcEndPoint(currentX, currentY, segment.coords[0], segment.coords[1], segment.coords[2], segment.coords[3]);
                            } else {
                                currentX = segment.coords[0];
                                currentY = segment.coords[1];
                                arcEnd = arcEndPoint(currentX, currentY, segment.coords[2], segment.coords[3], segment.coords[4], segment.coords[5]);
                            }
                            // An arc is dropped when its end returns to its start, as with a zero
                            // sweep.
                            if (pointsCoincide(currentX, currentY, arcEnd.x, arcEnd.y)) {
                                path.removeSegment(j);
                                size--;
                                j--;
                            }
                            currentX = arcEnd.x;
                            currentY = arcEnd.y;
                            break;
                        case 3:
                            currentX = segment.coords[2];
                            currentY = segment.coords[3];
                            break;
                        case 4:
                            currentX = segment.coords[4];
                            currentY = segment.coords[5];
                            break;
                    }
                }
            }
        }
    }

    /**
     * Treats the first point as lying on the ellipse at startAngle, derives the center from it,
     * and returns the point at startAngle plus sweepAngle. Example: (10, 0) with radii 10, start 0
     * and sweep 90 gives center (0, 0) and end (0, 10).
     */
    private static FloatPoint2 arcEndPoint(float centerX, float centerY, float radiusX, float radiusY, float startAngle, float sweepAngle) {
        float endAngle = startAngle + sweepAngle;
        float startPointX = centerX - (radiusX * ((float) Math.cos((3.141592653589793d * startAngle) / 180.0d)));
        float startPointY = centerY - (radiusY * ((float) Math.sin((3.141592653589793d * startAngle) / 180.0d)));
        return new FloatPoint2(startPointX + (radiusX * ((float) Math.cos((3.141592653589793d * endAngle) / 180.0d))), startPointY + (radiusY * ((float) Math.sin((3.141592653589793d * endAngle) / 180.0d))));
    }

    /**
     * Uses an absolute tolerance of 1e-4 on each axis, independent of the shape's scale.
     */
    public static boolean pointsCoincide(float x1, float y1, float x2, float y2) {
        return Math.abs(x1 - x2) < 1.0E-4f && Math.abs(y1 - y2) < 1.0E-4f;
    }

    /**
     * True for depth 100 only when there is no animation node or that node has no clip indices.
     * True for depths 1 to 203 other than 100. False for everything else, including depth 0 and
     * negative depths.
     */
    private static boolean isEmptyShape(Item element) {
        boolean isEmpty = false;
        int depth = element.getDepth();
        if (depth == 100) {
            if (element.getAnimation() == null || element.getAnimation().getClipIndices() == null) {
                isEmpty = true;
            }
        } else if (depth > 0 && depth < 204) {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Layout path for depth-based shapes: applies pending command arguments to the builder's
     * values, then rebuilds subpaths when arguments were applied or the size changed.
     */
    private void rebuildPath(float width, float height) {
        boolean forceRebuild = false;
        if (this.builder == null) {
            this.builder = new PathDataSource(this.element.getDepth());
        }
        VectorNode animation = this.element.getAnimation();
        if (animation != null) {
            CommandArgs commandArgs = animation.getCommandArgs();
            if (commandArgs != null && commandArgs.isModified()) {
                // Clearing the flag first means the same arguments are applied only once, until
                // putArg raises the flag again.
                commandArgs.setModified(false);
                // Every branch forces a rebuild; they differ only in which arguments are copied.
                // The listed depths copy none, depths 34 and 38 copy only argument 0, and all
                // others copy 0 to 9.
                switch (this.element.getDepth()) {
                    case 19:
                    case 89:
                    case 91:
                    case 95:
                    case 99:
                    case 176:
                    case 189:
                    case 190:
                    case 191:
                    case 192:
                    case 193:
                    case 194:
                    case 195:
                    case 196:
                    case 197:
                    case 198:
                    case 199:
                    case 200:
                        forceRebuild = true;
                        break;
                    case 34:
                    case 38:
                        if (commandArgs.hasArg(0)) {
                            this.builder.setValue(0, commandArgs.getArg(0).intValue());
                        }
                        forceRebuild = true;
                        break;
                    default:
                        for (int i = 0; i < 10; i++) {
                            if (commandArgs.hasArg(i)) {
                                // Argument i overwrites values slot i directly, which holds
                                // constant i when the shape has more than i constants; setValue
                                // ignores slots past the array.
                                this.builder.setValue(i, commandArgs.getArg(i).intValue());
                            }
                        }
                        forceRebuild = true;
                        break;
                }
            }
        }
        // Sizes are compared exactly as floats, so any change at all triggers a rebuild.
        if (forceRebuild || this.width != width || this.height != height) {
            this.dirty = true;
            this.width = width;
            this.height = height;
            this.builder.setSize(width, height);
            this.subpaths = this.builder.getSubpaths();
            removeDuplicatePoints(this.subpaths);
        }
    }

    /**
     * Shallow copy: the clone gets its own subpaths array but shares the PathData objects, the
     * builder and the element. A resize through either layout therefore changes the shared
     * builder.
     */
    public final PathLayout copy() throws CloneNotSupportedException {
        PathLayout newLayout = (PathLayout) super.clone();
        newLayout.subpaths = this.subpaths != null ? this.subpaths.clone() : null;
        return newLayout;
    }

    @Override // java.lang.Object
    public final Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Returns a rectangle covering the given bounds plus anything the laid-out path reaches beyond
     * them, and caches it in cachedBounds.
     */
    public final BoundsRect fitBounds(BoundsRect bounds) {
        this.cachedBounds = null;
        layoutPath(bounds.width(), bounds.height());
        if (this.subpaths != null) {
            BoundsRect arcBounds = new BoundsRect();
            FloatPoint2 penPos = new FloatPoint2();
            LineFormat border = this.element.getBorder();
            // Without a border the stroke width is 0 and no arrowheads are measured.
            float lineWidth = border == null ? 0.0f : border.getWidth();
            ArrowHead headArrow = border == null ? null : border.getHeadArrow();
            ArrowHead tailArrow = border == null ? null : border.getTailArrow();
            for (int subIdx = 0; subIdx < this.subpaths.length; subIdx++) {
                PathData subpath = this.subpaths[subIdx];
                if (subpath != null) {
                    boolean closed = false;
                    // A close segment (kind 5) anywhere in the subpath marks it closed, which
                    // suppresses both arrowheads.
                    if (subpath != null) {
                        int i = subpath.size() - 1;
                        while (true) {
                            if (i < 0) {
                                break;
                            }
                            if (subpath.getSegment(i).kind == 5) {
                                closed = true;
                                break;
                            }
                            i--;
                        }
                    }
                    // Arrow heads are drawn on the first and last drawing segments of an open subpath
                    int headArrowIdx = -1;
                    if (!closed && headArrow != null) {
                        int size = subpath.size();
                        int first = 0;
                        while (true) {
                            if (first >= size) {
                                break;
                            }
                            PathSegment seg = subpath.getSegment(first);
                            if (seg.kind != 0 && seg.kind != 5) {
                                headArrowIdx = first;
                                break;
                            }
                            first++;
                        }
                    }
                    // A subpath with one drawing segment gets both arrowheads on that same
                    // segment.
                    int tailArrowIdx = -1;
                    if (!closed && tailArrow != null) {
                        int last = subpath.size() - 1;
                        while (true) {
                            if (last < 0) {
                                break;
                            }
                            PathSegment seg2 = subpath.getSegment(last);
                            if (seg2.kind != 0 && seg2.kind != 5) {
                                tailArrowIdx = last;
                                break;
                            }
                            last--;
                        }
                    }
                    for (int segIdx = 0; segIdx < subpath.size(); segIdx++) {
                        PathSegment segment = subpath.getSegment(segIdx);
                        float[] p = segment.coords;
                        if (p != null) {
                            boolean needArrowHead = segIdx == headArrowIdx;
                            boolean needArrowTail = segIdx == tailArrowIdx;
                            switch (segment.kind) {
                                case 0:
                                    penPos.x = p[0];
                                    penPos.y = p[1];
                                    extendBounds(arcBounds, p[0], p[1]);
                                    break;
                                case 1:
                                    extendBounds(arcBounds, p[0], p[1]);
                                    // For a line, the head arrow points from the line's end back
                                    // toward the pen, so its tip sits at the segment start; the
                                    // tail arrow points from the pen to the end.
                                    if (needArrowHead) {
                                        extendArcBounds(arcBounds, p[0], p[1], penPos.x, penPos.y, headArrow, lineWidth);
                                    }
                                    if (needArrowTail) {
                                        extendArcBounds(arcBounds, penPos.x, penPos.y, p[0], p[1], tailArrow, lineWidth);
                                    }
                                    penPos.x = p[0];
                                    penPos.y = p[1];
                                    break;
                                case 2:
                                    // The arc adds its start and computed end to the bounds. The
                                    // end follows the same center derivation as arcEndPoint, with
                                    // sweepAngle here already holding the end angle.
                                    float currentX = penPos.x;
                                    float currentY = penPos.y;
                                    float radiusX = 0.0f;
                                    float radiusY = 0.0f;
                                    float startAngle = 0.0f;
                                    float sweepAngle = 0.0f;
                                    float endPointX = 0.0f;
                                    float endPointY = 0.0f;
                                    if (p.length == 4) {
                                        radiusX = p[0];
                                        radiusY = p[1];
                                        startAngle = p[2];
                                        sweepAngle = p[2] + p[3];
                                    } else {
                                        currentX = p[0];
                                        currentY = p[1];
                                        radiusX = p[2];
                                        radiusY = p[3];
                                        startAngle = p[4];
                                        sweepAngle = p[4] + p[5];
                                    }
                                    float startPointX = currentX - (radiusX * ((float) Math.cos((3.141592653589793d * startAngle) / 180.0d)));
                                    float startPointY = currentY - (radiusY * ((float) Math.sin((3.141592653589793d * startAngle) / 180.0d)));
                                    endPointX = startPointX + (radiusX * ((float) Math.cos((3.141592653589793d * sweepAngle) / 180.0d)));
                                    endPointY = startPointY + (radiusY * ((float) Math.sin((3.141592653589793d * sweepAngle) / 180.0d)));
                                    extendBounds(arcBounds, currentX, currentY);
                                    extendBounds(arcBounds, endPointX, endPointY);
                                    penPos.x = endPointX;
                                    penPos.y = endPointY;
                                    break;
                                case 3:
                                    extendBounds(arcBounds, p[0], p[1]);
                                    extendBounds(arcBounds, p[2], p[3]);
                                    // On a curve, the head direction runs from the first control
                                    // point back to the pen, and the tail direction runs from the
                                    // last control point to the end point.
                                    if (needArrowHead) {
                                        extendArcBounds(arcBounds, p[0], p[1], penPos.x, penPos.y, headArrow, lineWidth);
                                    }
                                    if (needArrowTail) {
                                        extendArcBounds(arcBounds, p[0], p[1], p[2], p[3], tailArrow, lineWidth);
                                    }
                                    penPos.x = p[2];
                                    penPos.y = p[3];
                                    break;
                                case 4:
                                    extendBounds(arcBounds, p[0], p[1]);
                                    extendBounds(arcBounds, p[2], p[3]);
                                    extendBounds(arcBounds, p[4], p[5]);
                                    if (needArrowHead) {
                                        extendArcBounds(arcBounds, p[0], p[1], penPos.x, penPos.y, headArrow, lineWidth);
                                    }
                                    if (needArrowTail) {
                                        extendArcBounds(arcBounds, p[2], p[3], p[4], p[5], tailArrow, lineWidth);
                                    }
                                    penPos.x = p[4];
                                    penPos.y = p[5];
                                    break;
                            }
                        }
                    }
                }
            }
            // Example: bounds (0, 0, 100, 50) and path extent (-5, -2, 103, 50) give left -5 and
            // top -2. Widths are then 105 against 108, so right grows by 3 to 103, and equal
            // heights of 52 leave bottom at 50.
            BoundsRect result = new BoundsRect(bounds);
            // Negative extents only move left and top outward; overshoot on the positive side is
            // handled through the width and height differences below.
            if (arcBounds.left < 0.0f) {
                result.left += arcBounds.left;
            }
            if (arcBounds.top < 0.0f) {
                result.top += arcBounds.top;
            }
            float widthDiff = arcBounds.width() - result.width();
            if (widthDiff > 0.0f) {
                result.right = widthDiff + result.right;
            }
            float heightDiff = arcBounds.height() - result.height();
            if (heightDiff > 0.0f) {
                result.bottom = heightDiff + result.bottom;
            }
            this.cachedBounds = result;
            this.dirty = false;
        }
        // Without subpaths, the caller's own bounds object is returned rather than a copy, and
        // dirty stays as it was.
        if (this.cachedBounds == null) {
            this.cachedBounds = bounds;
        }
        return this.cachedBounds;
    }

    /**
     * Only depth-based shapes have builder-defined bounds; others get null. The result can also be
     * null when the shape data has no bounds references.
     */
    public final BoundsRect computeBounds(float width, float height) {
        if (isEmptyShape(this.element)) {
            BoundsRect result = null;
            rebuildPath(width, height);
            result = this.builder.getBounds();
            return result;
        }
        return null;
    }

    /**
     * Returns the current subpaths, rebuilding them first when needed; the array returned is this
     * layout's own field.
     */
    public final PathData[] layoutPath(float width, float height) {
        if (!isEmptyShape(this.element)) {
            if (this.builder == null) {
                VectorNode animation = this.element.getAnimation();
                // Without an animation node no builder is made, and the previous subpaths are
                // returned; these are null at first.
                if (animation == null) {
                    return this.subpaths;
                }
                this.builder = new ComputedPathSource(animation);
            }
            // Unlike rebuildPath, this branch ignores command arguments, so only a size change
            // rebuilds a ComputedPathSource path.
            if (this.width != width || this.height != height) {
                this.dirty = true;
                this.width = width;
                this.height = height;
                this.builder.setSize(width, height);
                this.subpaths = this.builder.getSubpaths();
                removeDuplicatePoints(this.subpaths);
            }
            return this.subpaths;
        }
        rebuildPath(width, height);
        return this.subpaths;
    }
}
