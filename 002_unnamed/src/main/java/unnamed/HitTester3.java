/*
 * Hit testing of a point against a text layout container. hitTest shifts the view point by the
 * container margins and passes it to hitTestInternal, which tries, in order, the edit handles of
 * the clipped or selected pictures, the cached floating drawing objects, the children whose bounds
 * contain the point, the cached inline objects, and finally the child nearest the point vertically
 * or the last child. hitTestElement resolves a hit inside one child: a text position for blocks, a
 * delegation to TableHitTester for rows, and a recursive hitTest into a picture's border
 * container. The shared hitRegion rectangle is scratch space, so its content is valid only right
 * after it is filled. applyOffset is the overridable hook that maps an object's bounds into the
 * space the tests compare against.
 */
package unnamed;

import java.util.Vector;

/** A wrapper that hosts text layout hit tester methods. */
public class HitTester3 {

    /** Per-container cache of floating and inline drawing objects. */
    ColorRangeCache shapeIndex;

    /**
     * Supplies the current edit type and the selected shapes whose handles hitTestInternal tests
     * before anything else.
     */
    ShapeEditor renderSettings;
    /**
     * Holds the leftLayout and rightLayout scratch bounds that hitTestElement fills while walking
     * the runs of a block.
     */
    TextHitResolver paragraphHelper;
    /**
     * Receives every type 3 child that hitTestElement is asked to resolve.
     */
    TableHitTester tableHitTester;

    /** Region that represents text layout element bounds. */
    MutableRectF hitRegion = new MutableRectF();

    /**
     * Supplies the floating object cache, the view scale, the sheet with its lock and the page
     * model.
     */
    HitTester2 document;

    /** Creates a new text layout hit tester instance. */
    public HitTester3(HitTester2 doc, ShapeEditor settings) {
        this.document = doc;
        // The floating object cache is taken from the document here, so doc must be non-null when
        // the tester is built.
        this.shapeIndex = doc.getColorCache();
        this.renderSettings = settings;
        this.paragraphHelper = new TextHitResolver();
        this.tableHitTester = new TableHitTester(doc);
    }

