/*
 * Turns a drag into a signed whole count of rows or columns (fillDelta) at the top or left edge of
 * the selected range, then passes that count to the sheet editor's insert methods when it is
 * positive and its delete methods when it is negative. There are two paths. A one-finger drag runs
 * through onLongPressGesture, onSingleFingerMove and onTouchUp, and ends in validateFill. A
 * two-finger drag runs through onLongPressTimeout, onPointerMove and onPointerUp, and ends in
 * applyFill, which runs one of the four Runnables through runGuarded. Each start selects the
 * touched cell, captures a bitmap of the grid into fillBitmap and hides layer 0. Each move updates
 * fillDelta and the axis in orientation, and drawContent and drawFillPreview read both to paint
 * the preview and the bitmap that follows the finger. The flags isFilling and isSizing choose the
 * path in the shared handlers, and resetFillState ends both paths by showing layer 0 again and
 * recycling the bitmap.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * Drag gesture that grows or shrinks the active range by whole rows or
 * columns, with one finger after a long press or with two fingers.
 *
 * A snapshot of the grid beside the active range follows the finger with a
 * blurred shadow, a toast shows the row/column count, and on release the
 * change is checked against sheet protection and carried out.
 */
public final class AutoFillGestureHandler extends SheetLayer {

    // ── Gesture state ────────────────────────────────────────────────────
    private boolean isFilling = false;         // single-finger drag after a long press
    private boolean isSizing = false;          // two-finger drag
    private int offsetX = 0;                   // snapshot x minus press x
    private int offsetY = 0;                   // snapshot y minus press y
    private int anchorDx = 0;                  // active range left minus press x (sheet coords)
    private int anchorDy = 0;                  // active range top minus press y (sheet coords)
    private int downX = 0;                     // current finger x in view
    private int downY = 0;                     // current finger y in view
    private int startX = 0;                    // finger x at the start of the drag
    private int startY = 0;                    // finger y at the start of the drag
    private int bitmapX = 0;                   // snapshot origin x (view)
    private int bitmapY = 0;                   // snapshot origin y (view)
    private int snapshotExtent = 0;            // snapshot extent across the drag axis
    private int fillDelta = 0;                 // signed row/column delta of the drag
    private boolean extendFlag = false;        // unused

    /**
     * Filled by captureDragSnapshot or captureAxisSnapshot and recycled in resetFillState; both
     * draw methods skip their work while it is null, so a failed capture leaves the drag running
     * with no preview.
     */
    private Bitmap fillBitmap;                 // snapshot drawn under the finger
    /**
     * Reused for every capture: each capture points it at the new fillBitmap with setBitmap before
     * drawing the slice into it.
     */
    private Canvas snapshotCanvas = new Canvas();
    /**
     * Only makeRange hands this object out, so each makeRange call overwrites the range returned
     * by the call before it.
     */
    private CellRange4 scratchRange = new CellRange4();

    // Hit-test result for the two-finger press
    private CellLayoutState selectionHit = new CellLayoutState();

    // ── UI gesture feedback ──────────────────────────────────────────────
    private int popupX = -1;
    private int popupY = -1;
    private int edgeCoord = 0;                     // live fill-edge coordinate while sizing (px)
    private int startEdge = 0;                     // anchor coordinate on the sizing axis (px)
    private int spareCoord = 0;                    // unused
    private int pressX2 = 0;                 // last two-finger x
    private int pressY2 = 0;                 // last two-finger y
    /**
     * Only 0 and 2 are ever assigned, and every test is "!= 2", so any value other than 2 is
     * treated as the vertical axis.
     */
    private int orientation = 0;               // 0=vertical, 2=horizontal
    /**
     * Created on the first hint by showHintText or showHintResource. validateFill and runGuarded
     * call setText on it without a null check, so they rely on a hint having been shown earlier in
     * the gesture.
     */
    private Toast hintToast;                 // hint / count toast

    // ── Deferred fill operations (passed to runGuarded) ─────────────────
    private Runnable fillUpAction = new Runnable() {
        @Override
        public final void run() {
            Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
            sheet.getEditor().insertRowsChecked(sheet.getSelectedRange().topLeft.row, Math.abs(fillDelta));
        }
    };
    /**
     * Used for a positive horizontal delta: inserts |fillDelta| columns starting at the
     * selection's left column.
     */
    private Runnable fillLeftAction = new Runnable() {
        @Override
        public final void run() {
            Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
            sheet.getEditor().insertColumnsChecked(sheet.getSelectedRange().topLeft.column, Math.abs(fillDelta));
        }
    };
    /**
     * Used for a negative vertical delta. Because fillDelta is negative, the start row lies above
     * the selection: with the top row at 10 and a delta of -3, rows 7, 8 and 9 are deleted.
     */
    private Runnable fillDownAction = new Runnable() {
        @Override
        public final void run() {
            Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
            sheet.getEditor().deleteRowsChecked(sheet.getSelectedRange().topLeft.row + fillDelta, Math.abs(fillDelta));
        }
    };
    /**
     * Column version of fillDownAction: with the left column at 4 and a delta of -2, columns 2 and
     * 3 are deleted.
     */
    private Runnable fillRightAction = new Runnable() {
        @Override
        public final void run() {
            Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
            sheet.getEditor().deleteColumnsChecked(sheet.getSelectedRange().topLeft.column + fillDelta, Math.abs(fillDelta));
        }
    };

    public AutoFillGestureHandler(SheetViewLayers el) { super(el); }

    /**
     * Place the hint toast near the pointer, moving it only when the pointer
     * has left its band, and show it after 50 ms.
     *
     * @param x raw pointer x (screen pixels)
     * @param y raw pointer y (screen pixels)
     */
    private void positionHint(float x, float y) {
        // Truncates the raw pointer position to whole pixels. The screen location read into loc is
        // not used by the placement below.
        int ix = (int) x;
        int iy = (int) y;
        int[] loc = new int[2];
        SpreadsheetToolbarManager.gridBaseView.getLocationOnScreen(loc);

        // Vertical axis: the toast keeps its place while the pointer y stays between popupY+100
        // and popupY+200. For example, a first hint at y=500 sets popupY to 400; the pointer can
        // then move between 500 and 600 without moving the toast. At y=610 the toast moves to 510,
        // and at y=490 it moves to 290.
        if (orientation != 2) {
            boolean move = false;
            if (popupX == -1 && popupY == -1) {
                popupX = ix;
                popupY = iy - 100;
                move = true;
            } else if (popupY + 100 > iy) {
                popupY = iy - 100 - 100;
                hintToast.cancel();
                move = true;
            } else if (popupY + 100 + 100 < iy) {
                popupY = iy - 100;
                hintToast.cancel();
                move = true;
            }
            if (move) hintToast.setGravity(Gravity.TOP | Gravity.LEFT, popupX, popupY);
        } else {
            boolean move = false;
            if (popupX == -1 && popupY == -1) {
                popupX = ix;
                popupY = iy - 150;
                move = true;
            } else if (popupX + 150 > ix) {
                popupX = ix - 150 - 150;
                hintToast.cancel();
                move = true;
            } else if (popupX + 150 + 150 < ix) {
                popupX = ix - 150;
                hintToast.cancel();
                move = true;
            }
            if (move) hintToast.setGravity(Gravity.TOP | Gravity.LEFT, popupX, popupY);
        }

        // The show is posted 50 ms later on the grid view instead of being made at once, so it
        // comes after any cancel made above.
        SpreadsheetToolbarManager.gridSurfaceView.postDelayed(new Runnable() {
            @Override
            public final void run() {
                hintToast.show();
            }
        }, 50L);
    }

