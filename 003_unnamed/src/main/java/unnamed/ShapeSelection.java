/*
 * Manages the selection of one drawn shape on the sheet: it draws the shape's outline and eight
 * grips, hit-tests touch points against grip, strip and body areas, previews a drag as a
 * translucent rectangle kept inside the sheet extent, and writes the result back to the sheet
 * model inside a change-tracker transaction. hitTestHandle finds the touched area and calls
 * beginDrag, which stores the grip in handle, sets interactionState to 1 and caches the sheet
 * extent in bounds. drawDragOutline then reads the public dragDx and dragDy offsets to fill
 * dragRect, and commitDrag turns dragRect into an anchor for the item. openEditor and commitText
 * drive text editing through the editor overlay, and all methods share shapeState, which holds the
 * selected item and its screen rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.TextOverlay;

public final class ShapeSelection {

    /**
     * Starts at 0. beginDrag sets it to 1, each completed drawSelection sets it to 2, and a
     * committed non-empty drag in commitDrag puts it back to 0.
     */
    public short interactionState = 0;
    /**
     * Grip index from 16 to 28, written only by beginDrag and read by the switch in
     * drawDragOutline. While it is still 0 no case matches, so dragRect keeps its previous
     * contents apart from the final edge clamps.
     */
    private short handle = 0;
    /**
     * Pointer offsets that drawDragOutline adds to the edges of shapeState.bounds, depending on
     * which grip is held.
     */
    public int dragDx = 0;
    public int dragDy = 0;
    /**
     * Preview rectangle in screen coordinates, rebuilt by drawDragOutline. commitDrag reads it,
     * and if all four edges are zero it treats the drag as having no preview and does nothing.
     */
    private Rect dragRect = new Rect();
    /**
     * Supplies owner (origin, sheetView, hitMapper, cellRect) as well as the rotateRect and
     * fillBounds calls used below.
     */
    SheetDrawLayer host = null;
    /**
     * Text overlay used for editing. When it is null, openEditor does nothing and commitText
     * returns null.
     */
    TextOverlay editor = null;
    /**
     * Receives each item that the model returns from replaceItem or renameItem.
     */
    public Item pendingShape = null;
    /**
     * Set to true by openEditor; nothing in this class reads it.
     */
    public boolean textDirty = false;

    /**
     * Sheet extent captured by beginDrag. Its top-left comes from owner.origin, its right edge
     * from the left of column 256 and its bottom from the top of row 65536. drawDragOutline clamps
     * the preview against it.
     */
    private Rect bounds = new Rect();
    /**
     * decoration is the selected item, bounds is its screen rectangle, and ratio is the rotation
     * given to canvas.rotate and to rotateRect.
     */
    public CellLayoutState shapeState = new CellLayoutState();

    public ShapeSelection(SheetDrawLayer host) {
        this.host = host;
    }

    // Handles 16-23 are the corner and edge-midpoint grips, 24-27 the side strips, 28 the whole shape.
    private static void computeHandleRect(Rect r, Rect hRect, short handleIndex) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Grips are 32-px squares set 4 px outward from their point. For r = (100,100,200,160),
        // handle 16 gives (80,80,112,112), centred on (96,96). Handle 17 gives left 100+50-16 =
        // 134 and right 166, centred on x 150. Handle 18 starts at 200-12 = 188. Strips are 16 px
        // deep: 24 covers x 88..104, 26 covers y 88..104, and 27 lies wholly below at y 160..176.
        // An unknown index leaves an empty rectangle, which contains no point.
        switch (handleIndex) {
            case 16:
                left = r.left - 20;
                right = left + 32;
                top = r.top - 20;
                bottom = top + 32;
                break;
            case 17:
                left = r.left + r.width() / 2 - 16;
                right = left + 32;
                top = r.top - 20;
                bottom = top + 32;
                break;
            case 18:
                left = r.right - 12;
                right = left + 32;
                top = r.top - 20;
                bottom = top + 32;
                break;
            case 19:
                left = r.left - 20;
                right = left + 32;
                top = r.top + r.height() / 2 - 16;
                bottom = top + 32;
                break;
            case 20:
                left = r.right - 12;
                right = left + 32;
                top = r.top + r.height() / 2 - 16;
                bottom = top + 32;
                break;
            case 21:
                left = r.left - 20;
                right = left + 32;
                top = r.bottom - 12;
                bottom = top + 32;
                break;
            case 22:
                left = r.left + r.width() / 2 - 16;
                right = left + 32;
                top = r.bottom - 12;
                bottom = top + 32;
                break;
            case 23:
                left = r.right - 12;
                right = left + 32;
                top = r.bottom - 12;
                bottom = top + 32;
                break;
            case 24:
                left = r.left - 12;
                right = left + 16;
                top = r.top;
                bottom = r.bottom;
                break;
            case 25:
                left = r.right - 4;
                right = left + 16;
                top = r.top;
                bottom = r.bottom;
                break;
            case 26:
                left = r.left;
                right = r.right;
                top = r.top - 12;
                bottom = top + 16;
                break;
            case 27:
                left = r.left;
                right = r.right;
                top = r.bottom;
                bottom = top + 16;
                break;
            case 28:
                left = r.left;
                right = r.right;
                top = r.top;
                bottom = r.bottom;
                break;
        }

        hRect.set(left, top, right, bottom);
    }

    /**
     * Caches the drag limits as soon as the grip is chosen, so drawDragOutline's clamps always use
     * the extent from the start of this drag.
     */
    private void beginDrag(short handleIndex) {
        handle = handleIndex;
        interactionState = 1;
        bounds.top = host.owner.origin.y;
        bounds.left = host.owner.origin.x;
        bounds.right = host.owner.sheetView.getColumnLeft(256);
        bounds.bottom = host.owner.sheetView.getRowTop(65536);
    }

    /**
     * Only references are copied, so shapeState.bounds and other.bounds become the same Rect
     * object afterwards. The bounds.set call in commitDrag then changes both.
     */
    public final void copyShapeState(CellLayoutState other) {
        shapeState.decoration = other.decoration;
        shapeState.bounds = other.bounds;
        shapeState.styleFlags = other.styleFlags;
        shapeState.ratio = other.ratio;
        shapeState.anchorColumn = other.anchorColumn;
        shapeState.anchorRow = other.anchorRow;
    }

    public final short getHandle() {
        return handle;
    }

    public final void commitDrag() {
        // Pending text is committed first. commitText may replace shapeState.decoration with a
        // renamed item, and decoration is read later in this method, so the anchor change is
        // applied to that renamed item.
        commitText();

        if (dragRect.left != 0 || dragRect.top != 0 || dragRect.bottom != 0 || dragRect.right != 0) {
            // A corner grip dragged past the opposite edge leaves the edges inverted. For example,
            // left 250 and right 200 are swapped to 200 and 250 before the anchor is built.
            if (dragRect.left > dragRect.right) {
                int tmp = dragRect.left;
                dragRect.left = dragRect.right;
                dragRect.right = tmp;
            }

            if (dragRect.top > dragRect.bottom) {
                int tmp = dragRect.top;
                dragRect.top = dragRect.bottom;
                dragRect.bottom = tmp;
            }

            Item shape = shapeState.decoration;
            SheetLayout layout = host.owner.sheetView;

            GridRectHelper gridRectHelper = GridRectHelper.getInstance();

            Point origin = host.owner.origin;

            ClientAnchor anchor = new ClientAnchor();
            // tmpRect keeps the normalized rectangle from before dragRect is given to rotateRect.
            // That copy, not dragRect, becomes the new shapeState.bounds.
            Rect tmpRect = gridRectHelper.obtainRect(0, 0, 0, 0);
            tmpRect.set(dragRect);

            // The int cast drops any fractional part of ratio before the rotation is applied.
            host.rotateRect(dragRect, (int) shapeState.ratio);

            int left = dragRect.left;
            int top = dragRect.top;
            int right = dragRect.right;
            int bottom = dragRect.bottom;

            // The four screen-space edges are converted into the new anchor, using the sheet
            // origin and the layout's column and row positions.
            GridRectHelper.setBorderFromPoints(anchor, left, top, right, bottom, origin, layout);

            Transactional transaction = layout.sheetModel.getWrappedSheet().getWorkbook().getChangeTracker();
            // The start/commit pair brackets the model change so that the workbook's change
            // tracker records it as one step.
            transaction.start();
            Item shapeWithAnchor = layout.sheetModel.getWrappedSheet().getHyperlinkMap().replaceItem(shape, anchor);

            transaction.commit();
            // Later commits and draws must act on the item returned by the model, so both the
            // local state and pendingShape take it.
            shapeState.decoration = shapeWithAnchor;
            shapeState.bounds.set(tmpRect);
            pendingShape = shapeWithAnchor;

            // The state returns to idle only on this path; an all-zero dragRect leaves
            // interactionState unchanged.
            interactionState = 0;
        }
    }

    /**
     * Returns the renamed item only when the visible editor's text differs from the shape's
     * current string. If the text is unchanged, the editor is hidden without touching the model
     * and null is returned. The editor stays shown only when it is visible and getSortFields() is
     * null. A null editor passes the first test but fails the inner check, so it also yields null.
     */
    public final ShapeBase2 commitText() {
        if (editor == null || editor.isVisible()) {
            if (shapeState.decoration instanceof CellShape) {
                if (editor != null) {
                    CellShape cellShape = (CellShape) shapeState.decoration;
                    String text = editor.getText();
                    SheetLayout layout = host.owner.sheetView;

                    if (cellShape.getSortFields() != null) {
                        if (!text.equals(cellShape.getSortFields().getString())) {
                            Transactional transaction = layout.sheetModel.getWrappedSheet().getWorkbook().getChangeTracker();
                            transaction.start();
                            // The rename runs inside its own change-tracker transaction, just as
                            // the anchor replacement does in commitDrag.
                            Item modifiedShape = layout.sheetModel.getWrappedSheet().getHyperlinkMap().renameItem(cellShape, text);
                            transaction.commit();
                            shapeState.decoration = modifiedShape;
                            pendingShape = modifiedShape;
                            editor.hide();
                            return (ShapeBase2) modifiedShape;
                        }
                        editor.hide();
                    }
                }
                return null;
            }
            return null;
        }
        return null;
    }

    /**
     * Tests against any given rectangle rather than shapeState.bounds, and returns only a yes/no
     * answer. While the editor is visible only the whole body (28) counts, so grips and strips do
     * not respond during text editing.
     */
    public final boolean hitTestRect(int px, int py, Rect r) {
        GridRectHelper gridRectHelper = GridRectHelper.getInstance();
        Rect handleRect = gridRectHelper.obtainRect(0, 0, 0, 0);

        if ((editor != null) && editor.isVisible()) {
            computeHandleRect(r, handleRect, (short) 28);
            if (handleRect.contains(px, py)) {
                gridRectHelper.recycleRect(handleRect);
                return true;
            }
            return false;
        }

        // Checks run in this order: the eight grips, then the top/bottom strips, then the side
        // strips, then the body. Here the order only decides which check ends the scan first.
        computeHandleRect(r, handleRect, (short) 16);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 17);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 18);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 19);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 20);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 21);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 22);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 23);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 26);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 27);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 24);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 25);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 28);
        if (handleRect.contains(px, py)) {
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        return false;
    }

    /**
     * The first area that contains the point wins, so overlapping areas resolve to grip, then
     * strip, then body. For bounds (100,100,200,160), point (100,100) lies in grip 16, strip 24,
     * strip 26 and the body; grip 16 is tested first, so beginDrag(16) runs. Unlike hitTestRect,
     * this method ignores the editor's visibility.
     */
    public final boolean hitTestHandle(int px, int py) {
        GridRectHelper gridRectHelper = GridRectHelper.getInstance();
        Item shape = shapeState.decoration;
        Rect r = shapeState.bounds;

        Rect handleRect = gridRectHelper.obtainRect(0, 0, 0, 0);
        computeHandleRect(r, handleRect, (short) 16);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 16);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 17);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 17);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 18);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 18);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 19);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 19);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 20);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 20);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 21);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 21);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 22);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 22);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 23);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 23);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 26);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 26);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 27);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 27);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 24);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 24);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 25);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 25);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        computeHandleRect(r, handleRect, (short) 28);
        if (handleRect.contains(px, py)) {
            beginDrag((short) 28);
            gridRectHelper.recycleRect(handleRect);
            return true;
        }

        return false;
    }

    public final void drawSelection(Canvas canvas, Paint paint) {
        // Draws nothing while the editor is shown, or when the item is a CellShape whose
        // isVisible() is false. interactionState is therefore left unchanged in those cases.
        if ((editor == null) || !editor.isVisible()) {
            Item shape = shapeState.decoration;
            if (!(shape instanceof CellShape) || ((CellShape) shape).isVisible()) {
                paint.reset();
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(1.0F);
                paint.setColor(0xFFD8B40B);

                Rect r = shapeState.bounds;

                // r is passed to host.fillBounds together with the item's anchor before anything
                // is drawn, and every call below draws from r after that.
                host.fillBounds((ClientAnchor) shape.getPaint(), r);

                // The left and top edges of the outline are drawn 1 px outside r.
                canvas.drawRect(r.left - 1, r.top - 1, r.right, r.bottom, paint);

                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(0xFFFFFFFF);
                paint.setStyle(Paint.Style.FILL);

                // The grip circles sit on the corners and edge midpoints that match handles 16 to
                // 23. A 100-px width gives widthHalf 50, the same midpoint computeHandleRect uses.
                // Each circle is drawn twice: first as a white fill, then as a stroke in the
                // outline colour.
                int widthHalf = r.width() / 2;
                int heightHalf = r.height() / 2;
                int radius = 8;

                canvas.drawCircle(r.left, r.top, radius, paint);
                canvas.drawCircle(r.left + widthHalf, r.top, radius, paint);
                canvas.drawCircle(r.right, r.top, radius, paint);

                canvas.drawCircle(r.left, r.top + heightHalf, radius, paint);
                canvas.drawCircle(r.right, r.top + heightHalf, radius, paint);

                canvas.drawCircle(r.left, r.bottom, radius, paint);
                canvas.drawCircle(r.left + widthHalf, r.bottom, radius, paint);
                canvas.drawCircle(r.right, r.bottom, radius, paint);

                paint.setColor(0xFFD8B40B);
                paint.setStyle(Paint.Style.STROKE);

                canvas.drawCircle(r.left, r.top, radius, paint);
                canvas.drawCircle(r.left + widthHalf, r.top, radius, paint);
                canvas.drawCircle(r.right, r.top, radius, paint);
                canvas.drawCircle(r.left, r.top + heightHalf, radius, paint);
                canvas.drawCircle(r.right, r.top + heightHalf, radius, paint);
                canvas.drawCircle(r.left, r.bottom, radius, paint);
                canvas.drawCircle(r.left + widthHalf, r.bottom, radius, paint);
                canvas.drawCircle(r.right, r.bottom, radius, paint);

                // Marks that the selection has been drawn, which changes the value set by
                // beginDrag.
                interactionState = 2;
            }
        }
    }

    public final void drawDragOutline(Canvas canvas, Paint paint) {
        Rect r = shapeState.bounds;
        // Each grip moves only the edges it owns, and the moved edges are clamped to bounds. Cases
        // 18, 21 and 23 first set dragRect with one coordinate clamped, then clamp and overwrite
        // the second coordinate.
        switch (handle) {
            case 16: {
                int rawLeft = r.left + dragDx;
                int rawTop = r.top + dragDy;

                // The top-left grip is clamped only against the top and left limits. Nothing stops
                // it from crossing the opposite corner, so commitDrag swaps the edges later.
                if (rawTop <= bounds.top) {
                    rawTop = bounds.top;
                }

                if (rawLeft < bounds.left) {
                    rawLeft = bounds.left;
                }

                dragRect.set(rawLeft, rawTop, r.right, r.bottom);
                break;
            }
            case 17: {
                int rawTop = r.top + dragDy;
                if (rawTop <= bounds.top) {
                    rawTop = bounds.top;
                }
                dragRect.set(r.left, rawTop, r.right, r.bottom);
                break;
            }
            case 18: {
                int rawTop = r.top + dragDy;
                int rawRight = r.right + dragDx;

                if (rawTop > bounds.top) {
                    dragRect.set(r.left, rawTop, rawRight, r.bottom);
                } else {
                    dragRect.set(r.left, bounds.top, rawRight, r.bottom);
                }

                if (rawRight > bounds.right) {
                    rawRight = bounds.right;
                }

                dragRect.right = rawRight;
                break;
            }
            case 19: {
                int rawLeft = r.left + dragDx;
                if (rawLeft <= bounds.left) {
                    dragRect.set(bounds.left, r.top, r.right, r.bottom);
                } else {
                    dragRect.set(rawLeft, r.top, r.right, r.bottom);
                }
                break;
            }
            case 20: {
                int rawRight = r.right + dragDx;
                if (rawRight < bounds.right) {
                    dragRect.set(r.left, r.top, rawRight, r.bottom);
                } else {
                    dragRect.set(r.left, r.top, bounds.right, r.bottom);
                }
                break;
            }
            case 21: {
                int rawLeft = r.left + dragDx;
                int rawBottom = r.bottom + dragDy;

                if (rawLeft > bounds.left) {
                    dragRect.set(rawLeft, r.top, r.right, rawBottom);
                } else {
                    dragRect.set(bounds.left, r.top, r.right, rawBottom);
                }

                if (rawBottom > bounds.bottom) {
                    rawBottom = bounds.bottom;
                }

                dragRect.bottom = rawBottom;
                break;
            }
            case 22: {
                int rawBottom = r.bottom + dragDy;
                if (rawBottom < bounds.bottom) {
                    dragRect.set(r.left, r.top, r.right, rawBottom);
                } else {
                    dragRect.set(r.left, r.top, r.right, bounds.bottom);
                }
                break;
            }
            case 23: {
                int rawRight = r.right + dragDx;
                int rawBottom = r.bottom + dragDy;

                if (rawRight < bounds.right) {
                    dragRect.set(r.left, r.top, rawRight, rawBottom);
                } else {
                    dragRect.set(r.left, r.top, bounds.right, rawBottom);
                }

                if (rawBottom > bounds.bottom) {
                    rawBottom = bounds.bottom;
                }

                dragRect.bottom = rawBottom;
                break;
            }
            case 24:
            case 25:
            case 26:
            case 27:
            case 28: {
                // Strips and body move the whole rectangle, and each clamp shifts the opposite
                // edge so the size is kept. Example: with bounds.left 0, r.left 10, r.right 110
                // and dragDx -30, rawLeft becomes 0 and rawRight becomes 100, keeping the width at
                // 100.
                int rawLeft = r.left + dragDx;
                int rawTop = r.top + dragDy;
                int rawRight = r.right + dragDx;
                int rawBottom = r.bottom + dragDy;

                int shapeWidth = r.width();
                int shapeHeight = r.height();

                if (rawLeft < bounds.left) {
                    rawRight = bounds.left + shapeWidth;
                    rawLeft = bounds.left;
                }

                if (rawTop < bounds.top) {
                    rawBottom = bounds.top + shapeHeight;
                    rawTop = bounds.top;
                }

                if (rawRight > bounds.right) {
                    rawLeft = bounds.right - shapeWidth;
                    rawRight = bounds.right;
                }

                if (rawBottom > bounds.bottom) {
                    rawTop = bounds.bottom - shapeHeight;
                    rawBottom = bounds.bottom;
                }

                dragRect.set(rawLeft, rawTop, rawRight, rawBottom);
                break;
            }
        }

        // These final clamps stop any edge from passing beyond the far side of the extent.
        // Example: dragging grip 20 far to the left can make the right edge smaller than
        // bounds.left, so it is set to bounds.left, and commitDrag later swaps the inverted edges.
        if (dragRect.left > bounds.right) {
            dragRect.left = bounds.right;
        }

        if (dragRect.right < bounds.left) {
            dragRect.right = bounds.left;
        }

        if (dragRect.top > bounds.bottom) {
            dragRect.top = bounds.bottom;
        }

        if (dragRect.bottom < bounds.top) {
            dragRect.bottom = bounds.top;
        }

        paint.setColor(0xFFFFFFDA);
        // setColor also sets alpha from the colour's top byte, so the 192/255 translucency must be
        // applied after it.
        paint.setAlpha(192);
        paint.setStyle(Paint.Style.FILL);

        // Rotates by ratio degrees around the preview's centre. save/restore keeps the rotation
        // from affecting anything drawn on the canvas afterwards.
        canvas.save();
        canvas.rotate(shapeState.ratio, (dragRect.left + dragRect.right) / 2, (dragRect.top + dragRect.bottom) / 2);
        canvas.drawRect(dragRect, paint);
        canvas.restore();
    }

    public final void openEditor(String text) {
        if (editor != null) {
            GridRectHelper gridRectHelper = GridRectHelper.getInstance();
            Rect anchorRect = gridRectHelper.obtainRect(0, 0, 0, 0);
            Point cellOut = CellPointMapper.obtainPoint(0, 0);

            CellPointMapper pointMapper = host.owner.hitMapper;
            // A result of -1 means the shape's top-left could not be mapped to a cell position,
            // which triggers a scroll followed by a second mapping.
            if (pointMapper.findNearestCell(shapeState.bounds.left, shapeState.bounds.top, cellOut) == -1) {
                // Scroll so that the shape's top-left corner comes into view.
                int viewLeft = host.owner.cellRect.left;
                int viewTop = host.owner.cellRect.top;
                // The offsets are clamped to zero or below, so the view scrolls only left or up.
                // Example: bounds.left 40 with viewLeft 100 gives dx -60, while bounds.left 300
                // gives 240, which becomes 0.
                int dx = shapeState.bounds.left - viewLeft;
                int dy = shapeState.bounds.top - viewTop;

                if (dx > 0) {
                    dx = 0;
                }

                if (dy > 0) {
                    dy = 0;
                }

                SpreadsheetToolbarManager.gridSurfaceView.scrollBy(dx, dy);
                pointMapper.findNearestCell(shapeState.bounds.left, shapeState.bounds.top, cellOut);
            }

            // This mapping runs on every path and sets cellOut, and the editor is anchored from
            // cellOut.
            pointMapper.findNearestCell(shapeState.bounds.left, shapeState.bounds.top, cellOut);

            // The editor rectangle starts at the mapped position and has the same width and height
            // as shapeState.bounds.
            anchorRect.left = cellOut.x;
            anchorRect.top = cellOut.y;
            anchorRect.right = anchorRect.left + shapeState.bounds.width();
            anchorRect.bottom = anchorRect.top + shapeState.bounds.height();

            editor.show(anchorRect, text);
            textDirty = true;
        }
    }
}