    /** Hit tests the provided element under a specific point. */
    private HitResult hitTestElement(ChildNode child, float x, float y) {
        final TextHitResolver helper = this.paragraphHelper;

        HitResult result = null;

        // Child types 1, 3 and 10 are resolved; any other type leaves the result null.
        switch (child.getType()) {
        case 1: {
            final BlockNode p = (BlockNode) child;
            // A hit that resolves exactly to this end offset is later marked as merged.
            final int childMarker = p.getEndOffset();

            if (p.hasContent()) {
                // ts tracks the last run visited, and right tracks the last run that is neither
                // shaded, underlined nor space-like; its bounds are saved in rightLayout as a
                // fallback target.
                TextRun4 ts = null, right = null;

                new HitResult().setRowNotMerged(childMarker);

                // The iterator is advanced by hand: every path either calls next and continues or
                // breaks out of the loop.
                for (ElementIterator iterator = p.getSegmentIterator(); !iterator.isDone();) {
                    // The bounds of the current run must be computed into leftLayout before any of
                    // the tests below read them.
                    iterator.computeRunBounds(helper.leftLayout);

                    ts = iterator.current();
                    final int runId = ts.getStartOffset();

                    // Runs from the document store, underlined runs, drawings and runs with start
                    // offset -1 are never hit targets.
                    if (ts.isFromDocumentStore() || ts.isUnderlined()
                        || ts.isDrawing() || (-1 == runId)) {
                        iterator.next();
                        continue;
                    }

                    if (!(ts.isShaded() || ts.isUnderlined() || ts.isSpaceLike())) {
                        helper.rightLayout.copyFrom((BoundsRect) helper.leftLayout);
                        right = ts;
                    }

                    // A point left of the centre of a shaded run that is not a hyperlink field
                    // stops the walk; only when no normal run came before is the position resolved
                    // here, otherwise result stays null and the saved fallback is used.
                    if ((x < helper.leftLayout.centerX()) && ts.isShaded() && !TextHitResolver.isHyperlinkField(ts)) {
                        if (null == right) {
                            result = helper.resolveHitPosition(ts, helper.leftLayout, x);

                            final DocumentView owner = p.getContainer().getOwner();

                            // With no owner view the field lookup is skipped and the raw position
                            // is kept; with one, the row snaps to the start of the field covering
                            // it.
                            if (null != owner) {
                                final FieldLayer.FieldRange r = owner.getCommentModel().findFieldAt(result.getRow());
                                if (null != r) {
                                    result.setRowNotMerged(r.begin.getOffset());
                                }
                            }
                        }
                        break;
                    } else if ((x < helper.leftLayout.right)
                        && (!ts.isShaded() || (ts.isShaded() && TextHitResolver.isHyperlinkField(ts)))) {
                        // The point lies before the right edge of a plain run or a hyperlink field
                        // run, so the position is resolved inside that run.
                        result = helper.resolveHitPosition(ts, helper.leftLayout, x);

                        // A hit on the run's end offset is pushed past each run of type 11 or 9
                        // that directly follows; for example, a hit at end offset 20 followed by
                        // two such runs gives row 22.
                        if (result.getRow() == ts.getEndOffset()) {
                            iterator.next();

                            TextRun4 mergeCandidate;

                            // step over the runs of types 11 and 9 that directly follow the hit run
                            while (!iterator.isDone() &&
                                ((11 == (mergeCandidate = iterator.current()).getRunType())
                                || (9 == mergeCandidate.getRunType()))) {
                                result.setRowNotMerged(result.getRow() + 1);
                                iterator.next();
                            }
                        }
                        break;
                    } else {
                        // The point lies beyond this run, so the next run is tried.
                        iterator.next();
                        continue;
                    }
                }

                // No run claimed the point and no normal run was seen, so the position is resolved
                // against the last run visited, using the bounds still held in leftLayout.
                if ((null == result) && (null == right)) {
                    result = helper.resolveHitPosition(ts, helper.leftLayout, x);

                    if (!TextHitResolver.isHyperlinkField(ts)) {
                        final DocumentView owner = p.getContainer().getOwner();

                        if (null != owner) {
                            final FieldLayer.FieldRange r = owner.getCommentModel().findFieldAt(result.getRow());
                            if (null != r) {
                                // For a run that is not a hyperlink field, the row snaps to the
                                // end of the field covering it.
                                result.setRowNotMerged(r.getEnd());
                            }
                        }
                    }
                }

                // A normal run was seen but nothing was resolved: the saved last normal run and
                // its bounds are used, and the result is marked selected to flag it as
                // approximate.
                if (null == result) {
                    result = helper.resolveHitPosition(right, helper.rightLayout, x);
                    result.setSelected(true);
                }

                // A hit exactly at the block's end offset is stored as merged rather than not
                // merged.
                if ((null != result) && (result.getRow() == childMarker)) {
                    result.setRowMerged(childMarker);
                }

                // A negative row is replaced by the block's start offset.
                if (result.getRow() < 0) {
                    result.setRowNotMerged(p.getStartOffset());
                }
                break;
            }

            // A block without content yields an empty result rather than null.
            result = new HitResult();
            break;
        }

        case 3: {
            final RowNode r = (RowNode) child;
            result = this.tableHitTester.hitTestTable(r, x, y);
            break;
        }

        // A picture child is resolved through the floating object of kind 7 whose index matches
        // the picture's primary index; if none matches, or it has no border, the result stays
        // null.
        case 10: {
            final LayoutContainer container = child.getContainer();
            final FillNode picture = (FillNode) child;

            final ElementSorter data = this.shapeIndex.getCacheFor(container);
            final Vector<DrawingObject> floatingElements = data.getFloatingElements();

            for (int i = 0, size = floatingElements.size(); i < size; i++) {
                final DrawingObject drawingObject = floatingElements.get(i);

                if ((7 == drawingObject.getKind())
                    && (drawingObject.getIndex() == picture.getPrimaryIndex())) {
                    final SpanNode border = drawingObject.getBorder();

                    if (null != border) {
                        // The point is shifted by the drawing object's and the border's offsets
                        // before recursing into the border container.
                        return hitTest(border, x
                            - (drawingObject.getLeft() + border.getLeft()), y
                            - (drawingObject.getTop() + border.getTop()), false);
                    }
                }
            }
            break;
        }
        }

        return result;
    }