    /**
     * Paint a range as a white rectangle with its grid lines.
     * Hidden columns/rows with zero size do not move the line cursor.
     *
     * @param canvas Canvas to draw into.
     * @param range  Range (sheet coords) to paint.
     * @param paint  Paint to use; it is reset first.
     */
    private void drawRangeGrid(Canvas canvas, CellRange range, Paint paint) {
        // Edges of the range in sheet pixels: the right and bottom edges are the start of the last
        // column or row plus its size.
        SheetLayout sh = owner.sheetView;
        int s_left = sh.getColumnLeft(range.startColumn);
        int s_right = sh.getColumnLeft(range.endColumn) + sh.columnWidth(range.endColumn);
        int s_top = sh.getRowTop(range.startRow);
        int s_bottom = sh.getRowTop(range.endRow) + sh.rowHeight(range.endRow);

        // The clip and the white fill reach 3 px past the range on every side, so the outermost
        // grid lines are drawn whole and the snapshot underneath does not show at the edges.
        int pad = 3;
        canvas.save();
        canvas.clipRect(s_left - pad, s_top - pad, s_right + pad, s_bottom + pad);

        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRect(s_left - pad, s_top - pad, s_right + pad, s_bottom + pad, paint);

        // setGridStroke sets up the paint for grid lines after the white fill; the bounds are read
        // again for the line passes.
        sh.paintStyle.setGridStroke(paint);
        s_top = sh.getRowTop(range.startRow);
        s_bottom = sh.getRowTop(range.endRow) + sh.rowHeight(range.endRow);
        int cur = sh.getColumnLeft(range.startColumn);
        // Draws endColumn - startColumn + 2 vertical lines, one at each column's left edge plus
        // one at the range's right edge. A zero-width (hidden) column adds nothing to the
        // position, so its line falls on the previous one.
        for (int c = range.startColumn; c <= range.endColumn + 1; c++) {
            canvas.drawLine(cur, s_top, cur, s_bottom, paint);
            int w = sh.columnWidth(c);
            if (w > 0) cur += w;
        }

        s_left = sh.getColumnLeft(range.startColumn);
        s_right = sh.getColumnLeft(range.endColumn) + sh.columnWidth(range.endColumn);
        cur = sh.getRowTop(range.startRow);
        // Horizontal lines, with the same rule: a hidden row of height zero does not move the
        // position.
        for (int r = range.startRow; r <= range.endRow + 1; r++) {
            canvas.drawLine(s_left, cur, s_right, cur, paint);
            int h = sh.rowHeight(r);
            if (h > 0) cur += h;
        }
        canvas.restore();
    }

    /** Move the active selection to the given cell, snapping to any covering merge. */
    private void selectCell(Position cell) {
        SheetLayout sh = owner.sheetView;
        CellRange4 targetRange = new CellRange4();
        // Gives the merged area covering the cell, or null when the cell is not merged. If it is
        // merged, the whole merge becomes the selection so a drag never starts inside part of a
        // merge.
        CellRange4 merge = sh.sheetModel.getRangeAt(cell.row, cell.column);
        if (merge != null) {
            targetRange.set(merge.topLeft.row, merge.topLeft.column,
                    merge.bottomRight.row, merge.bottomRight.column);
        } else {
            targetRange.set(cell.row, cell.column, cell.row, cell.column);
        }
        // The cell is passed as the active cell inside the range. The header view's anchor is
        // cleared and its last position is set to the range's top-left corner, so header state
        // matches the new selection before the redraw.
        sh.sheetModel.applyToRange(targetRange, cell.row, cell.column);
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().resetAnchor();
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().setLastPosition(targetRange.topLeft.row, targetRange.topLeft.column);
        EventBridge.getInstance().refresh();
    }

