/*
 * Runs a paint-destination mode over the sheet view. On entry the current selection is put on the
 * workbook's fill clipboard. Each tap then picks a writable destination cell, sized to the entry
 * range, and applyMove pastes onto it at once. While a destination is shown, its edge handles can
 * be pressed in onDownGesture and dragged through onTwoFingerScroll, which grows the range from
 * its fixed opposite edge; onTouchUp pastes the grown range. State is shared through sheetIndex,
 * where -1 means no destination, and through selection, which is restored from originalSelection
 * when a paste is refused, while endSelection clears the clipboard and commits the change tracker.
 */
package unnamed;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.SpreadsheetIcons;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * A SheetLayer that its owner draws and feeds gestures; owner.layers[0] is cast to
 * SheetTouchHandler, whose handles this layer switches off on entry and back on in endSelection.
 */
public final class SelectionFillHandler extends SheetLayer {
    /**
     * Half-width in pixels of the touch band around each edge in onDownGesture: 20
     * density-independent units rounded to nearest, so at density 2.0 it is 40, and since the
     * tests are strict a press counts within 39 pixels either side of an edge.
     */
    private static final int handleSize = (int)(20 * OfficeApp.density + 0.5F);
    /**
     * Edge picked by the last press near a handle, or null when the press missed all handles; it
     * decides which side a drag moves and which single handle shows during the drag.
     */
    private Edge activeEdge;
    /**
     * True between enterSelectionMode and endSelection; every gesture handler here returns false
     * while it is false.
     */
    private boolean active = false;
    /**
     * Sheet of the current destination, or -1 when none is set; -1 makes applyMove do nothing,
     * skips commitEdit in endSelection, applySelection and onSingleTapConfirmed, and hides the
     * border in both draw methods.
     */
    private int sheetIndex = -1;
    /**
     * Destination range of the paste in cell indices; applyMove replaces it with the range the
     * sheet reports after pasting.
     */
    private CellRange4 selection = new CellRange4();
    /**
     * Sheet and range active on entry; the range's size is given to each tapped destination, and a
     * destination on this sheet that overlaps it ends the mode after a paste.
     */
    private int savedSheetIndex = -1;
    private CellRange4 savedSelection = new CellRange4();
    /**
     * Destination as it was when a drag began, put back when the dragged range is refused; a tap
     * sets it to null, so a refused paste after a tap drops the destination instead.
     */
    private CellRange4 originalSelection = null;
    /**
     * Anchor and moving end of the range being dragged, in row and column indices.
     */
    SheetTouchHandler.SelectionRange dragState = new SheetTouchHandler.SelectionRange();
    /**
     * Pixel rectangle of the destination, written by drawContent and drawSelectionBorder and read
     * by onDownGesture to find which edge was pressed.
     */
    private Rect selectionBounds = new Rect();
    /**
     * True from a press on a handle until onTouchUp; while set, only the handle of activeEdge is
     * drawn.
     */
    private boolean dragging = false;
    /**
     * Whether each edge offers a handle; updateHandles turns all four on.
     */
    private boolean showLeftHandle = false;
    private boolean showRightHandle = false;
    private boolean showTopHandle = false;
    private boolean showBottomHandle = false;
    /**
     * Set by updateHandles from the destination's size; when either is set drawContent draws no
     * handles, and drawSelectionBorder draws handles only when exactly one is set.
     */
    private boolean wholeColumns = false;
    private boolean wholeRows = false;
    /**
     * Reused hit-test result for taps and long presses.
     */
    private CellLayoutState pendingTouch = new CellLayoutState();
    /**
     * When set, a drag that passes one snapStep extends the range to a whole multiple of snapStep
     * cells; snapStep comes from the sheet's selected range at press time, or is 1 when this flag
     * is off.
     */
    private boolean snapToGrid = false;
    private int snapStep = 0;
    /**
     * Blurred stroke for the destination outline; drawContent clips the inside away so only the
     * blur outside the range shows.
     */
    private Paint borderPaint = new Paint();

