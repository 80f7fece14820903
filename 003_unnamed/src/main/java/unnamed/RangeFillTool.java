/*
 * Lets the user extend a selected range by dragging one of its edges, then fills the added cells
 * from the original selection. A long press inside a partial selection calls showHandles, which
 * copies the selection and enables a handle on every side not on the sheet edge; drawContent then
 * outlines the range and draws those handles. onDownGesture picks the side under the finger and
 * seeds dragState, onTwoFingerScroll moves the dragged edge and rewrites selection, and onTouchUp
 * fills into selection inside a change-tracker transaction. Confirmed single taps, double taps and
 * a completed touch up call hideHandles, which resets the active, drag and repeat flags.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.norvavio.moffice.spreadsheet.SpreadsheetIcons;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.ui.FillCellsOperationBar;
import cn.norvavio.moffice.spreadsheet.ui.common.BubblePopup;
import cn.norvavio.moffice.spreadsheet.ui.common.TouchBubblePopup;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class RangeFillTool extends SheetLayer {
    /**
     * Edge of the selection a handle belongs to; during a drag it also chooses whether dragState's
     * end row or end column follows the finger.
     */
    private static enum Side {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }
    /**
     * Tolerance in pixels on each side of a border within which onDownGesture picks that side. A
     * top border at y = 200 accepts y from 171 to 229, since both comparisons are strict.
     */
    private final int hitMargin = 30;
    /**
     * True from showHandles until hideHandles. While it is false, drawContent draws nothing and
     * the down, drag, tap and touch-up handlers do nothing.
     */
    private boolean active = false;
    /**
     * The range being outlined. showHandles copies it from the sheet's selection, a drag widens
     * it, and on touch up it is compared with the sheet's selection to decide whether anything is
     * filled.
     */
    private CellRange4 selection = new CellRange4();
    private CellRange4 originalSelection = new CellRange4();
    /**
     * The anchor is the corner that stays fixed while dragging; only endRow or endCol, depending
     * on the side, follows the finger.
     */
    SheetTouchHandler.SelectionRange dragState = new SheetTouchHandler.SelectionRange();
    /**
     * Pixel bounds of selection, recomputed in every drawContent and passed to drawHandle.
     */
    private Rect bounds = new Rect();
    private Paint borderPaint;

    /**
     * Set once onDownGesture hits a handle. While it is set, drawContent draws only that side's
     * handle, and onTwoFingerScroll and onTouchUp act on the drag.
     */
    private boolean dragging = false;
    private Side side;
    /**
     * Per-side flags set by showHandles; a side lying on the sheet's edge gets no handle and
     * cannot be picked in onDownGesture.
     */
    private boolean showLeftHandle = false;
    private boolean showRightHandle = false;
    private boolean showTopHandle = false;
    private boolean showBottomHandle = false;
    /**
     * Set when the selected range is merged. The drag then extends in whole multiples of step,
     * which is the merged block's width or height, and the flag stays set until hideHandles.
     */
    private boolean repeatMode = false;
    private int step = 0;
    private boolean hasMoved = false;
    /**
     * Created together with fillBar on the first fill that needs the bar, then reused.
     */
    private BubblePopup popupMenu = null;
    private FillCellsOperationBar fillBar;

    public RangeFillTool(SheetViewLayers viewLayers) {
        super(viewLayers);
        // Black stroke with a 5-pixel normal blur, drawn around the selection as a soft outline.
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Draws one handle bitmap just outside the given side, centred along it. Example: bounds (100,
     * 50, 300, 90) with a 20-by-10 top icon give the rectangle (190, 40, 210, 50), directly above
     * the top edge.
     */
    private static void drawHandle(Canvas canvas, Side side, Rect bounds) {
        int l = bounds.left;
        int r = bounds.right;
        int t = bounds.top;
        int b = bounds.bottom;
        if (side.equals(Side.TOP)) {
            int h = SpreadsheetIcons.bitmapIconThree.getHeight();
            int w = SpreadsheetIcons.bitmapIconThree.getWidth();
            int x = (l + r) / 2;
            canvas.drawBitmap(SpreadsheetIcons.bitmapIconThree, null, new Rect(x - w / 2, t - h, x + w / 2, t), null);
        }
        if (side.equals(Side.BOTTOM)) {
            int h = SpreadsheetIcons.bitmapIconFour.getHeight();
            int w = SpreadsheetIcons.bitmapIconFour.getWidth();
            int x = (l + r) / 2;
            canvas.drawBitmap(SpreadsheetIcons.bitmapIconFour, null, new Rect(x - w / 2, b, x + w / 2, b + h), null);
        }
        if (side.equals(Side.LEFT)) {
            int h = SpreadsheetIcons.bitmapIconOne.getHeight();
            int w = SpreadsheetIcons.bitmapIconOne.getWidth();
            int y = (t + b) / 2;
            canvas.drawBitmap(SpreadsheetIcons.bitmapIconOne, null, new Rect(l - w, y - h / 2, l, y + h / 2), null);
        }
        if (side.equals(Side.RIGHT)) {
            int h = SpreadsheetIcons.bitmapIconTwo.getHeight();
            int w = SpreadsheetIcons.bitmapIconTwo.getWidth();
            int y = (t + b) / 2;
            canvas.drawBitmap(SpreadsheetIcons.bitmapIconTwo, null, new Rect(r, y - h / 2, r + w, y + h / 2), null);
        }
    }

    private void showHandles() {
        // Layer 0 of the owner stays hidden while the handles are up; hideHandles shows it again.
        owner.setLayerVisible(0, false);
        active = true;
        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
        selection.copyFrom(sheet.getSelectedRange());

        CellRange4 cellRange4 = selection;
        showLeftHandle = true;
        showRightHandle = true;
        showTopHandle = true;
        showBottomHandle = true;
        // No handle on a side that already touches the sheet's edge
        if (cellRange4.topLeft.column == 0) {
            showLeftHandle = false;
        }
        if (cellRange4.topLeft.row  == 0) {
            showTopHandle = false;
        }
        // 65535 and 255 are the last row and column indices, matching the 65536-row by 256-column
        // full-sheet size tested in isPartialSelection.
        if (cellRange4.bottomRight.row == 65535) {
            showBottomHandle = false;
        }
        if (cellRange4.bottomRight.column == 255) {
            showRightHandle = false;
        }
        // The toolbar's styleButtonA shows as pressed for as long as the handles are active.
        SpreadsheetToolbarManager.styleButtonA.setPressed(true);
    }

    private void hideHandles() {
        owner.setLayerVisible(0, true);
        active = false;
        repeatMode = false;
        dragging = false;
        hasMoved = false;
        SpreadsheetToolbarManager.styleButtonA.setPressed(false);
    }

    /**
     * Maps a view point to the cell under it. Returns null when the mapped point lies past the
     * sheet's total width or height beyond the origin, and callers treat null as a point off the
     * sheet.
     */
    private Position cellAt(int x, int y) {
        Point p = CellPointMapper.obtainPoint(0, 0);
        owner.hitMapper.findCellAt(x, y, p);
        Position position = null;
        if (p.x > (owner.sheetView.getTotalColumnWidth() + owner.origin.x)
                || p.y > (owner.sheetView.getTotalRowHeight() + owner.origin.y)) {
            return null;
        }

        int col = owner.sheetView.columnAt(p.x - owner.origin.x);
        int row = owner.sheetView.rowAt(p.y - owner.origin.y);
        position = new Position(row, col);
        return position;
    }

    @Override
    public boolean drawContent(Canvas canvas, Paint paint, CellRange area, SheetLayout sheet) {
        if (active) {
            int l = sheet.getColumnLeft(selection.topLeft.column);
            int r = sheet.getColumnLeft(selection.bottomRight.column) + sheet.columnWidth(selection.bottomRight.column);
            int t = sheet.getRowTop(selection.topLeft.row);
            int b = sheet.getRowTop(selection.bottomRight.row) + sheet.rowHeight(selection.bottomRight.row);
            bounds.set(l, t, r, b);
            canvas.save();
            // Clipping out the range's interior keeps the blurred stroke and the handles off the
            // selected cells; restore removes the clip before other layers draw.
            canvas.clipRect(l, t, r, b, Region.Op.DIFFERENCE);
            canvas.drawRect(new Rect(l,t,r,b), borderPaint);

            if (dragging) {
                drawHandle(canvas, side, bounds);
            } else {
                if (showLeftHandle) drawHandle(canvas, Side.LEFT, bounds);
                if (showRightHandle) drawHandle(canvas, Side.RIGHT, bounds);
                if (showTopHandle) drawHandle(canvas, Side.TOP, bounds);
                if (showBottomHandle) drawHandle(canvas, Side.BOTTOM, bounds);
            }

            canvas.restore();
        }
        return false;
    }

    @Override
    public boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!active || !dragging) {
            return false;
        }
        // A point off the sheet still consumes the event but leaves the drag unchanged.
        Position p = cellAt((int)e2.getX(), (int)e2.getY());
        int col, row;
        if      (p == null) return true;
        col = p.column;
        row = p.row;

        CellRange4 activeRange = owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();

        // In repeat mode the drag end snaps so that the span is a whole multiple of the step
        switch(side) {
            case TOP: {
                // Each case ignores a finger that has not passed the sheet selection's edge in the
                // drag direction, so the range only grows and never becomes smaller than the
                // original.
                if (activeRange.topLeft.row < row) break;

                dragState.endRow = row;
                // Example: anchorRow 20 and step 3 with the finger on row 16 give scrap (20 - 16 +
                // 1) % 3 = 2. endRow becomes 16 - 3 + 2 = 15, so rows 15 to 20 hold two whole
                // blocks.
                if (repeatMode && dragState.endRow <= dragState.anchorRow - step) {
                    int scrap = (dragState.anchorRow - dragState.endRow + 1) % step;
                    if (scrap != 0) {
                        dragState.endRow = dragState.endRow - step + scrap;
                    }
                }
                break;
            }
            case BOTTOM: {
                if (activeRange.bottomRight.row > row) break;

                dragState.endRow = row;
                // Example: anchorRow 10 and step 3 with the finger on row 14 give scrap (14 - 10 +
                // 1) % 3 = 2. endRow moves on to 14 + 3 - 2 = 15, spanning rows 10 to 15.
                if (repeatMode && dragState.endRow >= dragState.anchorRow + step) {
                    int scrap = (dragState.endRow - dragState.anchorRow + 1) % step;
                    if (scrap != 0) {
                        dragState.endRow = dragState.endRow + step - scrap;
                    }
                }
                break;
            }
            case LEFT: {
                if (activeRange.topLeft.column < col) break;

                dragState.endCol = col;
                if (repeatMode && dragState.endCol <= dragState.anchorCol - step) {
                    int scrap = (dragState.anchorCol - dragState.endCol + 1) % step;
                    if (scrap != 0) {
                        dragState.endCol = dragState.endCol - step + scrap;
                    }
                }
                break;
            }
            case RIGHT: {
                if (activeRange.bottomRight.column > col) break;

                dragState.endCol = col;
                if (repeatMode && dragState.endCol >= dragState.anchorCol + step) {
                    int scrap = (dragState.endCol - dragState.anchorCol + 1) % step;
                    if (scrap != 0) {
                        dragState.endCol = dragState.endCol + step - scrap;
                    }
                }
                break;
            }
        }

        // Using min and max keeps selection's top-left above its bottom-right whichever way the
        // drag went. selection changes only when dragState.isValid2 accepts the range.
        if (dragState.isValid2()) {
            selection.set(dragState.minRow(), dragState.minColumn(), dragState.maxRow(), dragState.maxColumn());
        }
        EventBridge.getInstance().refresh();
        return true;
    }
    public void dismiss() {
        if (!active) return;
        hideHandles();
        EventBridge.getInstance().refresh();
    }
    public boolean isActive() {
        return active;
    }
    /**
     * Re-reads the sheet's selection into the handles. When the selection touches every sheet edge
     * no handle is possible, so the tool is dismissed right away.
     */
    public void refreshHandles() {
        showHandles();
        EventBridge.getInstance().refresh();
        if (!hasHandles()) {
            dismiss();
        }
    }
    /**
     * True unless the selection spans all 256 columns and all 65536 rows.
     */
    public boolean isPartialSelection() {
        CellRange4 sel = owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();
        return sel.width() != 256 || sel.height() != 65536;
    }
    @Override
    public boolean onLongPressGesture(MotionEvent e) {
        if (SpreadsheetToolbarManager.getInstance().getMode() != 0) return false;

        // When the selection state's style flags pass hasFlag2000, a long press never shows
        // handles. If handles are already up, it clears the selection state and pushes it back to
        // the owner instead.
        if (CellStyleFlags.hasFlag2000(owner.selectionState.styleFlags)) {
            if (active) {
                owner.selectionState.clear();
                owner.updateSelection(owner.selectionState);
                return true;
            }
            return false;
        }
        if (active) return true;
        // Handles appear only when the bottom bar is hidden, the selection is not the whole sheet
        // and the press lands inside it.
        if (SpreadsheetToolbarManager.getInstance().isBottomBarShown()) return false;
        CellRange4 sel = owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();
        if (sel.width() != 256 || sel.height() != 65536) {
            Position p = cellAt((int)e.getX(), (int)e.getY());
            if (p == null) return false;
            if (sel.containsPosition(p)) {
                showHandles();
                EventBridge.getInstance().refresh();
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onDownGesture(MotionEvent e) {
        if (!active) return false;
        int x = (int)e.getX();
        int y = (int)e.getY();
        Position p = cellAt(x, y);
        if (p == null) {
            return false;
        }
        // Handle hit testing compares these mapped coordinates with the cell edges computed below.
        x = owner.hitMapper.mapXInArea(x);
        y = owner.hitMapper.mapYInArea(y);

        int l = owner.sheetView.getColumnLeft(selection.topLeft.column);
        int r = owner.sheetView.getColumnLeft(selection.bottomRight.column) + owner.sheetView.columnWidth(selection.bottomRight.column);
        int t = owner.sheetView.getRowTop(selection.topLeft.row);
        int b = owner.sheetView.getRowTop(selection.bottomRight.row) + owner.sheetView.rowHeight(selection.bottomRight.row);
        // Top and bottom are tested first, only for x strictly inside the range's columns. Left
        // and right are tested only when that fails and y is strictly inside its rows. A press
        // outside the range past both a row edge and a column edge therefore picks no side.
        if (x > l && x < r) {
            if (y > t - hitMargin && y < t + hitMargin && showTopHandle) {
                side = Side.TOP;
            } else if (y > b - hitMargin && y < b + hitMargin && showBottomHandle) {
                side = Side.BOTTOM;
            } else side = null;
        } else side = null;
        if (side == null) {
            if (y > t && y < b) {
                if (x > l - hitMargin && x < l + hitMargin && showLeftHandle) {
                    side = Side.LEFT;
                } else if (x > r - hitMargin && x < r + hitMargin && showRightHandle) {
                    side = Side.RIGHT;
                } else side = null;
            } else side = null;
        }
        // A press that misses every handle is still consumed while active, and dragging stays
        // false.
        if (side == null) return true;

        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();
        CellRange4 sel = sheet.getSelectedRange();

        // A merged selection switches on repeat mode so the drag extends in whole blocks. step is
        // the block's width for horizontal sides and its height for vertical ones.
        if (sheet.isMerged(sel)) {
            repeatMode = true;
        }
        dragging = true;
        switch(side) {
            case LEFT: {
                // The anchor is the corner opposite the dragged side: dragging LEFT keeps the
                // right column, dragging TOP keeps the bottom row. Setting the other end to the
                // selection's far edge fixes the row span for horizontal sides and the column span
                // for vertical ones.
                dragState.setAnchor(selection.topLeft.row, selection.bottomRight.column);
                dragState.endRow = selection.bottomRight.row;
                step = repeatMode ? sel.width() : 1;
                break;
            }
            case RIGHT: {
                dragState.setAnchor(selection.topLeft.row, selection.topLeft.column);
                dragState.endRow = selection.bottomRight.row;
                step = repeatMode ? sel.width() : 1;
                break;
            }
            case TOP: {
                dragState.setAnchor(selection.bottomRight.row, selection.topLeft.column);
                dragState.endCol = selection.bottomRight.column;
                step = repeatMode ? sel.height() : 1;
                break;
            }
            case BOTTOM: {
                dragState.setAnchor(selection.topLeft.row, selection.topLeft.column);
                dragState.endCol = selection.bottomRight.column;
                step = repeatMode ? sel.height() : 1;
                break;
            }
        }
        EventBridge.getInstance().refresh();
        return true;
    }

    @Override
    public boolean onSingleTapUpGesture(MotionEvent e) {
        // Consumes the tap-up while handles are shown; the confirmed tap that follows is what
        // hides them.
        return active;
    }

    @Override
    public boolean onTouchUp(final MotionEvent e) {
        // Handles with no usable side are cleared on the first touch up.
        if (active && !hasHandles()) {
            hideHandles();
            EventBridge.getInstance().refresh();
            return true;
        }
        if (!active || !dragging) {
            return false;
        }
        int x = (int)e.getX();
        int y = (int)e.getY();
        Position p = cellAt(x, y);
        // Lifting outside the sheet returns without filling and leaves the handles and drag state
        // as they are.
        if (p == null) {
            return false;
        }
        Sheet sheet = owner.sheetView.sheetModel.getWrappedSheet();

        // Nothing is filled when the drag ended on the original range.
        if (!sheet.getSelectedRange().equals(selection)) {
            final Transactional transaction = sheet.getWorkbook().getChangeTracker();
            try {
                transaction.start();

                // isRangeFillable sets the fill mode first passed to fillRange. canAutoFill, read
                // before the fill, decides whether the bar offering the opposite mode is shown.
                final boolean importedAutoFilter = sheet.getEditor().getSubtotalOps().isRangeFillable(sheet.getSelectedRange(), selection);
                final boolean freshAutoFilter = sheet.getEditor().getSubtotalOps().canAutoFill(sheet.getSelectedRange());
                sheet.getEditor().getSubtotalOps().fillRange(sheet.getSelectedRange(), selection, importedAutoFilter);
                // Column widths and row heights are then fitted over the sheet's selected range.
                AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), false);

                // Without the bar the transaction commits at once. With the bar, the commit waits
                // for the bubble to be dismissed, after the user has had the chance to switch
                // mode.
                if (!freshAutoFilter ) {
                    if (popupMenu == null) {
                        fillBar = new FillCellsOperationBar(SpreadsheetToolbarManager.gridSurfaceView.getContext());
                        popupMenu = new TouchBubblePopup(SpreadsheetToolbarManager.gridSurfaceView, fillBar);
                    }
                    if (importedAutoFilter) {
                        fillBar.fillItem.setText(R.string.et_filter_fill_cancel);
                    } else {
                        fillBar.fillItem.setText(R.string.et_filter_fill);
                    }
                    // Lets the user switch to the other fill mode
                    fillBar.fillItem.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         try {
                                                             // Calls begin and start on the same tracker before
                                                             // refilling with the opposite flag. Each catch shows
                                                             // its message and calls begin again, except for a
                                                             // circular reference.
                                                             transaction.begin();
                                                             transaction.start();
                                                             sheet.getEditor().getSubtotalOps().fillRange(sheet.getSelectedRange(), selection, !importedAutoFilter);
                                                             AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), false);
                                                         } catch (CellRefException e) {
                                                             UiDispatcher.postThreeInts(R.string.et_fill_merge_row_error, 0, 0);
                                                             transaction.begin();
                                                         } catch (ImportException e) {
                                                             UiDispatcher.postThreeInts(R.string.et_protect_error, 0, 0);
                                                             transaction.begin();
                                                         } catch (PivotException e) {
                                                             UiDispatcher.postThreeInts(R.string.et_merge_cell_error, 0, 0);
                                                             transaction.begin();
                                                         } catch (FormulaCalculator.CircularReferenceException e) {
                                                             UiDispatcher.postThreeInts(R.string.et_circularRefWarning, 0, 0);
                                                         }
                                                         if (popupMenu != null && popupMenu.isShowing()) popupMenu.dismiss();
                                                     }
                                                 });
                    // Shown at the raw touch-up position taken from the event.
                    popupMenu.showAtOffset(x, y, true);
                    popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            transaction.commit();
                        }
                    });
                } else transaction.commit();
            } catch (CellRefException ex) {
                // Each failure posts its own message. The circular-reference case commits the
                // transaction, while the other cases call begin.
                UiDispatcher.postThreeInts(R.string.et_fill_merge_row_error, 0, 0);
                transaction.begin();
            } catch (ImportException ex) {
                UiDispatcher.postThreeInts(R.string.et_protect_error, 0, 0);
                transaction.begin();
            } catch (PivotException ex) {
                UiDispatcher.postThreeInts(R.string.et_merge_cell_error, 0, 0);
                transaction.begin();
            } catch (FormulaCalculator.CircularReferenceException ex) {
                UiDispatcher.postThreeInts(R.string.et_circularRefWarning, 0, 0);
                transaction.commit();
            }

        }

        // Runs after every drag that ended on the sheet, whether the fill happened, was skipped or
        // failed, so a completed drag always closes the tool.
        hideHandles();
        EventBridge.getInstance().refresh();
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // A double tap hides active handles and is consumed.
        if (!active) return false;
        hideHandles();
        EventBridge.getInstance().refresh();
        return true;

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // A confirmed single tap hides active handles and is consumed.
        if (!active) return false;
        hideHandles();
        EventBridge.getInstance().refresh();
        return true;
    }

    /**
     * After showHandles, this is false only when the selection touches all four sheet edges.
     */
    private boolean hasHandles() {
        return showBottomHandle || showLeftHandle || showRightHandle || showTopHandle;
    }

}