    /**
     * Tests one selected picture's resize handles and clip area; returns null when the picture has
     * no drawing object in this container or no handle is near the point.
     */
    private HitResult hitTestPicture(LayoutContainer container, FloatPoint2 positionView,
        ClipShape clipViewData, SelectionMode editType) {
        final Item picture = clipViewData.getShape();
        final float angle = picture.getGeometry().getRotation();

        DrawingObject topmost = null;

        // The drawing object is looked up only when the container's owner is the picture's item
        // type.
        if (container.getOwner() == picture.getItemType()) {
            topmost = TextLayoutUtils.findItemAt(container, picture);
        }

        if (null != topmost) {
            MutableRect tempRect = new MutableRect();
            // Bounds come from applyOffset, so a subclass that shifts them into another coordinate
            // space changes where the handles are tested.
            applyOffset((LayoutElement) topmost, tempRect);

            final int clipMode = (SelectionMode.CLIP == editType) ? 1 : 0;
            final float scale = this.document.getScale();

            // The handle tolerance on each axis is derived from the bounds size and the view
            // scale.
            final int iconWidth = GeometryUtils.stepForSize(tempRect.width(), scale);
            final int iconHeight = GeometryUtils.stepForSize(tempRect.height(), scale);
            final BoundsRect expanded = GeometryUtils.ensureMinimumSize(tempRect, scale);

            FloatPoint2 position = new FloatPoint2(tempRect.centerX(), tempRect.centerY());

            // For a rotated picture the view point is rotated around the bounds centre so the
            // handle tests run in unrotated box space; the angle's sign flips when exactly one of
            // flipX and flipY is set, so 30 degrees with only flipX set gives relative -30 and a
            // rotation by 30.
            if (angle != 0) {
                final ItemState vector = picture.getState();
                final boolean flipX = vector.isFlipX();
                final boolean flipY = vector.isFlipY();

                final float relative = (flipX && !flipY) || (!flipX && flipY) ? -angle : angle;
                position = GeometryUtils.rotatePointAround(positionView, position, -relative);
            } else {
                position = positionView;
            }

            DragHandle flag = DragHandle.None;

            // Corners are tested before edge midpoints, so a point within tolerance of both a
            // corner and a midpoint picks the corner.
            if (Math.abs(position.x - expanded.left) < iconWidth
                && Math.abs(position.y - expanded.top) < iconHeight) {
                flag = DragHandle.LeftTop;
            } else if (Math.abs(position.x - expanded.right) < iconWidth
                && Math.abs(position.y - expanded.top) < iconHeight) {
                flag = DragHandle.RightTop;
            } else if (Math.abs(position.x - expanded.right) < iconWidth
                && Math.abs(position.y - expanded.bottom) < iconHeight) {
                flag = DragHandle.RightBottom;
            } else if (Math.abs(position.x - expanded.left) < iconWidth
                && Math.abs(position.y - expanded.bottom) < iconHeight) {
                flag = DragHandle.LeftBottom;
            } else {
                final float centerX = expanded.centerX();
                final float centerY = expanded.centerY();

                if (Math.abs(position.x - centerX) < iconWidth
                    && Math.abs(position.y - expanded.top) < iconHeight) {
                    flag = DragHandle.Top;
                } else if (Math.abs(position.x - expanded.right) < iconWidth
                    && Math.abs(position.y - centerY) < iconHeight) {
                    flag = DragHandle.Right;
                } else if (Math.abs(position.x - centerX) < iconWidth
                    && Math.abs(position.y - expanded.bottom) < iconHeight) {
                    flag = DragHandle.Bottom;
                } else if (Math.abs(position.x - expanded.left) < iconWidth
                    && Math.abs(position.y - centerY) < iconHeight) {
                    flag = DragHandle.Left;
                } else if (clipMode != 0 && (ClipTool.computeClipRect(picture, expanded).contains(position.x, position.y))) {
                    flag = DragHandle.ClipPic;
                }
            }

            if (DragHandle.None != flag) {
                // The result records the picture's store offset, the selection mode, the handle,
                // the clip data and the drawing object, with its row set to the picture's cell
                // position.
                final DocumentView doc = (DocumentView) clipViewData.getShape().getContainer().getItemType();
                final int position1 = TableUtils.getCellPosition(doc, clipViewData.getShape());
                final int shapeIndex = doc.getHeaderModel().toStoreOffset(position1);

                final HitResult result = new HitResult();

                result.setIndex(shapeIndex);
                result.setLineStyle(editType);
                result.setKind(flag);
                result.setNote(clipViewData);
                result.setLayout(topmost);

                result.setRowNotMerged(position1);

                return result;
            }
        }

        return null;
    }