    /** Show / create the hint toast with a plain string. */
    private void showHintText(String text, float x, float y) {
        // The toast is made once and then reused with new text. This lets positionHint compare new
        // pointer positions against the place where the same toast was last put.
        if (hintToast == null) {
            hintToast = Toast.makeText(SpreadsheetToolbarManager.gridSurfaceView.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            hintToast.setText(text);
        }
        positionHint(x, y);
    }

    /**
     * Pass the range affected by the current delta and axis to the auto
     * filter, show a toast for any result other than VALID, then reset the
     * gesture state.
     */
    private void validateFill() {
        // Reads the selection now, after the drag, so the ranges below start at its current
        // top-left corner.
        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
        CellRange4 active = sheet.getSelectedRange();
        ChangeValidator.ValidationResult check = null;

        // A zero delta skips all checks and only resets the state.
        if (fillDelta != 0) {
            if (orientation != 2) {
                // Positive vertical delta: the range covers fillDelta rows starting at the top
                // row, across the selection's columns. With the top row at 10, columns 2 to 5 and
                // a delta of 3, the range is rows 10 to 12 by columns 2 to 5, and it goes to
                // insertRowsAt.
                if (fillDelta > 0) {
                    CellRange4 extend = makeRange(
                            active.topLeft.row, active.topLeft.column,
                            active.topLeft.row + fillDelta - 1, active.bottomRight.column);
                    check = owner.sheetView.sheetModel.getWrappedSheet().getEditor().insertRowsAt(extend);
                } else if (fillDelta < 0) {
                    CellRange4 extend = makeRange(
                            active.topLeft.row + fillDelta, active.topLeft.column,
                            active.topLeft.row - 1, active.bottomRight.column);
                    check = owner.sheetView.sheetModel.getWrappedSheet().getEditor().deleteRowsAt(extend);
                }
            } else {
                // Horizontal axis: the same two cases with columns, running from the left column
                // across the selection's rows.
                if (fillDelta > 0) {
                    CellRange4 extend = makeRange(
                            active.topLeft.row, active.topLeft.column,
                            active.bottomRight.row, active.topLeft.column + fillDelta - 1);
                    check = owner.sheetView.sheetModel.getWrappedSheet().getEditor().insertColumnsAt(extend);
                } else if (fillDelta < 0) {
                    CellRange4 extend = makeRange(
                            active.topLeft.row, active.topLeft.column + fillDelta,
                            active.bottomRight.row, active.topLeft.column - 1);
                    check = owner.sheetView.sheetModel.getWrappedSheet().getEditor().deleteColumnsAt(extend);
                }
            }

            // No toast is shown when the editor returns null or VALID. A result not listed here
            // still shows the toast, with whatever text it already held.
            if (check != null && check != ChangeValidator.ValidationResult.VALID) {
                if (check == ChangeValidator.ValidationResult.ERROR_ARRAY_FORMULA) {
                    hintToast.setText(R.string.validation_failure_array_formula);
                } else if (check == ChangeValidator.ValidationResult.ERROR_DATA_OVERFLOW) {
                    hintToast.setText(R.string.validation_failure_data_overflow);
                } else if (check == ChangeValidator.ValidationResult.ERROR_MERGED_RANGE) {
                    hintToast.setText(R.string.validation_failure_merged);
                } else if (check == ChangeValidator.ValidationResult.ERROR_PROT_SHEET) {
                    hintToast.setText(R.string.operation_not_allowed);
                }
                hintToast.show();
            }
        }
        // Runs after every outcome, refused or accepted, so the preview and the snapshot are
        // removed in every case.
        resetFillState();
    }

    /**
     * Run the fill operation for the current delta and axis through
     * {@link #runGuarded}, then reset the gesture state.
     */
    private void applyFill() {
        // The sign of fillDelta and the axis choose one of the four Runnables. A zero delta runs
        // none of them.
        if (fillDelta != 0) {
            if (orientation != 2) {
                if (fillDelta > 0) {
                    runGuarded(fillUpAction);
                } else if (fillDelta < 0) {
                    runGuarded(fillDownAction);
                }
            } else {
                if (fillDelta > 0) {
                    runGuarded(fillLeftAction);
                } else if (fillDelta < 0) {
                    runGuarded(fillRightAction);
                }
            }
        }
        // The Runnables read fillDelta when they run, so they must run before any later code
        // changes it. resetFillState itself leaves fillDelta unchanged.
        resetFillState();
    }

    /**
     * Reset the gesture state, show layer 0 again and release the snapshot
     * bitmap.
     */
    private void resetFillState() {
        // Brings back layer 0, which resetFillDelta hid when the drag started.
        owner.setLayerVisible(0, true);
        // recycle frees the pixel memory at once. The field is then cleared, so both draw methods
        // stop drawing the bitmap.
        if (fillBitmap != null) {
            fillBitmap.recycle();
            fillBitmap = null;
        }
        // Returns to the vertical axis, clears the toast anchor to the -1 sentinel and sets the
        // drag and snapshot coordinates to -1. This method does not clear fillDelta, isFilling or
        // isSizing; the callers do that.
        orientation = 0;
        popupY = -1;
        popupX = -1;
        startY = -1;
        startX = -1;
        bitmapX = -1;
        bitmapY = -1;
        snapshotExtent = -1;
        EventBridge.getInstance().refresh();
    }

    /** True in mode 0 with neither overlay nor editor shown. */
    private boolean canFill() {
        // Checked by the two-finger handlers and onPointerDown. The one-finger long press runs its
        // own checks instead.
        return SpreadsheetToolbarManager.getInstance().getMode() == 0
                && !owner.isOverlayShown()
                && !owner.isEditorShown();
    }

    /**
     * Capture the grid from the active range's top-left corner to the pane
     * edge as an RGB_565 bitmap on white.  Across the drag axis the snapshot
     * is limited to the active range.  Sets bitmapX / bitmapY /
     * snapshotExtent.
     *
     * @return Snapshot bitmap, or null if it could not be created.
     */
    private Bitmap captureDragSnapshot() {
        // s_left and s_top are the selection's top-left corner in sheet pixels. The classification
        // below turns them into view pixels inside the drawing cache.
        SheetLayout sh = owner.sheetView;
        CellRange4 active = sh.sheetModel.getWrappedSheet().getSelectedRange();
        int s_left = sh.getColumnLeft(active.topLeft.column);
        int s_top = sh.getRowTop(active.topLeft.row);

        Bitmap src = SpreadsheetToolbarManager.gridSurfaceView.engine.cacheRenderer.getDrawingCache();
        int vBottom = bottomBound();
        int vRight = rightBound();
        PaneArea area = classifyColumnArea(s_left);
        int v_left;
        // If the corner lies inside pane 3 or inside pane 2, it is mapped through hitMapper. If it
        // lies left of every pane, the bitmap starts at the header edge; in the gap before pane 3,
        // at pane 3's screen origin; past pane 3, at the right bound, which gives a zero-width
        // slice.
        if (area == PaneArea.BOTTOM_AREA || area == PaneArea.TOP_AREA) {
            v_left = owner.hitMapper.mapXToSheet(s_left);
        } else if (area == PaneArea.TOP) {
            v_left = owner.sheetView.getHeaderWidth();
        } else if (area == PaneArea.BETWEEN) {
            v_left = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes[3].screenOrigin.x;
        } else if (area == PaneArea.BOTTOM) {
            v_left = vRight;
        } else {
            v_left = 0;
        }

        // Same mapping for the top edge, using the row classification and the header height.
        area = classifyRowArea(s_top);
        int v_top;
        if (area == PaneArea.BOTTOM_AREA || area == PaneArea.TOP_AREA) {
            v_top = owner.hitMapper.mapYToSheet(s_top);
        } else if (area == PaneArea.TOP) {
            v_top = owner.sheetView.getHeaderHeight();
        } else if (area == PaneArea.BETWEEN) {
            v_top = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes[3].screenOrigin.y;
        } else if (area == PaneArea.BOTTOM) {
            v_top = vBottom;
        } else {
            v_top = 0;
        }
        // bitmapX and bitmapY are the bitmap's origin in view pixels. onLongPressGesture subtracts
        // the press point from them to get the offsets that keep the bitmap under the finger.
        bitmapX = v_left;
        bitmapY = v_top;

        Bitmap snapshot = null;
        try {
            if (orientation != 2) {
                // Vertical axis: the width is limited to the selection's columns. For example,
                // with v_left at 100, the mapped right edge at 260 and vRight at 400, the extent
                // is 160 and the slice is min(160, 300) = 160 px wide.
                int sheetRight = owner.hitMapper.mapXToSheet(sh.getColumnLeft(active.bottomRight.column) + sh.columnWidth(active.bottomRight.column));
                snapshotExtent = sheetRight - v_left;
                // A right edge at or before v_left (the range lies left of the visible part) gives
                // Integer.MAX_VALUE, so Math.min falls back to the pane width vRight - v_left.
                if (snapshotExtent <= 0) snapshotExtent = Integer.MAX_VALUE;
                Bitmap slice = Bitmap.createBitmap(src, v_left, v_top,
                        Math.min(snapshotExtent, vRight - v_left),
                        vBottom - v_top);
                // The bitmap is vBottom tall, v_top more than the slice. It is filled with white
                // and the slice is drawn at its top, so its bottom v_top pixels stay white.
                fillBitmap = Bitmap.createBitmap(slice.getWidth(), vBottom, Bitmap.Config.RGB_565);
                fillBitmap.eraseColor(Color.WHITE);
                snapshotCanvas.setBitmap(fillBitmap);
                snapshotCanvas.drawBitmap(slice, 0f, 0f, null);
                snapshot = fillBitmap;
            } else {
                // Horizontal axis: the height is limited to the selection's rows in the same way,
                // and the width becomes vRight, so the right v_left pixels stay white.
                int sheetBottom = owner.hitMapper.mapYToSheet(sh.getRowTop(active.bottomRight.row) + sh.rowHeight(active.bottomRight.row));
                snapshotExtent = sheetBottom - v_top;
                if (snapshotExtent <= 0) snapshotExtent = Integer.MAX_VALUE;
                Bitmap slice = Bitmap.createBitmap(src, v_left, v_top,
                        vRight - v_left,
                        Math.min(snapshotExtent, vBottom - v_top));
                fillBitmap = Bitmap.createBitmap(vRight, slice.getHeight(), Bitmap.Config.RGB_565);
                fillBitmap.eraseColor(Color.WHITE);
                snapshotCanvas.setBitmap(fillBitmap);
                snapshotCanvas.drawBitmap(slice, 0f, 0f, null);
                snapshot = fillBitmap;
            }
        } catch (IllegalArgumentException ignored) {
        } catch (OutOfMemoryError ignored) {
        }

        return snapshot;
    }

    /**
     * Two-finger variant of {@link #captureDragSnapshot}: captures the grid
     * from the active range's leading edge to the pane edge, spanning the
     * whole pane across the drag axis.  Sets edgeCoord / startEdge and the
     * offsets as a side-effect.
     *
     * @return Fresh snapshot bitmap or null.
     */
    private Bitmap captureAxisSnapshot() {
        SheetLayout sh = owner.sheetView;
        CellRange4 active = sh.sheetModel.getWrappedSheet().getSelectedRange();
        int inset = 2;
        // Two-finger snapshots start 2 px inside the grid origin across the drag axis, so they
        // span the whole pane instead of just the selection.
        int s_left = owner.origin.x + inset;
        int s_top = owner.origin.y + inset;

        Bitmap src = SpreadsheetToolbarManager.gridSurfaceView.engine.cacheRenderer.getDrawingCache();
        int vBottom = bottomBound();
        int vRight = rightBound();

        Bitmap snapshot = null;
        try {
            if (orientation != 2) {
                // startEdge and edgeCoord both begin at the selection's top in sheet pixels.
                // onPointerMove then moves edgeCoord by each finger step and compares it with
                // startEdge to decide whether the axis may switch.
                startEdge = sh.getRowTop(active.topLeft.row);
                edgeCoord = startEdge;
                int v_top;
                PaneArea area = classifyRowArea(edgeCoord);
                if (area == PaneArea.BOTTOM_AREA || area == PaneArea.TOP_AREA) {
                    v_top = owner.hitMapper.mapYToSheet(edgeCoord);
                } else if (area == PaneArea.TOP) {
                    v_top = owner.sheetView.getHeaderHeight();
                } else if (area == PaneArea.BETWEEN) {
                    v_top = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes[3].screenOrigin.y;
                } else if (area == PaneArea.BOTTOM) {
                    v_top = vBottom;
                } else {
                    v_top = 0;
                }
                bitmapY = v_top;
                // pressY2 must already hold the press point (onLongPressTimeout sets it before
                // calling this). The bitmap top then keeps the same distance from the finger
                // during the drag.
                offsetY = v_top - pressY2;
                // Distance from the selection's top to the finger in sheet pixels. The two-finger
                // move handler moves edgeCoord by finger steps and does not read this value.
                anchorDy = owner.hitMapper.mapYInArea(pressY2) - edgeCoord;

                // The slice runs from just inside the grid's left edge to vRight and from v_top
                // down to vBottom. The bitmap is vBottom tall, so its lower v_top pixels stay
                // white, as in captureDragSnapshot.
                Bitmap slice = Bitmap.createBitmap(src, s_left, v_top, vRight - s_left, vBottom - v_top);
                fillBitmap = Bitmap.createBitmap(slice.getWidth(), vBottom, Bitmap.Config.RGB_565);
                fillBitmap.eraseColor(Color.WHITE);
                snapshotCanvas.setBitmap(fillBitmap);
                snapshotCanvas.drawBitmap(slice, 0f, 0f, null);
                snapshot = fillBitmap;
            } else {
                // Horizontal axis: the column version of the vertical case, starting at the
                // selection's left edge and spanning the pane's full height from s_top.
                startEdge = sh.getColumnLeft(active.topLeft.column);
                edgeCoord = startEdge;
                int v_left;
                PaneArea area = classifyColumnArea(edgeCoord);
                if (area == PaneArea.BOTTOM_AREA || area == PaneArea.TOP_AREA) {
                    v_left = owner.hitMapper.mapXToSheet(edgeCoord);
                } else if (area == PaneArea.TOP) {
                    v_left = owner.sheetView.getHeaderWidth();
                } else if (area == PaneArea.BETWEEN) {
                    v_left = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes[3].screenOrigin.x;
                } else if (area == PaneArea.BOTTOM) {
                    v_left = vRight;
                } else {
                    v_left = 0;
                }
                bitmapX = v_left;
                offsetX = v_left - pressX2;
                anchorDx = owner.hitMapper.mapXInArea(pressX2) - edgeCoord;

                Bitmap slice = Bitmap.createBitmap(src, v_left, s_top, vRight - v_left, vBottom - s_top);
                fillBitmap = Bitmap.createBitmap(vRight, slice.getHeight(), Bitmap.Config.RGB_565);
                fillBitmap.eraseColor(Color.WHITE);
                snapshotCanvas.setBitmap(fillBitmap);
                snapshotCanvas.drawBitmap(slice, 0f, 0f, null);
                snapshot = fillBitmap;
            }
        } catch (IllegalArgumentException ignored) {
        } catch (OutOfMemoryError ignored) {
        }
        return snapshot;
    }

    /** Right edge of the visible cells of the current pane in view coords. */
    private int rightBound() {
        SheetLayout sh = owner.sheetView;
        ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange r = pane.screenInfo;
        int sx = r.startColumn;
        // Starts at the screen x of the first visible column and adds the widths of columns that
        // are not hidden. The result is the right edge of the last visible column, kept no smaller
        // than the pane origin, or sh.minRowExtent when the columns reach or pass it.
        int edge = sh.getScreenX(sx);
        int vMax = sh.minRowExtent;
        while (edge <= vMax) {
            if (sx <= r.endColumn) {
                int w = sh.columnWidth(sx);
                if (w <= 0) { sx++; continue; }
                edge += w;
                sx++;
            } else if (edge < vMax) {
                return edge > pane.screenOrigin.x ? edge : pane.screenOrigin.x;
            } else {
                return vMax;
            }
        }
        return vMax;
    }

    /** Bottom edge of the visible cells of the current pane in view coords. */
    private int bottomBound() {
        SheetLayout sh = owner.sheetView;
        ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange r = pane.screenInfo;
        int sy = r.startRow;
        // Row version of rightBound: row heights are added from the first visible row up to the
        // last visible row, or up to sh.minColumnExtent.
        int edge = sh.getScreenY(sy);
        int vMax = sh.minColumnExtent;
        while (edge <= vMax) {
            if (sy <= r.endRow) {
                int h = sh.rowHeight(sy);
                if (h <= 0) { sy++; continue; }
                edge += h;
                sy++;
            } else if (edge < vMax) {
                return edge > pane.screenOrigin.y ? edge : pane.screenOrigin.y;
            } else {
                return vMax;
            }
        }
        return vMax;
    }

    /** Hide layer 0 and reset the fill delta. */
    private void resetFillDelta() {
        // Layer 0 stays hidden for the whole drag and resetFillState shows it again. The delta
        // starts at zero, so the first preview shows no change.
        owner.setLayerVisible(0, false);
        fillDelta = 0;
    }

    /**
     * Check whether the rows above the active range's top that a negative
     * delta covers may be edited.
     */
    private boolean canFillRows() {
        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
        CellRange4 active = sheet.getSelectedRange();
        // Meant for a negative delta; the callers only call it when fillDelta < 0. A top row of 10
        // and a delta of -3 check rows 7 to 9.
        int row = active.topLeft.row - Math.abs(fillDelta);
        // The range covers all columns 0 to 255; 255 is the last column index, the same limit
        // drawContent uses when it clamps.
        CellRange4 target = new CellRange4(row, 0, active.topLeft.row - 1, 255);
        return ProtectionDialogHelper.canEditRange(true, target);
    }

    /**
     * Check whether the columns left of the active range's left edge that a
     * negative delta covers may be edited.
     */
    private boolean canFillColumns() {
        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
        CellRange4 active = sheet.getSelectedRange();
        int col = active.topLeft.column - Math.abs(fillDelta);
        // All rows 0 to 65535, the last row index used by the clamps in drawContent. The false
        // argument marks a column check where canFillRows passes true.
        CellRange4 target = new CellRange4(0, col, 65535, active.topLeft.column - 1);
        return ProtectionDialogHelper.canEditRange(false, target);
    }

    private void showHintResource(int resId, float x, float y) {
        if (hintToast == null) {
            hintToast = Toast.makeText(SpreadsheetToolbarManager.gridSurfaceView.getContext(), resId, Toast.LENGTH_SHORT);
        } else {
            hintToast.setText(resId);
        }
        positionHint(x, y);
    }

    /**
     * Translate a view-coord press point to a {@link Position}, or null
     * when the point is past the extent of the sheet.
     */
    private Position hitTestCell(int viewX, int viewY) {
        // findCellAt fills the point taken from CellPointMapper. A point past the total width or
        // height of the sheet means the press is beyond the last column or row, so null is
        // returned and the callers drop the gesture.
        Point cellPt = CellPointMapper.obtainPoint(0, 0);
        owner.hitMapper.findCellAt(viewX, viewY, cellPt);
        if (cellPt.x > owner.sheetView.getTotalColumnWidth() + owner.origin.x
                || cellPt.y > owner.sheetView.getTotalRowHeight() + owner.origin.y) {
            return null;
        }
        // columnAt and rowAt take offsets from the grid origin, so the origin is taken off first.
        int col = owner.sheetView.columnAt(cellPt.x - owner.origin.x);
        int row = owner.sheetView.rowAt(cellPt.y - owner.origin.y);
        return new Position(row, col);
    }

    /**
     * Where a coordinate lies against the panes, as set by the classify methods: BOTTOM_AREA is
     * inside pane 3, BOTTOM is past it, TOP_AREA is inside the frozen pane (pane 2 for columns,
     * pane 0 for rows), TOP is before that pane, and BETWEEN is the gap after it and before pane
     * 3, or before pane 3 when there is no frozen pane.
     */
    private enum PaneArea {
        TOP,
        TOP_AREA,
        BETWEEN,
        BOTTOM_AREA,
        BOTTOM
    }

    /**
     * Classify a column-axis coordinate against the bounds of panes 3 and 2.
     */
    private static PaneArea classifyColumnArea(int x) {
        ViewPanes.Pane[] panes = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes;
        PaneArea area = PaneArea.BOTTOM_AREA;
        // The start is BOTTOM_AREA, which covers x from pane 3's left to its right edge, ends
        // included. Smaller x gives BETWEEN and larger x gives BOTTOM.
        if (panes[3].currentRect.left - x > 0) {
            area = PaneArea.BETWEEN;
        } else if (panes[3].currentRect.right - x < 0) {
            area = PaneArea.BOTTOM;
        }
        // Only a BETWEEN result is refined, and only when pane 2 exists and is not empty. Without
        // a frozen pane, anything before pane 3 stays BETWEEN.
        if (panes[2] != null && !panes[2].currentRect.isEmpty()) {
            if (area == PaneArea.BETWEEN) {
                if (panes[2].currentRect.left > x) {
                    area = PaneArea.TOP;
                } else if (panes[2].currentRect.right < x) {
                    area = PaneArea.BETWEEN;
                } else {
                    area = PaneArea.TOP_AREA;
                }
            }
        }
        return area;
    }

    /**
     * Row-axis equivalent of {@link #classifyColumnArea(int)}, using panes
     * 3 and 0.
     */
    private static PaneArea classifyRowArea(int y) {
        ViewPanes.Pane[] panes = SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes;
        PaneArea area = PaneArea.BOTTOM_AREA;
        if (panes[3].currentRect.top - y > 0) {
            area = PaneArea.BETWEEN;
        } else if (panes[3].currentRect.bottom - y < 0) {
            area = PaneArea.BOTTOM;
        }
        // Same refinement against pane 0 for rows.
        if (panes[0] != null && !panes[0].currentRect.isEmpty()) {
            if (area == PaneArea.BETWEEN) {
                if (panes[0].currentRect.top > y) {
                    area = PaneArea.TOP;
                } else if (panes[0].currentRect.bottom < y) {
                    area = PaneArea.BETWEEN;
                } else {
                    area = PaneArea.TOP_AREA;
                }
            }
        }
        return area;
    }

    /**
     * Switch the drag axis and clear the toast anchor so the hint is
     * placed anew.
     */
    private void setDragOrientation(int axis) {
        // Clearing the anchor makes positionHint place the toast anew for the new axis, since the
        // band it checks differs between axes.
        popupY = -1;
        popupX = -1;
        orientation = axis;
    }

    /**
     * Run a sheet fill op inside try/catch, mapping the four known
     * exception types to messages shown in the toast.
     */
    private void runGuarded(Runnable op) {
        // ok is set only when op.run returns normally. Any of the four caught exception types
        // leaves it false and shows the toast with the matching text; other exceptions pass
        // through to the caller.
        boolean ok = false;
        try {
            op.run();
            ok = true;
        } catch (CellRefException e) {
            hintToast.setText(R.string.validation_failure_array_formula);
        } catch (FormulaParseException e) {
            hintToast.setText(R.string.validation_failure_data_overflow);
        } catch (PivotException e) {
            hintToast.setText(R.string.validation_failure_merged);
        } catch (ImportException e) {
            hintToast.setText(R.string.operation_not_allowed);
        }
        if (!ok) {
            hintToast.show();
        }
    }

    // ── Shared scratch CellRange4 ───────────────────────────────────────
    private CellRange4 makeRange(int r1, int c1, int r2, int c2) {
        // Overwrites and returns the one shared object, so a caller must use the result before
        // calling makeRange again.
        scratchRange.set(r1, c1, r2, c2);
        return scratchRange;
    }

    /**
     * Paint the preview onto the grid layer: the grid of the range covered
     * by the drag and a tinted rectangle over the part that is added
     * (fill style) or removed (unfill style).  For the single-finger drag
     * the preview spans the active range; for the two-finger drag it spans
     * the visible range across the drag axis.
     */
    @Override
    public final boolean drawContent(Canvas canvas, Paint paint, CellRange viewRange, SheetLayout sheet) {
        if (isFilling) {
            // bx, by, fx and fy are worked out here, but the painting below uses only the
            // selection's bounds and fillDelta.
            int bx = owner.hitMapper.mapXInArea(downX);
            int by = owner.hitMapper.mapYInArea(downY);
            if (fillBitmap != null) {
                int fx = bx + offsetX;
                int fy = by + offsetY;
                if (fx < owner.origin.x) fx = owner.origin.x;
                if (fy < owner.origin.y) fy = owner.origin.y;

                CellRange4 active = sheet.sheetModel.getWrappedSheet().getSelectedRange();
                int left = sheet.getColumnLeft(active.topLeft.column);
                int top = sheet.getRowTop(active.topLeft.row);
                int right = sheet.getColumnLeft(active.bottomRight.column) + sheet.columnWidth(active.bottomRight.column);
                int bottom = sheet.getRowTop(active.bottomRight.row) + sheet.rowHeight(active.bottomRight.row);

                if (orientation != 2) {
                    // One-finger vertical axis: the target row is the selection's top row plus the
                    // delta, clamped to the last row 65535. With the top row at 10 and a delta of
                    // 3, the grid covers rows 10 to 13, and the red rectangle runs from the top of
                    // row 10 to the top of row 13, which covers rows 10 to 12.
                    int targetRow = active.topLeft.row + fillDelta;
                    if (fillDelta > 0) {
                        if (targetRow >= 65536) targetRow = 65535;
                        int targetTop = sheet.getRowTop(targetRow);
                        drawRangeGrid(canvas, new CellRange(active.topLeft.row, targetRow, active.topLeft.column, active.bottomRight.column), paint);
                        sheet.paintStyle.setFadedRedFill(paint);
                        canvas.drawRect(new Rect(left, top, right, targetTop), paint);
                    } else if (fillDelta < 0) {
                        if (targetRow < 0) targetRow = 0;
                        int targetTop = sheet.getRowTop(targetRow);
                        sheet.paintStyle.setFadedOrangeFill(paint);
                        canvas.drawRect(new Rect(left, targetTop, right, top), paint);
                    } else {
                        drawRangeGrid(canvas, new CellRange(active.topLeft.row, active.topLeft.row, active.topLeft.column, active.bottomRight.column), paint);
                    }
                } else {
                    // Horizontal axis: the same three cases on columns, with 255 as the clamp,
                    // spanning the selection's rows.
                    int targetCol = active.topLeft.column + fillDelta;
                    if (fillDelta > 0) {
                        if (targetCol >= 256) targetCol = 255;
                        int targetLeft = sheet.getColumnLeft(targetCol);
                        drawRangeGrid(canvas, new CellRange(active.topLeft.row, active.bottomRight.row, active.topLeft.column, targetCol), paint);
                        sheet.paintStyle.setFadedRedFill(paint);
                        canvas.drawRect(new Rect(left, top, targetLeft, bottom), paint);
                    } else if (fillDelta < 0) {
                        if (targetCol < 0) targetCol = 0;
                        int targetLeft = sheet.getColumnLeft(targetCol);
                        sheet.paintStyle.setFadedOrangeFill(paint);
                        canvas.drawRect(new Rect(targetLeft, top, left, bottom), paint);
                    } else {
                        drawRangeGrid(canvas, new CellRange(active.topLeft.row, active.bottomRight.row, active.topLeft.column, active.topLeft.column), paint);
                    }
                }
            }
        } else if (isSizing && fillBitmap != null) {
            // Two-finger drag: across the drag axis the preview spans the visible range
            // (viewRange), and the tinted rectangle runs from just inside the grid edge to the
            // mapped right bound.
            int inset = 2;
            int s_left = owner.origin.x + inset;
            int s_top = owner.origin.y + inset;
            CellRange4 active = sheet.sheetModel.getWrappedSheet().getSelectedRange();
            if (orientation != 2) {
                int targetRow = active.topLeft.row + fillDelta;
                if (fillDelta > 0) {
                    if (targetRow >= 65536) targetRow = 65535;
                    int top = sheet.getRowTop(active.topLeft.row);
                    int targetTop = sheet.getRowTop(targetRow);
                    drawRangeGrid(canvas, new CellRange(active.topLeft.row, targetRow, viewRange.startColumn, viewRange.endColumn), paint);
                    sheet.paintStyle.setFadedRedFill(paint);
                    canvas.drawRect(new Rect(owner.hitMapper.mapXInArea(s_left), top, owner.hitMapper.mapXInArea(rightBound()), targetTop), paint);
                } else if (fillDelta < 0) {
                    if (targetRow < 0) targetRow = 0;
                    int targetTop = sheet.getRowTop(targetRow);
                    sheet.paintStyle.setFadedOrangeFill(paint);
                    canvas.drawRect(new Rect(owner.hitMapper.mapXInArea(s_left), targetTop, owner.hitMapper.mapXInArea(rightBound()), edgeCoord), paint);
                } else {
                    drawRangeGrid(canvas, new CellRange(active.topLeft.row, targetRow, viewRange.startColumn, viewRange.endColumn), paint);
                }
            } else {
                int targetCol = active.topLeft.column + fillDelta;
                // Column version of the two-finger cases, spanning the visible rows; the
                // rectangle's vertical extent comes from the mapped s_top and bottomBound.
                if (fillDelta > 0) {
                    if (targetCol >= 256) targetCol = 255;
                    int left = sheet.getColumnLeft(active.topLeft.column);
                    int targetLeft = sheet.getColumnLeft(targetCol);
                    drawRangeGrid(canvas, new CellRange(viewRange.startRow, viewRange.endRow, active.topLeft.column, targetCol), paint);
                    sheet.paintStyle.setFadedRedFill(paint);
                    canvas.drawRect(new Rect(left, owner.hitMapper.mapYInArea(s_top), targetLeft, owner.hitMapper.mapYInArea(bottomBound())), paint);
                } else if (fillDelta < 0) {
                    if (targetCol < 0) targetCol = 0;
                    int targetLeft = sheet.getColumnLeft(targetCol);
                    sheet.paintStyle.setFadedOrangeFill(paint);
                    canvas.drawRect(new Rect(targetLeft, owner.hitMapper.mapYInArea(s_top), edgeCoord, owner.hitMapper.mapYInArea(bottomBound())), paint);
                } else {
                    drawRangeGrid(canvas, new CellRange(viewRange.startRow, viewRange.endRow, active.topLeft.column, targetCol), paint);
                }
            }
        }
        return true;
    }

    /**
     * Draw the snapshot so that it follows the finger along the drag axis:
     * first a blurred shadow offset by 8px, then the bitmap itself.
     */
    public final void drawFillPreview(Canvas canvas, Paint paint) {
        int inset = 2;
        int s_left = owner.origin.x + inset;
        int s_top = owner.origin.y + inset;
        if (isFilling && fillBitmap != null) {
            // The blur filter on the paint makes extractAlpha return a blurred alpha mask of the
            // bitmap. It is drawn with a null paint, before the bitmap, so the bitmap covers it
            // except at the edges.
            paint.setMaskFilter(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL));
            Bitmap blurred = fillBitmap.extractAlpha(paint, null);
            int shadow = 8;
            if (orientation != 2) {
                // No offset array is passed to extractAlpha, so the shadow is moved 8 px up and
                // left to line up with the bitmap. On the vertical axis x stays at bitmapX and y
                // follows the finger (downY + offsetY), but never above the top inset.
                canvas.drawBitmap(blurred, bitmapX - shadow, Math.max(s_top - shadow, downY + offsetY - shadow), null);
                canvas.drawBitmap(fillBitmap, bitmapX, Math.max(s_top, downY + offsetY), null);
            } else {
                // Horizontal axis: y stays at bitmapY and x follows the finger, kept no further
                // left than the left inset.
                canvas.drawBitmap(blurred, Math.max(s_left, downX + offsetX - shadow), bitmapY - shadow, null);
                canvas.drawBitmap(fillBitmap, Math.max(s_left, downX + offsetX), bitmapY, null);
            }
        } else if (isSizing && fillBitmap != null) {
            paint.setMaskFilter(new BlurMaskFilter(8f, BlurMaskFilter.Blur.NORMAL));
            Bitmap blurred = fillBitmap.extractAlpha(paint, null);
            int shadow = 8;
            if (orientation != 2) {
                // Two-finger drag: the bitmap follows the last two-finger position pressX2/pressY2
                // instead of downX/downY, and keeps the grid inset across the drag axis.
                canvas.drawBitmap(blurred, s_left - shadow, Math.max(s_top - shadow, pressY2 + offsetY - shadow), null);
                canvas.drawBitmap(fillBitmap, s_left, Math.max(s_top, pressY2 + offsetY), null);
            } else {
                canvas.drawBitmap(blurred, Math.max(s_left - shadow, pressX2 + offsetX - shadow), s_top - shadow, null);
                canvas.drawBitmap(fillBitmap, Math.max(s_left, pressX2 + offsetX), s_top, null);
            }
        }
    }