    public SelectionFillHandler(SheetViewLayers sheetView) {
        super(sheetView);
        // A stroke style with a 5-pixel normal blur makes the outline a soft edge rather than a
        // sharp line.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(-16777216);
        this.borderPaint.setMaskFilter(new BlurMaskFilter(5.0F, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Draws one edge's bitmap at natural size, centred on that edge and placed just outside the
     * rectangle; a null edge draws nothing. For bounds 100..200 across and an icon 40 wide and 30
     * high, TOP lands in x 130..170 and in the 30 pixels above bounds.top. Odd icon sizes lose a
     * pixel to the integer halving.
     */
    private static void drawEdgeHandle(Canvas canvas, Edge edge, Rect bounds) {
        if(edge != null) {
            int left = bounds.left;
            int right = bounds.right;
            int top = bounds.top;
            int bottom = bounds.bottom;
            if(edge.equals(Edge.TOP)) {
                int dst = SpreadsheetIcons.bitmapIconThree.getHeight();
                int centerX = SpreadsheetIcons.bitmapIconThree.getWidth();
                int _x = (left + right) / 2;
                canvas.drawBitmap(SpreadsheetIcons.bitmapIconThree, null, new Rect(_x - centerX / 2, top - dst, _x + centerX / 2, top), null);
            }

            if(edge.equals(Edge.BOTTOM)) {
                int dst = SpreadsheetIcons.bitmapIconFour.getHeight();
                int centerX = SpreadsheetIcons.bitmapIconFour.getWidth();
                int _x = (left + right) / 2;
                canvas.drawBitmap(SpreadsheetIcons.bitmapIconFour, null, new Rect(_x - centerX / 2, bottom, _x + centerX / 2, dst + bottom), null);
            }

            if(edge.equals(Edge.LEFT)) {
                int dst = SpreadsheetIcons.bitmapIconOne.getHeight();
                int centerX = SpreadsheetIcons.bitmapIconOne.getWidth();
                // For the side edges the midpoint is taken on the vertical axis, so the icon is
                // centred on the edge's middle in y.
                int _x = (top + bottom) / 2;
                canvas.drawBitmap(SpreadsheetIcons.bitmapIconOne, null, new Rect(left - centerX, _x - dst / 2, left, _x + dst / 2), null);
            }

            if(edge.equals(Edge.RIGHT)) {
                int dst = SpreadsheetIcons.bitmapIconTwo.getHeight();
                int centerX = SpreadsheetIcons.bitmapIconTwo.getWidth();
                int _x = (top + bottom) / 2;
                canvas.drawBitmap(SpreadsheetIcons.bitmapIconTwo, null, new Rect(right, _x - dst / 2, right + centerX, _x + dst / 2), null);
            }

        }
    }

    /**
     * True if any edge shows a handle.
     */
    private boolean hasActiveHandles() {
        return this.showBottomHandle || this.showLeftHandle || this.showRightHandle || this.showTopHandle;
    }

    /**
     * Pastes the clipboard onto the destination inside a change-tracker transaction. A range that
     * is not valid or not writable, or a failure from the paste itself, posts a message and puts
     * back originalSelection, or drops the destination when there is none. After a paste, column
     * widths and row options are reset over the part the destination shares with the sheet's
     * selection copy.
     */
    private void applyMove() {
        if(this.sheetIndex != -1) {
            // Stays set until the paste has gone through
            boolean e = true;
            Workbook2 job = this.owner.sheetView.sheetModel.getWrappedSheet().getWorkbook();
            Transactional txn = job.getChangeTracker();
            Sheet sheetRecord = job.getSheet(this.sheetIndex);

            try {
                txn.start();
                // Invalid and read-only ranges are handled here and return before the e block
                // below, so the restore runs only once.
                if(!this.selection.isValid()) {
                    UiDispatcher.postThreeInts(2131100653, 0, 0);
                    if(this.originalSelection != null) {
                        this.selection.copyFrom(this.originalSelection);
                    } else {
                        this.sheetIndex = -1;
                    }

                    EventBridge.getInstance().refresh();
                    return;
                }

                if(!Access.isRangeWritable(this.owner.sheetView.sheetModel.getWrappedSheet(), this.selection)) {
                    UiDispatcher.postThreeInts(2131100522, 0, 0);
                    if(this.originalSelection != null) {
                        this.selection.copyFrom(this.originalSelection);
                    } else {
                        this.sheetIndex = -1;
                    }

                    EventBridge.getInstance().refresh();
                    return;
                }

                // The sheet selection is set to the destination before the paste, then set again
                // after it and read back, so selection takes whatever range the sheet holds after
                // pasting.
                sheetRecord.setSelection(this.selection, this.selection.topLeft.row, this.selection.topLeft.column);
                job.getRecalcQueue().paste();
                sheetRecord.setSelection(this.selection, this.selection.topLeft.row, this.selection.topLeft.column);
                this.selection.copyFrom(sheetRecord.getSelectedRange());
                // From here on an exception only posts its message; one raised earlier leaves e
                // true and the range is restored.
                e = false;
                SheetLayout colinfo = this.owner.sheetView;
                CellRange4 dstRange = this.selection;
                // Overlap of the destination with the sheet's selection copy; null when they share
                // no cell, which skips the per-column and per-row resets.
                CellRange4 srcRange = sheetRecord.getSelectionCopy();
                CellRange4 col = dstRange.intersection(srcRange);
                if(col != null) {
                    for(int column = col.topLeft.column; column <= col.bottomRight.column; ++column) {
                        // Each shared column is refitted over the shared rows, with the copy's
                        // last row also passed, and its column format index set to -1; each shared
                        // row then gets row options -1.
                        AutoFitHelper.fitColumnWidthRange(colinfo, sheetRecord, column, col.topLeft.row, col.bottomRight.row, srcRange.bottomRight.row, false);
                        sheetRecord.setColumnFormatIndex((short)column, -1);
                    }

                    int row = col.topLeft.row;

                    for(int lastRow = col.bottomRight.row; row <= lastRow; ++row) {
                        sheetRecord.setRowOptions(row, ((short)-1));
                    }
                }

                AutoFitHelper.fitRangeClearingColumns(this.owner.sheetView, sheetRecord, this.selection, true);
                e = false;
            } catch (ChartException ex) {
                UiDispatcher.postThreeInts(2131100653, 0, 0);
            } catch (ImportException ex) {
                UiDispatcher.postThreeInts(2131100601, 0, 0);
            } catch (PivotException ex) {
                UiDispatcher.postThreeInts(2131100522, 0, 0);
            } catch (CellRefException ex) {
                UiDispatcher.postThreeInts(2131100520, 0, 0);
            }

            if(e) {
                if(this.originalSelection != null) {
                    this.selection.copyFrom(this.originalSelection);
                } else {
                    this.sheetIndex = -1;
                }

                EventBridge.getInstance().refresh();
            }

            // A destination on the entry sheet that overlaps the entry range ends the mode with a
            // commit.
            if(this.sheetIndex == this.savedSheetIndex && this.selection.intersects(this.savedSelection)) {
                this.exitSelectionMode();
            }

        }
    }

    /**
     * Commits the workbook change tracker, closing the edit for the current destination; it runs
     * before a new destination replaces the old one and in endSelection.
     */
    private void commitEdit() {
        this.owner.sheetView.sheetModel.getWrappedSheet().getWorkbook().getChangeTracker().commit();
    }

    /**
     * Maps a touch point to a cell through hitMapper, and returns null when the mapped point lies
     * right of or below the sheet's total column width or row height measured from origin.
     * columnAt is applied to x and rowAt to y, and the Position is built with the row value first
     * and the column second.
     */
    private Position screenToCell(int screenX, int screenY) {
        Point out = CellPointMapper.obtainPoint(0, 0);
        this.owner.hitMapper.findCellAt(screenX, screenY, out);
        Position cell = null;
        if(out.x <= this.owner.sheetView.getTotalColumnWidth() + this.owner.origin.x && out.y <= this.owner.sheetView.getTotalRowHeight() + this.owner.origin.y) {
            int r = this.owner.sheetView.columnAt(out.x - this.owner.origin.x);
            int c = this.owner.sheetView.rowAt(out.y - this.owner.origin.y);
            cell = new Position(c, r);
        }

        return cell;
    }

    /**
     * Turns on all four handles and derives the whole flags from the given range: a height of
     * exactly 65536 sets wholeRows and a width of exactly 256 sets wholeColumns; a null range
     * leaves both false.
     */
    private void updateHandles(CellRange4 selection) {
        this.showBottomHandle = this.showTopHandle = this.showRightHandle = this.showLeftHandle = true;
        this.wholeColumns = false;
        this.wholeRows = false;
        if(selection != null) {
            this.wholeRows = selection.height() == 65536;
            this.wholeColumns = selection.width() == 256;
        }

    }

    /**
     * Leaves the mode. Layer 0 gets its handles back, and with commit the fill clipboard is
     * cleared and a refresh posted. A set destination has its edit committed either way, then the
     * mode, drag, snapping and whole-range flags are reset and the toolbar button released.
     */
    private void endSelection(boolean commit) {
        ((SheetTouchHandler)this.owner.layers[0]).setHandlesEnabled(true);
        Sheet sheet = this.owner.sheetView.sheetModel.getWrappedSheet();
        if(commit) {
            sheet.getWorkbook().getRecalcQueue().clear();
        }

        if(this.sheetIndex != -1) {
            this.commitEdit();
        }

        this.active = false;
        this.snapToGrid = false;
        this.dragging = false;
        this.wholeColumns = false;
        this.wholeRows = false;
        SpreadsheetToolbarManager.alignButtonA.setPressed(false);
        if(commit) {
            EventBridge.getInstance().refresh();
        }

    }

    /**
     * While active, outlines the destination in sheet coordinates and draws its handles. It
     * returns true without drawing when the operation manager has no selection, which also ends
     * the mode without commit, or when the destination is unset or on another sheet; otherwise it
     * returns false.
     */
    @Override
    public final boolean drawContent(Canvas canvas, Paint paint, CellRange range, SheetLayout sheetView) {
        if(this.active) {
            if(CellOperationManager.getInstance() == null || CellOperationManager.getInstance().getSelection() == null) {
                this.endSelection(false);
                return true;
            }

            if(this.sheetIndex != this.owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex()) {
                return true;
            }

            // Right and bottom edges are the start of the last column or row plus its size, so a
            // single cell at column 3 spans getColumnLeft(3) to getColumnLeft(3) + columnWidth(3).
            int _x = sheetView.getColumnLeft(this.selection.topLeft.column);
            int w = sheetView.getColumnLeft(this.selection.bottomRight.column) + sheetView.columnWidth(this.selection.bottomRight.column);
            int _y = sheetView.getRowTop(this.selection.topLeft.row);
            int h = sheetView.getRowTop(this.selection.bottomRight.row) + sheetView.rowHeight(this.selection.bottomRight.row);
            this.selectionBounds.set(_x, _y, w, h);
            canvas.save();
            // DIFFERENCE clipping removes the range's interior, so the blurred stroke shows only
            // outside it; save and restore limit the clip to this stroke.
            canvas.clipRect(_x, _y, w, h, Region.Op.DIFFERENCE);
            canvas.drawRect(new Rect(_x, _y, w, h), this.borderPaint);
            canvas.restore();
            // Handles are drawn here only for ordinary ranges; ranges with a whole flag are left
            // to drawSelectionBorder.
            if(!this.wholeRows && !this.wholeColumns) {
                // During a drag only the edge being moved shows its handle.
                if(this.dragging) {
                    drawEdgeHandle(canvas, this.activeEdge, this.selectionBounds);
                } else {
                    if(this.showLeftHandle) {
                        drawEdgeHandle(canvas, Edge.LEFT, this.selectionBounds);
                    }

                    if(this.showRightHandle) {
                        drawEdgeHandle(canvas, Edge.RIGHT, this.selectionBounds);
                    }

                    if(this.showTopHandle) {
                        drawEdgeHandle(canvas, Edge.TOP, this.selectionBounds);
                    }

                    if(this.showBottomHandle) {
                        drawEdgeHandle(canvas, Edge.BOTTOM, this.selectionBounds);
                    }
                }
            }
        }

        return false;
    }

    /**
     * While a handle is dragged, moves the dragged edge to the cell under the second event and
     * adopts the result as destination if it is valid and writable; a range failing either check
     * keeps the previous destination. Returns true for every event during a drag, even when the
     * point maps to no cell, and false otherwise.
     */
    @Override
    public final boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
        if(this.active && this.dragging) {
            int cmp = (int)e2.getX();
            int y = (int)e2.getY();
            Position cell = this.screenToCell(cmp, y);
            if(cell != null) {
                if(this.activeEdge != null) {
                    switch(this.activeEdge) {
                        // A left drag only takes cells at or left of the anchor column, so the
                        // edge can never cross the fixed right side; the other three cases mirror
                        // this.
                        case LEFT: {
                            if(this.dragState.anchorCol < cell.column) {
                                break;
                            }

                            this.dragState.endCol = cell.column;
                            // Snapping starts only once the span reaches snapStep plus one cells,
                            // and the remainder then pushes the edge outward to the next whole
                            // multiple: anchor 10, step 3 and pointer at column 6 give span 5,
                            // remainder 2, end column 2 + 6 - 3 = 5 and a span of 6.
                            if(!this.snapToGrid || this.dragState.endCol > this.dragState.anchorCol - this.snapStep) {
                                break;
                            }

                            int remainder = (this.dragState.anchorCol - this.dragState.endCol + 1) % this.snapStep;
                            if(remainder != 0) {
                                this.dragState.endCol = remainder + (this.dragState.endCol - this.snapStep);
                            }
                            break;
                        }
                        case TOP: {
                            if(this.dragState.anchorRow < cell.row) {
                                break;
                            }

                            this.dragState.endRow = cell.row;
                            if(!this.snapToGrid || this.dragState.endRow > this.dragState.anchorRow - this.snapStep) {
                                break;
                            }

                            int remainder = (this.dragState.anchorRow - this.dragState.endRow + 1) % this.snapStep;
                            if(remainder != 0) {
                                this.dragState.endRow = remainder + (this.dragState.endRow - this.snapStep);
                            }
                            break;
                        }
                        case RIGHT: {
                            if(this.dragState.anchorCol > cell.column) {
                                break;
                            }

                            this.dragState.endCol = cell.column;
                            if(!this.snapToGrid || this.dragState.endCol < this.dragState.anchorCol + this.snapStep) {
                                break;
                            }

                            // Right-side example: anchor 2, step 3 and pointer at column 6 give
                            // span 5, remainder 2 and end column 6 + 3 - 2 = 7, a span of 6.
                            int remainder = (this.dragState.endCol - this.dragState.anchorCol + 1) % this.snapStep;
                            if(remainder != 0) {
                                this.dragState.endCol = this.dragState.endCol + this.snapStep - remainder;
                            }
                            break;
                        }
                        case BOTTOM: {
                            if(this.dragState.anchorRow > cell.row) {
                                break;
                            }

                            this.dragState.endRow = cell.row;
                            if(!this.snapToGrid || this.dragState.endRow < this.dragState.anchorRow + this.snapStep) {
                                break;
                            }

                            int remainder = (this.dragState.endRow - this.dragState.anchorRow + 1) % this.snapStep;
                            if(remainder != 0) {
                                this.dragState.endRow = this.dragState.endRow + this.snapStep - remainder;
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // The moved range is built from the min and max of anchor and end, so its
                    // corners stay ordered whichever side was dragged.
                    if(this.dragState.isValid2()) {
                        CellRange4 moved = new CellRange4(this.selection);
                        moved.set(this.dragState.minRow(), this.dragState.minColumn(), this.dragState.maxRow(), this.dragState.maxColumn());
                        if(Access.isRangeWritable(this.owner.sheetView.sheetModel.getWrappedSheet(), moved)) {
                            this.selection.copyFrom(moved);
                        }
                    }
                }

                EventBridge.getInstance().refresh();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Ends the mode with commit plus one more refresh; does nothing when the mode is not active.
     */
    public final void exitSelectionMode() {
        if(this.active) {
            this.endSelection(true);
            EventBridge.getInstance().refresh();
        }

    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Takes the active range as the formats to paint (the clipboard's fill copy, which pastes cell styles
     * only) and disables layer 0's own handles until endSelection. No
     * destination exists until a tap or drag sets one.
     */
    public final void enterSelectionMode() {
        ((SheetTouchHandler)this.owner.layers[0]).setHandlesEnabled(false);
        this.active = true;
        Sheet sheet = this.owner.sheetView.sheetModel.getWrappedSheet();
        sheet.getWorkbook().getRecalcQueue().fill();
        // The entry range and sheet are kept to size tapped destinations and for the overlap test
        // at the end of applyMove.
        this.savedSelection.copyFrom(sheet.getSelectedRange());
        this.savedSheetIndex = sheet.getSheetIndex();
        this.sheetIndex = -1;
        // Handle flags are computed from the range still held in selection; each tap recomputes
        // them for its new destination.
        this.updateHandles(this.selection);
        SpreadsheetToolbarManager.alignButtonA.setPressed(true);
        EventBridge.getInstance().refresh();
        EventBridge.getInstance().refresh();
        if(!hasActiveHandles()) {
            this.exitSelectionMode();
        }

    }

    /**
     * Drops the destination so nothing is drawn for it and the next endSelection commits nothing;
     * returns false, leaving the event to other handlers.
     */
    public final boolean dismissPendingEdit() {
        this.sheetIndex = -1;
        return false;
    }

    /**
     * Same as dismissPendingEdit: clears the destination and returns false.
     */
    public final boolean dismissPendingDrag() {
        this.sheetIndex = -1;
        return false;
    }

    /**
     * Draws the two handles of a destination that has exactly one whole flag set, in screen
     * coordinates, and stores the box through hitMapper in selectionBounds for onDownGesture.
     * Nothing happens without a destination on the current sheet or when both or neither flag is
     * set.
     */
    public final void drawSelectionBorder(Canvas canvas, Paint paint) {
        int top = 0;
        if(this.sheetIndex != -1 && this.sheetIndex == this.owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex() && this.wholeRows ^ this.wholeColumns) {
            SheetLayout colInfo = this.owner.sheetView;

            // Right edge of the visible columns, kept within the view width
            ViewPanes.Pane columnState = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
            CellRange visibleColumns = columnState.screenInfo;
            // Walks the visible columns from the first, adding each positive width, until the edge
            // passes minRowExtent or the columns run out; zero-width columns add nothing.
            int column = visibleColumns.startColumn;
            int right = colInfo.getScreenX(column);
            while(right <= colInfo.minRowExtent && column <= visibleColumns.endColumn) {
                int width = colInfo.columnWidth(column);
                if(width > 0) {
                    right += width;
                }
                column++;
            }
            // Past the extent the edge is cut back to it; short of it and at or left of the pane
            // origin, it is raised to the origin.
            if(right > colInfo.minRowExtent) {
                right = colInfo.minRowExtent;
            } else if(right < colInfo.minRowExtent && right <= columnState.screenOrigin.x) {
                right = columnState.screenOrigin.x;
            }

            // Bottom edge of the visible rows, kept within the view height
            ViewPanes.Pane rowState = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
            CellRange visibleRows = rowState.screenInfo;
            int row = visibleRows.startRow;
            int bottom = colInfo.getScreenY(row);
            // The same walk for rows against minColumnExtent, with the pane origin's y as the
            // lower limit.
            while(bottom <= colInfo.minColumnExtent && row <= visibleRows.endRow) {
                int height = colInfo.rowHeight(row);
                if(height > 0) {
                    bottom += height;
                }
                row++;
            }
            if(bottom > colInfo.minColumnExtent) {
                bottom = colInfo.minColumnExtent;
            } else if(bottom < colInfo.minColumnExtent && bottom <= rowState.screenOrigin.y) {
                bottom = rowState.screenOrigin.y;
            }

            Rect bounds = new Rect();
            int left;
            int rangeRight;
            // With wholeRows set, the box spans the selection's columns from owner origin y down
            // to the visible bottom and carries left and right handles.
            if(this.wholeRows) {
                left = colInfo.getScreenX(this.selection.topLeft.column);
                rangeRight = colInfo.getScreenX(this.selection.bottomRight.column) + colInfo.columnWidth(this.selection.bottomRight.column);
                top = this.owner.origin.y;
                bounds.set(left, top, rangeRight, bottom);
                if(this.dragging) {
                    if(this.activeEdge == Edge.LEFT) {
                        drawEdgeHandle(canvas, Edge.LEFT, bounds);
                    } else if(this.activeEdge == Edge.RIGHT) {
                        drawEdgeHandle(canvas, Edge.RIGHT, bounds);
                    }
                } else {
                    drawEdgeHandle(canvas, Edge.LEFT, bounds);
                    drawEdgeHandle(canvas, Edge.RIGHT, bounds);
                }
            } else {
                // These zeros are overwritten by the wholeColumns branch, the only other case the
                // XOR lets through.
                bottom = 0;
                rangeRight = 0;
                left = 0;
            }

            // With wholeColumns set, the box runs from owner origin x to the visible right edge
            // across the selection's rows and carries top and bottom handles.
            if(this.wholeColumns) {
                left = this.owner.origin.x;
                top = colInfo.getScreenY(this.selection.topLeft.row);
                int lastRowTop = colInfo.getScreenY(this.selection.bottomRight.row);
                bottom = colInfo.rowHeight(this.selection.bottomRight.row) + lastRowTop;
                bounds.set(left, top, right, bottom);
                if(this.dragging) {
                    if(this.activeEdge == Edge.TOP) {
                        drawEdgeHandle(canvas, Edge.TOP, bounds);
                    } else if(this.activeEdge == Edge.BOTTOM) {
                        drawEdgeHandle(canvas, Edge.BOTTOM, bounds);
                    }
                } else {
                    drawEdgeHandle(canvas, Edge.TOP, bounds);
                    drawEdgeHandle(canvas, Edge.BOTTOM, bounds);
                }
            } else {
                // With wholeRows, right takes the range's own right edge instead of the visible
                // one.
                right = rangeRight;
            }

            // Stored in mapped coordinates, which onDownGesture compares against touch points
            // mapped the same way.
            this.selectionBounds.set(this.owner.hitMapper.mapXInArea(left), this.owner.hitMapper.mapYInArea(top), this.owner.hitMapper.mapXInArea(right), this.owner.hitMapper.mapYInArea(bottom));
        }
    }

    /**
     * Sets the given range as destination on the current sheet, committing any earlier destination
     * first, then recomputes the handle flags and pastes onto the range with applyMove.
     */
    public final void applySelection(CellRange4 range) {
        if(this.sheetIndex != -1){
            this.commitEdit();
        }

        this.sheetIndex = this.owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex();
        this.selection.copyFrom(range);
        CellRange4 current = this.selection;
        this.owner.sheetView.sheetModel.getWrappedSheet();
        this.updateHandles(current);
        this.applyMove();
        EventBridge.getInstance().refresh();
    }

    /**
     * In toolbar mode 0 while active, hands a cleared touch state to owner.updateSelection and
     * consumes the press; in every other case the press is passed on.
     */
    @Override
    public final boolean onLongPressGesture(MotionEvent e) {
        if(SpreadsheetToolbarManager.getInstance().getMode() == 0 && this.active) {
            this.pendingTouch.clear();
            this.owner.updateSelection(this.pendingTouch);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks the edge under a press on the destination's sheet and starts a drag from it. Top and
     * bottom are tested first, within the horizontal span and handleSize of the edge; left and
     * right only if neither matched, within the vertical span. While active, any press that maps
     * to a cell is consumed, even off the handles; a press off the sheet returns false.
     */
    @Override
    public final boolean onDownGesture(MotionEvent e) {
        if(!this.active) {
            return false;
        } else {
            int x = (int)e.getX();
            int y = (int)e.getY();
            Position target = screenToCell(x,y);
            if(target == null) {
                return false;
            } else {
                int screenX = this.owner.hitMapper.mapXInArea(x);
                int screenY = this.owner.hitMapper.mapYInArea(y);
                if(this.sheetIndex == this.owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex()) {
                    int l = this.selectionBounds.left;
                    int r = this.selectionBounds.right;
                    int t = this.selectionBounds.top;
                    int b = this.selectionBounds.bottom;
                    this.activeEdge = null;
                    if(screenX > l && screenX < r) {
                        if(screenY > t - handleSize && screenY < t + handleSize && this.showTopHandle) {
                            this.activeEdge = Edge.TOP;
                        } else if(screenY > b - handleSize && screenY < b + handleSize && this.showBottomHandle) {
                            this.activeEdge = Edge.BOTTOM;
                        }
                    }

                    if(this.activeEdge == null && screenY > t && screenY < b) {
                        if(screenX > l - handleSize && screenX < l + handleSize && this.showLeftHandle) {
                            this.activeEdge = Edge.LEFT;
                        } else if(screenX > r - handleSize && screenX < r + handleSize && this.showRightHandle) {
                            this.activeEdge = Edge.RIGHT;
                        }
                    }

                    // Starting a drag saves the destination for restoring on refusal; each case
                    // anchors at the opposite edge and pins the other axis to the full range, so
                    // only one side moves.
                    if(this.activeEdge != null) {
                        CellRange4 ac = this.owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange();
                        this.dragging = true;
                        this.originalSelection = new CellRange4(this.selection);
                        switch(this.activeEdge) {
                            case LEFT:
                                // setAnchor gets the top row and the right column, which stays
                                // fixed while the left edge moves; endRow reaches down to the
                                // bottom row.
                                this.dragState.setAnchor(this.selection.topLeft.row, this.selection.bottomRight.column);
                                this.dragState.endRow = this.selection.bottomRight.row;
                                // ac is the sheet's selected range at press time; its width, or
                                // its height for top and bottom, becomes the snap step.
                                this.snapStep = this.snapToGrid?ac.width():1;
                                break;
                            case TOP:
                                this.dragState.setAnchor(this.selection.bottomRight.row, this.selection.topLeft.column);
                                this.dragState.endCol = this.selection.bottomRight.column;
                                this.snapStep = this.snapToGrid?ac.height():1;
                                break;
                            case RIGHT:
                                this.dragState.setAnchor(this.selection.topLeft.row, this.selection.topLeft.column);
                                this.dragState.endRow = this.selection.bottomRight.row;
                                this.snapStep = this.snapToGrid?ac.width():1;
                                break;
                            case BOTTOM:
                                this.dragState.setAnchor(this.selection.topLeft.row, this.selection.topLeft.column);
                                this.dragState.endCol = this.selection.bottomRight.column;
                                this.snapStep = this.snapToGrid?ac.height():1;
                                break;
                            default:
                                break;
                        }

                        EventBridge.getInstance().refresh();
                    }

                    return true;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Consumes tap-ups only while active; the tap itself is handled in onSingleTapConfirmed.
     */
    @Override
    public final boolean onSingleTapUpGesture(MotionEvent e) {
        return this.active;
    }

    /**
     * Ends a gesture. With no handles shown the mode ends with commit. After a drag the
     * destination is checked as applyMove checks it, and a failure restores originalSelection or
     * drops the destination; otherwise a transaction is begun and applyMove pastes the dragged
     * range. Returns false when neither case applies.
     */
    @Override
    public final boolean onTouchUp(MotionEvent e) {
        if(this.active && !hasActiveHandles()) {
            this.endSelection(true);
            EventBridge.getInstance().refresh();
            return true;
        } else if(this.active && this.dragging) {
            if(!this.selection.isValid()) {
                UiDispatcher.postThreeInts(2131100653, 0, 0);
                if(this.originalSelection != null) {
                    this.selection.copyFrom(this.originalSelection);
                } else {
                    this.sheetIndex = -1;
                }

                this.dragging = false;
                EventBridge.getInstance().refresh();
                return true;
            } else if(!Access.isRangeWritable(this.owner.sheetView.sheetModel.getWrappedSheet(), this.selection)) {
                UiDispatcher.postThreeInts(2131100522, 0, 0);
                if(this.originalSelection != null) {
                    this.selection.copyFrom(this.originalSelection);
                } else {
                    this.sheetIndex = -1;
                }

                this.dragging = false;
                EventBridge.getInstance().refresh();
                return true;
            } else {
                Transactional txn = this.owner.sheetView.sheetModel.getWrappedSheet().getWorkbook().getChangeTracker();

                try {
                    // An IllegalArgumentException from begin is ignored so the paste still runs;
                    // applyMove then calls start on the same tracker.
                    txn.begin();
                } catch (IllegalArgumentException ignored) {
                }

                this.applyMove();
                this.dragging = false;
                EventBridge.getInstance().refresh();
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * A double tap while active ends the mode with commit.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if(this.active) {
            this.endSelection(true);
            EventBridge.getInstance().refresh();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Chooses a new destination from a tap. The tapped cell, or the top-left of the merged range
     * holding it, must be writable, or the tap is consumed with no change; a tap off the sheet
     * returns false.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if(!this.active) {
            return false;
        } else {
            int x = (int)e.getX();
            int y = (int)e.getY();
            SheetLayout colInfo = this.owner.sheetView;
            Position target = this.screenToCell(x, y);
            if(target == null) {
                return false;
            } else {
                CellRange4 mergedRange = colInfo.sheetModel.getRangeAt(target.row, target.column);
                CellRange4 move = new CellRange4();
                if(mergedRange != null) {
                    move.set(mergedRange.topLeft.row, mergedRange.topLeft.column, mergedRange.topLeft.row, mergedRange.topLeft.column);
                } else {
                    move.set(target.row, target.column, target.row, target.column);
                }

                if(!Access.isRangeWritable(colInfo.sheetModel.getWrappedSheet(), move)) {
                    return true;
                } else {
                    if(this.sheetIndex != -1) {
                        this.commitEdit();
                    }

                    // A tap whose hit-test style flags pass hasFlag2000 ends the mode instead of
                    // setting a destination.
                    this.owner.hitTest(x, y, this.pendingTouch);
                    if(CellStyleFlags.hasFlag2000(this.pendingTouch.styleFlags)) {
                        this.sheetIndex = -1;
                        this.exitSelectionMode();
                        EventBridge.getInstance().refresh();
                        return true;
                    } else {
                        // A destination made by a tap has no range to restore, so a refused paste
                        // clears it.
                        this.originalSelection = null;
                        this.dragging = false;
                        this.activeEdge = null;
                        this.selection.copyFrom(move);
                        // The destination keeps the entry range's size from the tapped corner: an
                        // entry range of 3 rows by 2 columns and a tap at row 10, column 4 give
                        // rows 10..12 and columns 4..5.
                        this.selection.set(this.selection.topLeft.row, this.selection.topLeft.column, this.selection.topLeft.row + this.savedSelection.height() - 1, this.selection.topLeft.column + this.savedSelection.width() - 1);
                        this.sheetIndex = this.owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex();
                        CellRange4 current = this.selection;
                        this.owner.sheetView.sheetModel.getWrappedSheet();
                        this.updateHandles(current);
                        this.applyMove();
                        EventBridge.getInstance().refresh();
                        return true;
                    }
                }
            }
        }
    }

    /**
     * Side of the destination that a handle sits on.
     */
    private enum Edge {
        LEFT, TOP, RIGHT, BOTTOM;
    }
}