    private HitResult hitTestShapes(Vector<DrawingObject> shapeList, FloatPoint2 position) {
        HitResult result = null;
        MutableRect sh = new MutableRect();

        // The list is walked from last to first, and the first object hit ends the loop, whatever
        // result it produced.
        for (int i = shapeList.size() - 1; i >= 0; i--) {
            DrawingObject item = shapeList.get(i);

            boolean hit = false;

            final Item paint = item.getActivePaint();

            // Objects with an active paint are positioned through applyOffset and use the paint's
            // own hit test; others use plain rectangle containment.
            if (null != item.getActivePaint()) {
                applyOffset(item, sh);
                hit = paint.hitTest(sh, position);
            } else {
                sh.copyFrom(item);
                hit = sh.contains(position.x, position.y);
            }

            if (!hit) {
                continue;
            }

            // A kind 7 object recurses into its border container; without a border the result is
            // null, yet the loop still stops here.
            if (7 == item.getKind()) {
                SpanNode picBorder = item.getBorder();
                result = (null != picBorder) ? hitTest(picBorder,
                    position.x - item.getLeft() - picBorder.getLeft(), position.y
                    - item.getTop() - picBorder.getTop(), false) : null;
            } else {
                result = new HitResult();

                final boolean isInlineOrWrapElement = item.isFloating();
                // Floating objects report INLINESHAPE and others SHAPE.
                result.setLineStyle(isInlineOrWrapElement ? SelectionMode.INLINESHAPE : SelectionMode.SHAPE);

                final Item hitShape = item.getActivePaint();

                if (null != hitShape) {
                    if (null != item.getActivePaint()) {
                        // The index stored is the store offset of the shape's cell position, and
                        // the note carries a ClipShape cropped to the object's bounds.
                        final DocumentView doc = (DocumentView) item.getActivePaint().getContainer().getItemType();
                        final int index1 = TableUtils.getCellPosition(doc, item.getActivePaint());
                        final int sp = doc.getHeaderModel().toStoreOffset(index1);

                        result.setIndex(sp);

                        ClipShape shapeView = new ClipShape(hitShape);
                        MutableRect boundsRect = new MutableRect(item);

                        shapeView.setCropRect(boundsRect);
                        result.setNote(shapeView);
                    } else {
                        result.setIndex(item.getIndex());
                    }
                } else {
                    result.setIndex(item.getIndex());
                }

                final int type = item.getKind();
                // Kinds 1 to 5 take their owner view from the anchor's container; other kinds use
                // the object's own container.
                final boolean isFloating = (1 == type)
                    || (2 == type)
                    || (3 == type)
                    || (4 == type)
                    || (5 == type);

                DocumentView owner = isFloating
                    ? ((null != item.getAnchor()) && (null != item.getAnchor().getContainer())
                    ? item.getAnchor().getContainer().getOwner() : null) : item.getContainer()
                    .getOwner();

                // With no owner found, the sheet's main story is used, so the start position
                // lookup always gets a view.
                if (null == owner) {
                    owner = this.document.getSheet().getMainStory();
                }

                result.setRowNotMerged(LayoutDocument.getStartPosition(result.getIndex(), owner));
                result.setLayout(item);
            }
            break;
        }

        return result;
    }