    /**
     * Long press — starts the single-finger drag:
     *
     *   1) read-only workbook: post a message and stop.
     *   2) special selection kind, overlay, editor or hidden bottom bar:
     *      ignore.
     *   3) if the pressed cell lies outside the active range, select it.
     *   4) capture the snapshot, seed the drag state, show the hint.
     */
    @Override
    public final boolean onLongPressGesture(MotionEvent event) {
        // A read-only workbook posts its message and refuses the gesture before any state is
        // changed.
        if (owner.sheetView.sheetModel.getWrappedSheet().getWorkbook().isReadOnly()) {
            UiDispatcher.postPair(R.string.workbook_read_only, 1);
            return false;
        }
        // A selection state that carries this style flag refuses the drag; onLongPressTimeout
        // checks the same flag for the two-finger press.
        if (CellStyleFlags.hasFlag2000(owner.selectionState.styleFlags)) {
            return false;
        }
        if (owner.isOverlayShown() || owner.isEditorShown()
                || !SpreadsheetToolbarManager.getInstance().isBottomBarShown()) {
            return false;
        }

        SheetLayout sheet = owner.sheetView;
        CellRange4 active = owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();

        int viewX = (int) event.getX();
        int viewY = (int) event.getY();
        Position cell = hitTestCell(viewX, viewY);
        if (cell == null) {
            return false;
        }

        // A press outside the selection moves the selection to the pressed cell first. A press
        // inside keeps the current range, so the drag then works on the whole range.
        if (!active.containsPosition(cell)) {
            selectCell(cell);
        }

        // The flag must be set before the capture, because drawContent and drawFillPreview start
        // painting as soon as fillBitmap is set. orientation 0 starts the drag on the vertical
        // axis.
        isFilling = true;
        orientation = 0;
        fillBitmap = captureDragSnapshot();
        downX = startX = viewX;
        downY = startY = viewY;

        // These offsets need the bitmapX/bitmapY values that captureDragSnapshot just set, so they
        // come after the capture.
        offsetX = bitmapX - downX;
        offsetY = bitmapY - downY;
        // Distance from the press to the selection's top-left corner in sheet pixels.
        // onSingleFingerMove adds it to the finger position to track where that corner would be.
        anchorDx = sheet.getColumnLeft(active.topLeft.column) - owner.hitMapper.mapXInArea(viewX);
        anchorDy = sheet.getRowTop(active.topLeft.row) - owner.hitMapper.mapYInArea(viewY);

        // The sliding hint appears only while no toast exists yet; later gestures reuse the toast
        // and set its text when the delta changes.
        if (hintToast == null) {
            showHintResource(R.string.fill_by_sliding, event.getRawX(), event.getRawY());
        }
        // Hides layer 0 and starts with a zero delta, then asks for a redraw so the preview
        // appears at once.
        resetFillDelta();
        EventBridge.getInstance().refresh();
        return true;
    }