    /**
     * Writes the drawing object's positioned bounds into rect; overrides call this first and then
     * shift the result.
     */
    protected void applyOffset(DrawingObject item, BoundsProvider rect) {
        item.drawPositioned(rect);
    }

    /**
     * Writes the element's bounds, fitted to its container, into rect; overrides call this first
     * and then shift the result.
     */
    protected void applyOffset(LayoutElement child, BoundsProvider rect) {
        child.fitToContainer(rect);
    }

    /** Performs a hit test of any layout element over a given location point.
    @param container target layout
    @param xView x coordinate in view space
    @param yView y coordinate in view space
    @param hitObject whether to skip shape tests and pick the nearest element by vertical position */
    public HitResult hitTest(LayoutContainer container, float xView, float yView,
        boolean hitObject) {
        // translate the target point into container coordinates
        final float x = xView - container.getMarginLeft();
        final float y = yView - container.getMarginTop();

        return hitTestInternal(container, x, y, hitObject);
    }

    protected final HitResult hitTestInternal(LayoutContainer container, float x, float y,
        boolean hitObject) {
        FloatPoint2 position = new FloatPoint2(x, y);
        HitResult result = null;

        if (!hitObject) {
            /* Check the picture being clipped, or else the selected shapes */
            if (renderSettings.getEditType() == ShapeTransformType.type_clip) {
                // In clip edit mode only the selected shape is tested; otherwise each selected
                // shape is tried until one returns a handle hit.
                result = hitTestPicture(container, position,
                    renderSettings.getSelectedShape(), SelectionMode.CLIP);
            } else {
                int shapeCount = renderSettings.getShapeCount();

                for (int i = 0; (result == null) && (i < shapeCount); i++) {
                    ClipShape shape = renderSettings.getShape(i);

                    result = hitTestPicture(container, position,
                        shape, SelectionMode.SCALE);
                }
            }

            if (result != null)
                return result;

            /* Floating objects are cached for these container types only */
            ElementSorter sorter = null;

            final int containerType = container.getType();

            // Only containers of types 0, 8 and 9 have a floating object cache; for others sorter
            // stays null and both shape passes are skipped.
            if (containerType == 0 ||
                containerType == 8 ||
                containerType == 9) {
                sorter = this.shapeIndex.getCacheFor(container);
            }

            /* Try test pictures and shapes here */
            result = sorter != null ?
                hitTestShapes(sorter.getFloatingElements(), position) : null;

            /* Return if mouse is over any shape */
            if (result != null)
                return result;

            // Finds the first visible child whose bounds contain the point.
            final CircularList.Cursor2<ChildNode> it = container.getChildren().iterator();

            for (; !it.isEnd(); ) {
                ChildNode child = it.next();

                // A row of type 3 with flag two set and flag three clear is hidden and never hit
                // here.
                boolean isHidden = child.getType() == 3 &&
                    ((RowNode) child).isFlagTwo() && !((RowNode) child).isFlagThree();

                if (isHidden)
                    continue;

                float pX = position.x;
                float pY = position.y;

                boolean isInside = false;

                // A block with columns is inside when any column contains the point; otherwise its
                // own bounds are tested.
                if (child.getType() == 1) {
                    BlockNode block = (BlockNode) child;

                    /* Test all block columns first */
                    if (!block.getColumns().isEmpty()) {
                        CircularList.Cursor2<ChildNode2> iterator = block.getColumns().iterator();

                        for (; !iterator.isEnd(); ) {
                            ChildNode2 column = iterator.next();

                            hitRegion.copyFrom(column);

                            if (hitRegion.contains(pX, pY)) {
                                isInside = true;
                                break;
                            }
                        }
                    } else {
                        hitRegion.copyFrom(child);
                        isInside = hitRegion.contains(pX, pY);
                    }
                } else {
                    isInside = false;

                    // A row is inside when any cell contains the point or, when it has no cells,
                    // when the active drawing object for its primary index does; other child types
                    // never match.
                    if (child.getType() == 3) {
                        RowNode row = (RowNode) child;

                        if (row.hasCells()) {
                            for (CircularList.Cursor2<CellNode> cit = row.getCells().iterator(); !cit.isEnd(); ) {
                                cit.next().fillFrom(hitRegion);
                                isInside = hitRegion.contains(pX, pY);

                                if (isInside)
                                    break;
                            }
                        } else {
                            DrawingObject prevItem = row.getContainer().findActiveStartItem(row.getPrimaryIndex());

                            if (prevItem != null) {
                                hitRegion.copyFrom(prevItem);
                                isInside = hitRegion.contains(pX, pY);
                            }
                        }
                    }
                }

                // The first containing child ends the search even when hitTestElement returns null
                // for it.
                if (isInside) {
                    result = hitTestElement(child, pX, pY);
                    break;
                }
            }

            /* Return the element hit unless it was only approximated */
            if ((result != null) && !result.isSelected())
                return result;

            /* Hit test the inline elements here */
            HitResult preResult = sorter == null ? null :
                hitTestShapes(sorter.getInlineElements(), position);

            // An inline object hit takes precedence over an approximate child result; an
            // approximate result is returned only when no inline object is hit.
            if (preResult != null) {
                return preResult;
            } else if (result != null) {
                return result;
            }
        }

        /* Pick the element nearest to the point vertically */
        if (!container.hasChildren()) {
            result = null;
        } else {
            // Reached when hitObject is set or every earlier pass found nothing.
            boolean processed = false;

            if (container.hasChildren()) {
                CircularList.Cursor2<ChildNode> it = container.getChildren().iterator();

                // A hidden first row is skipped by taking the next child.
                ChildNode child = it.next();
                boolean isHidden = child.getType() == 3 &&
                    ((RowNode) child).isFlagTwo() && !((RowNode) child).isFlagThree();

                if (isHidden) {
                    child = it.next();
                }

                // A point above the first child resolves into that child and is marked selected as
                // approximate.
                if (position.y < child.getTop()) {
                    result = hitTestElement(child, position.x, position.y);

                    if (result != null) {
                        result.setSelected(true);
                    }

                    processed = true;
                } else {
                    // Otherwise the scan restarts at the first child and takes the first child
                    // that extends below the point; hidden rows are not skipped here.
                    for (it.resetToFirst(); !it.isEnd(); ) {
                        ChildNode current = it.next();

                        float pX = position.x;
                        float pY = position.y;

                        boolean isHit = true;

                        if (current.getType() == 1) {
                            isHit = pY < current.getBottom();
                        } else if (current.getType() == 3) {
                            RowNode row = (RowNode) current;

                            if (row.hasCells()) {
                                isHit = pY < row.getBottom();
                            } else {
                                DrawingObject rowItem = row.getContainer().findActiveStartItem(row.getPrimaryIndex());

                                if (rowItem != null) {
                                    // X is clamped into the drawing object's horizontal span
                                    // before the containment test, so x = 5 with a span of 10 to
                                    // 50 is tested as 10.
                                    pX = Math.min(Math.max(pX, rowItem.getLeft()), rowItem.getRight());

                                    hitRegion.copyFrom(rowItem);
                                    isHit = hitRegion.contains(pX, pY);
                                } else {
                                    isHit = false;
                                }
                            }
                        } else {
                            isHit = false;
                        }

                        if (isHit) {
                            result = hitTestElement(current, position.x, position.y);
                            processed = true;
                            break;
                        }
                    }
                }
            }

            // Clears any partial state when neither branch claimed a child.
            if (!processed) {
                result = null;
            }

            if (result == null) {
                // As a last resort the last child is tested with the original point and the result
                // is marked selected.
                ChildNode child = (ChildNode) container.getChildren().last();

                /* Return hit test of the last child */
                result = hitTestElement(child, x, y);

                /* Set selected */
                if (result != null) {
                    result.setSelected(true);
                }
            }
        }

        /* Finally return resulted object */
        return result;
    }

    /** Returns the first page that is neither flagged nor the first page and ends below the given vertical view offset. */
    public final PageState findFrameAt(float yView) {
        // The sheet is locked for the whole page scan and unlocked before returning.
        document.getSheet().lock();

        PageState hitResult = null;

        final LayoutDocument pl = this.document.getSheetModel();

        if (pl.hasPages()) {
            CircularList.Cursor2<PageState> it = pl.getPages().iterator();

            for (; !it.isEnd(); ) {
                PageState candidate = it.next();

                // Pages that end at or above yView, flagged pages and the first page are passed
                // over.
                if ((yView < candidate.getBottom()) && !candidate.isFlagged() && !candidate.isFirstPage()) {
                    hitResult = candidate;
                    break;
                }
            }
        }

        document.getSheet().unlock();

        return hitResult;
    }

    /** Returns whether the given vertical view offset lies on a page's top or bottom text section. */
    public final boolean isOverFrameText(float yView) {
        document.getSheet().lock();

        boolean onText = false;

        final LayoutDocument pl = this.document.getSheetModel();

        if (pl.hasPages()) {
            CircularList.Cursor2<PageState> it = pl.getPages().iterator();

            for (; !it.isEnd(); ) {
                final PageState p = it.next();

                // The same pages as in findFrameAt are skipped, so only the first candidate page
                // is examined.
                if ((yView >= p.getBottom()) || p.isFlagged() || p.isFirstPage()) {
                    continue;
                }

                final float y = yView - p.getTop();

                // A point outside that page's height is never over frame text.
                if ((y < 0) || (y > p.height())) {
                    onText = false;
                    break;
                }

                // The offset is measured from the page's top margin so it matches the frame
                // shapes' coordinates; for example, with margin 20 and y 50, yFrame is 30, and a
                // left shape ending at 40 gives true.
                final float yFrame = y - p.getMarginTop();

                // True when the point lies above the bottom of the left shape or below the top of
                // the right shape.
                onText = (((null != p.leftShape) && (p.leftShape.getBottom() > yFrame)) ? true :
                    ((null != p.rightShape) && (p.rightShape.getTop() < yFrame)));
                break;
            }
        }

        document.getSheet().unlock();

        return onText;

    }

    /**
     * Clears the references held here and in the helpers; any hit test after this call
     * dereferences the cleared fields.
     */
    public final void dispose() {
        this.renderSettings = null;
        this.document = null;

        if (this.paragraphHelper != null) {
            this.paragraphHelper.glyphAdvances = null;
            this.paragraphHelper = null;
        }

        if (this.tableHitTester != null) {
            this.tableHitTester.document = null;
            this.tableHitTester = null;
        }

        this.hitRegion = null;
    }
}