    /**
     * Ends a running single-finger drag and drops the snapshot reference,
     * if canFill() allows.
     */
    @Override
    public final boolean onPointerDown(MotionEvent event) {
        if (!canFill()) {
            return false;
        }
        // A second finger landing during a one-finger drag ends that drag without running any
        // editor call.
        if (isFilling) {
            isFilling = false;
            resetFillState();
        }
        // resetFillState has already recycled the bitmap if there was one; the field is cleared
        // here in every case that passes canFill.
        fillBitmap = null;
        return true;
    }

    /**
     * Two-finger drag — only active while {@link #isSizing} is set by
     * {@link #onLongPressTimeout}.  Moves the edge by the finger travel,
     * computes the delta, switches the axis (with a new snapshot) when the
     * edge stays near its start and the finger moves across, and updates
     * the toast and the view.
     */
    @Override
    public final boolean onPointerMove(MotionEvent event) {
        if (!canFill() || !isSizing) {
            return false;
        }
        int viewX = (int) event.getX();
        int viewY = (int) event.getY();

        // dx and dy are steps since the previous event, because pressX2/pressY2 are updated to the
        // current point right away.
        int dx = viewX - pressX2;
        int dy = viewY - pressY2;
        pressX2 = viewX;
        pressY2 = viewY;

        CellRange4 active = owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();

        if (orientation != 2) {
            // The edge follows the finger step by step and is never moved above the grid origin.
            edgeCoord += dy;
            if (edgeCoord < owner.origin.y) edgeCoord = owner.origin.y;

            int targetY = edgeCoord;
            int targetRow = owner.sheetView.rowAt(targetY - owner.origin.y);
            int rowH = owner.sheetView.rowHeight(targetRow);
            int rowTop = owner.sheetView.getRowTop(targetRow);

            // Rounds to the nearest row boundary. For example, with origin.y 0, 20 px rows, the
            // top row at 5 and the edge at 132: rowAt gives row 6 with its top at 120. Since 12 >
            // 10, the delta is 6 - 5 + 1 = 2. The second test covers a target row whose top lies
            // below the edge.
            fillDelta = targetRow - active.topLeft.row;
            if (targetY >= rowTop && targetY - rowTop > 0.5f * rowH) {
                fillDelta++;
            } else if (targetY < rowTop && rowTop - targetY > 0.5f * rowH) {
                fillDelta--;
            }

            // At zero delta the axis switches when the edge is still within 50 px of where it
            // started and the last step was more sideways than vertical. The switch captures a new
            // snapshot and hides the count toast.
            if (fillDelta == 0) {
                if (Math.abs(edgeCoord - startEdge) < 50 && Math.abs(dx) > Math.abs(dy)) {
                    setDragOrientation(2);
                    fillBitmap = captureAxisSnapshot();
                }
                if (hintToast != null) hintToast.cancel();
            } else if (fillDelta > 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_fill_down) + ":" + fillDelta,
                        event.getRawX(), event.getRawY());
            } else if (fillDelta < 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_shrink) + ":" + (-fillDelta),
                        event.getRawX(), event.getRawY());
            }
            EventBridge.getInstance().refresh();
        } else {
            // Horizontal axis: the same steps with dx and columns. The switch back to vertical
            // needs the last step to be more vertical than sideways.
            edgeCoord += dx;
            if (edgeCoord < owner.origin.x) edgeCoord = owner.origin.x;

            int targetX = edgeCoord;
            int targetCol = owner.sheetView.columnAt(targetX - owner.origin.x);
            int colW = owner.sheetView.columnWidth(targetCol);
            int colLeft = owner.sheetView.getColumnLeft(targetCol);

            fillDelta = targetCol - active.topLeft.column;
            if (targetX >= colLeft && targetX - colLeft > 0.5f * colW) {
                fillDelta++;
            } else if (targetX < colLeft && colLeft - targetX > 0.5f * colW) {
                fillDelta--;
            }

            if (fillDelta == 0) {
                if (Math.abs(edgeCoord - startEdge) < 50 && Math.abs(dy) > Math.abs(dx)) {
                    setDragOrientation(0);
                    fillBitmap = captureAxisSnapshot();
                }
                if (hintToast != null) hintToast.cancel();
            } else if (fillDelta > 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_fill_down) + ":" + fillDelta,
                        event.getRawX(), event.getRawY());
            } else if (fillDelta < 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_shrink) + ":" + (-fillDelta),
                        event.getRawX(), event.getRawY());
            }
            EventBridge.getInstance().refresh();
        }
        return true;
    }

    /**
     * Two-finger release — checks sheet protection, then runs the fill or
     * shows why it was refused.
     */
    @Override
    public final boolean onPointerUp(MotionEvent event) {
        if (!canFill() || !isSizing) {
            return false;
        }
        // Both flags are cleared first, so later move events are ignored whatever the checks below
        // decide.
        isSizing = false;
        isFilling = false;
        boolean allowed = false;
        if (orientation != 2) {
            // A negative vertical delta needs the rows above to pass canFillRows. A positive one
            // needs an unlocked sheet or insert-rows permission. A zero delta is allowed, but
            // applyFill then runs nothing.
            if (fillDelta >= 0 || canFillRows()) {
                allowed = true;
                if (fillDelta > 0) {
                    SheetProtection pw = owner.sheetView.sheetModel.getWrappedSheet().getSheetProtection();
                    allowed = !pw.locked || pw.hasInsertRows();
                }
            }
        } else if (fillDelta >= 0 || canFillColumns()) {
            allowed = true;
            if (fillDelta > 0) {
                SheetProtection pw = owner.sheetView.sheetModel.getWrappedSheet().getSheetProtection();
                allowed = !pw.locked || pw.hasInsertColumns();
            }
        }
        // A refused release resets the state before showing the message. A positive delta picks
        // the insert message; a zero or negative delta picks the delete message.
        if (!allowed) {
            resetFillState();
            if (fillDelta > 0) {
                showHintResource(R.string.validation_failure_insert_row, event.getRawX(), event.getRawY());
            } else {
                showHintResource(R.string.validation_failure_delete_row, event.getRawX(), event.getRawY());
            }
        } else {
            int sign = fillDelta;
            applyFill();
        }
        return true;
    }

    /**
     * Single-finger release — ends the drag started by onLongPressGesture.
     * On a protected sheet only whole rows or columns may change, and only
     * where protection allows it; otherwise validateFill() runs.
     */
    @Override
    public final boolean onTouchUp(MotionEvent event) {
        if (!isFilling) return false;

        isFilling = false;
        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
        SheetProtection prot = sheet.getSheetProtection();
        CellRange4 active = sheet.getSelectedRange();

        // The release goes ahead if the sheet is unlocked, or if the selection spans all 256
        // columns (whole rows) or all 65536 rows (whole columns).
        if (!prot.locked || active.width() == 256 || active.height() == 65536) {
            // On a locked sheet, a negative delta on whole rows needs canFillRows, and a negative
            // delta on whole columns needs canFillColumns.
            if (fillDelta < 0) {
                if (prot.locked && ((active.width() == 256 && !canFillRows())
                        || (active.height() == 65536 && !canFillColumns()))) {
                    showHintResource(R.string.validation_failure_delete_row, event.getRawX(), event.getRawY());
                    resetFillState();
                    return true;
                }
                validateFill();
                return true;
            } else {
                if (prot.locked && ((active.width() == 256 && !prot.hasInsertRows())
                        || (active.height() == 65536 && !prot.hasInsertColumns()))) {
                    showHintResource(R.string.validation_failure_insert_row, event.getRawX(), event.getRawY());
                    resetFillState();
                    return true;
                }
                validateFill();
                return true;
            }
        } else {
            showHintResource(R.string.cell_layout_merge_error, event.getRawX(), event.getRawY());
            resetFillState();
            return true;
        }
    }

    /**
     * Single-finger move — recomputes fillDelta during the drag.
     * Clamps to surface bounds, snaps to the cell under the finger, measures
     * the delta against the active range and switches the axis once the
     * finger has moved more than 50px across it.
     */
    @Override
    public final boolean onSingleFingerMove(MotionEvent event) {
        // Outside a one-finger drag the event goes to the base layer's handling.
        if (!isFilling) return super.onSingleFingerMove(event);

        int viewX = (int) event.getX();
        int viewY = (int) event.getY();
        int surfW = SpreadsheetToolbarManager.gridSurfaceView.getWidth();
        int surfH = SpreadsheetToolbarManager.gridSurfaceView.getHeight();
        // The finger point is kept inside the surface and no further up or left than the grid
        // origin. downX/downY store it for drawFillPreview.
        if (viewX >= surfW) viewX = surfW - 1;
        if (viewX < owner.origin.x) viewX = owner.origin.x;
        if (viewY >= surfH) viewY = surfH - 1;
        if (viewY < owner.origin.y) viewY = owner.origin.y;

        downX = viewX;
        downY = viewY;

        // Adding the anchor offsets turns the finger position into the position of the selection's
        // top-left corner. For example, a press 30 px below the range top gives anchorDy = -30, so
        // the row is looked up 30 px above the finger.
        Point cellPt = owner.hitMapper.toCellPoint(viewX, viewY);
        cellPt.x += anchorDx;
        cellPt.y += anchorDy;
        if (cellPt.x < owner.origin.x) cellPt.x = owner.origin.x;
        if (cellPt.y < owner.origin.y) cellPt.y = owner.origin.y;

        int targetCol = owner.sheetView.columnAt(cellPt.x - owner.origin.x);
        int targetRow = owner.sheetView.rowAt(cellPt.y - owner.origin.y);
        CellRange4 active = owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();

        if (orientation != 2) {
            int rowH = owner.sheetView.rowHeight(targetRow);
            int rowTop = owner.sheetView.getRowTop(targetRow);

            // Rounds to the nearest row boundary with the same half-row test as onPointerMove,
            // this time on the anchored point.
            fillDelta = targetRow - active.topLeft.row;
            if (cellPt.y >= rowTop && cellPt.y - rowTop > 0.5f * rowH) {
                fillDelta++;
            } else if (cellPt.y < rowTop && rowTop - cellPt.y > 0.5f * rowH) {
                fillDelta--;
            }

            // At zero delta the axis switches once the finger is more than 50 px from where the
            // drag started sideways and has moved more sideways than down. The snapshot is
            // captured again for the new axis.
            if (fillDelta == 0) {
                int dx = Math.abs(viewX - startX);
                int dy = Math.abs(viewY - startY);
                if (dx > 50 && dx > dy) {
                    setDragOrientation(2);
                    fillBitmap = captureDragSnapshot();
                }
                if (hintToast != null) hintToast.cancel();
            } else if (fillDelta > 0) {
                // The toast shows the row count times the selection's width, for example
                // "label:3*4" for 3 rows of a 4-column range.
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_fill_down)
                        + ":" + fillDelta + "*" + active.width(),
                        event.getRawX(), event.getRawY());
            } else if (fillDelta < 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_shrink)
                        + ":" + (-fillDelta) + "*" + active.width(),
                        event.getRawX(), event.getRawY());
            }
        } else {
            // Horizontal axis: the same half-column test. The toast shows the column count times
            // the selection's height, and a vertical move of more than 50 px switches back.
            int colW = owner.sheetView.columnWidth(targetCol);
            int colLeft = owner.sheetView.getColumnLeft(targetCol);

            fillDelta = targetCol - active.topLeft.column;
            if (cellPt.x >= colLeft && cellPt.x - colLeft > 0.5f * colW) {
                fillDelta++;
            } else if (cellPt.x < colLeft && colLeft - cellPt.x > 0.5f * colW) {
                fillDelta--;
            }

            if (fillDelta == 0) {
                int dx = Math.abs(viewX - startX);
                int dy = Math.abs(viewY - startY);
                if (dy > 50 && dy > dx) {
                    setDragOrientation(0);
                    fillBitmap = captureDragSnapshot();
                }
                if (hintToast != null) hintToast.cancel();
            } else if (fillDelta > 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_fill_down)
                        + ":" + fillDelta + "*" + active.height(),
                        event.getRawX(), event.getRawY());
            } else if (fillDelta < 0) {
                showHintText(SpreadsheetToolbarManager.gridSurfaceView.getContext().getResources().getString(R.string.selection_resize_range_shrink)
                        + ":" + (-fillDelta) + "*" + active.height(),
                        event.getRawX(), event.getRawY());
            }
        }

        // One redraw per event, so drawContent and drawFillPreview see the new delta and finger
        // position.
        EventBridge.getInstance().refresh();
        return true;
    }

    /**
     * Two-finger press — starts the two-finger drag.  The axis is
     * horizontal when the fingers are more apart vertically than
     * horizontally; the cell at the top-left of both fingers is selected
     * and captured.
     */
    @Override
    public final boolean onLongPressTimeout(MotionEvent event) {
        if (owner.sheetView.sheetModel.getWrappedSheet().getWorkbook().isReadOnly()) {
            UiDispatcher.postPair(R.string.workbook_read_only, 1);
            return false;
        }
        if (!canFill()) {
            return false;
        }

        // The two fingers span a box, and its top-left corner (the smaller x and the smaller y) is
        // the point used to pick the cell.
        int fx1 = (int) event.getX(0);
        int fx2 = (int) event.getX(1);
        int fy1 = (int) event.getY(0);
        int fy2 = (int) event.getY(1);
        int viewX = Math.min(fx1, fx2);
        int viewY = Math.min(fy1, fy2);

        // getX() without an index reads the first finger. pressX2/pressY2 must be set before
        // captureAxisSnapshot, which works out the offsets from them.
        pressX2 = (int) event.getX();
        pressY2 = (int) event.getY();
        startX = pressX2;
        startY = pressY2;

        // Stacked fingers, and fingers further apart vertically than horizontally, choose the
        // horizontal axis.
        if (fx1 == fx2) {
            orientation = 2;
        } else if (Math.abs(fy1 - fy2) > Math.abs(fx1 - fx2)) {
            orientation = 2;
        }

        // Fills selectionHit for the press point so its style flags can be checked before anything
        // else changes.
        owner.hitTest(viewX, viewY, selectionHit);
        if (CellStyleFlags.hasFlag2000(selectionHit.styleFlags)) {
            return false;
        }

        Position cell = hitTestCell(viewX, viewY);
        if (cell == null) {
            return false;
        }

        // isSizing is set before selectCell and the capture, so the move and release handlers
        // accept events from here on. The selection always moves to the cell under the box corner,
        // even inside the current range.
        isSizing = true;
        selectCell(cell);
        fillBitmap = captureAxisSnapshot();
        if (hintToast == null) {
            showHintResource(R.string.fill_by_sliding, event.getRawX(), event.getRawY());
        }
        resetFillDelta();
        EventBridge.getInstance().refresh();
        return true;
    }
}
