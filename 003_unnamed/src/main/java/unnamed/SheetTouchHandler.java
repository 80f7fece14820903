/*
 * Draws the selection highlight, the dashed outline of a cut or copied range and the round
 * selection handles, and turns taps, double taps, long presses and handle drags into selection
 * changes. Each frame, drawContent rebuilds edgeRect, sets the whole-row and whole-column flags
 * and sets highlightDrawn; drawHandles then reads those values to place handleStart and handleEnd.
 * onDownGesture starts a drag when a touch lands near one of those points, onTwoFingerScroll moves
 * the dragged corner and writes the selection, and onTouchUp ends the drag and records
 * lastDragEndTime, which onSingleTapConfirmed uses to ignore a tap right after a drag. Every path
 * that changes the selection ends in an EventBridge refresh.
 */
package unnamed;

import android.graphics.Bitmap;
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

import java.util.ArrayList;

/**
 * A sheet layer (owner and visible are inherited) that holds the drawing and gesture state shared
 * between the draw passes and the touch callbacks.
 */
public final class SheetTouchHandler extends SheetLayer {
    // Shared state
    private static final int touchSlopSquared = dp(20) * dp(20);

    // Whole-row / whole-column selection state
    boolean selectsAllColumns;
    /**
     * Set by drawContent when the selection runs from row 0 to row 65535, the last row;
     * drawHandles then centres the handles vertically and a drag keeps every row selected.
     */
    boolean selectsAllRows;
    /**
     * Inverted sentinel (MAX, MAX, -1, -1) at the start of each intersecting frame, so it stays
     * empty unless a visible row or column of the range at the view position widens it;
     * drawContent leaves this area unfilled.
     */
    private Rect mergedEdgeRect;
    /**
     * Pixel bounds of the visible part of the selection, rebuilt in drawContent; drawHighlight
     * also clips it out of the crosshair bands.
     */
    private Rect edgeRect;

    // Private state
    private Rect activeRect;
    /**
     * The layer's own paint for the marquee, fill and outline, kept separate from the paint passed
     * into drawContent, which other code may also be using.
     */
    private Paint paint;
    /**
     * Screen positions of the two handles, rebuilt by drawHandles; (-1, -1) means the handle is
     * hidden, and onDownGesture tests touches against these values.
     */
    private Point handleStart;
    private Point handleEnd;
    /**
     * Reused hit-test result so that drawHandle allocates nothing per handle.
     */
    private CellLayoutState hitResult;
    /**
     * Scratch range reused to push each new selection into the model through applyToRange.
     */
    private CellRange4 selectionRange;

    // Drag state
    boolean draggingHandle;
    /**
     * Anchor is pinned at the corner opposite the dragged handle when the drag starts; the end
     * follows the finger and may lie on either side of the anchor.
     */
    SelectionRange dragRange;

    /**
     * Time in milliseconds when the last handle drag ended; single taps within 500 ms of it are
     * ignored.
     */
    private long lastDragEndTime;
    /**
     * Single-cell fallback used when no range exists at the view position, reused to avoid
     * allocating a range each frame.
     */
    private CellRange4 tempRange;

    // Handle bitmap position
    int handleX;
    /**
     * Centre where drawFillHandle draws the dragged handle; -1 in either coordinate hides it.
     */
    int handleY;

    // Handle anchor tracking
    boolean handleIsStart;

    // Highlight drawn flag
    boolean highlightDrawn = true;

    // Handles enabled flag
    public boolean handlesEnabled;
    /**
     * When true, drawContent also paints a crosshair of the selection's rows and columns across
     * the visible range, unless whole rows or columns are selected.
     */
    private boolean dragSelectionEnabled;

    /**
     * An anchor and an end cell in any order; the min/max accessors give the normalised bounds, so
     * anchor (5,2) with end (3,7) covers rows 3..5 and columns 2..7.
     */
    public static final class SelectionRange {
        public int anchorRow;
        public int anchorCol;
        public int endRow = 0;
        public int endCol = 0;

        /**
         * Starts with both anchor and end at cell (0,0).
         */
        public SelectionRange() {
            setAnchor(0, 0);
        }

        public final int minColumn() {
            return anchorCol < endCol ? anchorCol : endCol;
        }

        public final int maxColumn() {
            return anchorCol > endCol ? anchorCol : endCol;
        }

        /**
         * Checks only the end cell against the 65536-row by 256-column grid; the anchor is not
         * tested.
         */
        public final boolean isValid2() {
            return endRow < 65536 && endRow >= 0 && endCol >= 0 && endCol < 256;
        }

        public final void setAnchorFrom(Position position) {
            setAnchor(position.row, position.column);
        }

        public final void setAnchor(int row, int column) {
            this.anchorRow = row;
            this.anchorCol = column;
        }

        public final int minRow() {
            return anchorRow < endRow ? anchorRow : endRow;
        }

        public final int maxRow() {
            return anchorRow > endRow ? anchorRow : endRow;
        }

        @Override
        public final String toString() {
            // Produces the normalised bounds on two lines, for example "row:3,5" then "col2,7".
            return new StringBuilder().append("row:").append(minRow()).append(",").append(maxRow()).append("\n").append("col").append(minColumn()).append(",").append(maxColumn()).append("\n").toString();
        }
    }

    /**
     * Handles start hidden at (-1, -1), the handles are enabled, and the crosshair is off until
     * setDragSelectionEnabled turns it on.
     */
    public SheetTouchHandler(SheetViewLayers viewLayers) {
        super(viewLayers);
        this.mergedEdgeRect = new Rect();
        this.edgeRect = new Rect();
        this.activeRect = new Rect();
        this.paint = new Paint();
        this.handleStart = new Point();
        this.handleEnd = new Point();
        this.hitResult = new CellLayoutState();
        this.selectionRange = new CellRange4();
        this.draggingHandle = false;
        this.dragRange = new SelectionRange();
        this.lastDragEndTime = 0;
        this.tempRange = new CellRange4();
        this.handleX = -1;
        this.handleY = -1;
        this.handleIsStart = false;
        this.highlightDrawn = true;
        this.handlesEnabled = true;
        this.dragSelectionEnabled = false;
    }

    // ──────────────── Drawing ────────────────


    private void drawHighlight(Canvas canvas, Paint paint, CellRange range, SheetLayout sheetView, ArrayList<Rect> list, boolean isMerged) {
        // The visible range's pixel bounds and the selection's pixel bounds are crossed to build
        // two bands: rectHorizontal spans the selection's columns over the visible rows, and
        // rectVertical spans the visible columns over the selection's rows.
        int rowTop = sheetView.getRowTop(range.startRow);
        int colLeft = sheetView.getColumnLeft(range.startColumn);
        int rowBottom = sheetView.getRowTop(range.endRow) + sheetView.rowHeight(range.endRow);
        int colRight = sheetView.getColumnLeft(range.endColumn) + sheetView.columnWidth(range.endColumn);
        CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
        int selTop = sheetView.getRowTop(sheetSelection.topLeft.row);
        int selBottom = sheetView.getRowTop(sheetSelection.bottomRight.row) + sheetView.rowHeight(sheetSelection.bottomRight.row);
        int selLeft = sheetView.getColumnLeft(sheetSelection.topLeft.column);
        int selRight = sheetView.getColumnLeft(sheetSelection.bottomRight.column) + sheetView.columnWidth(sheetSelection.bottomRight.column);
        Rect rectHorizontal = new Rect(selLeft, rowTop, selRight, rowBottom);
        Rect rectVertical = new Rect(colLeft, selTop, colRight, selBottom);
        sheetView.paintStyle.setSelectionFill(paint);
        // Each DIFFERENCE clip removes an area from the bands, so the selection itself (when
        // isMerged is set) and cells that already got their own fill in collectDiffRects are not
        // painted over; save and restore confine these clips to this call.
        canvas.save();
        if (isMerged && !edgeRect.isEmpty()) {
            canvas.clipRect(edgeRect, Region.Op.DIFFERENCE);
        }
        if (list != null) {
            for (Rect diffRect : list) {
                if (!diffRect.isEmpty()) {
                    canvas.clipRect(diffRect, Region.Op.DIFFERENCE);
                }
            }
        }
        canvas.drawRect(rectHorizontal, paint);
        canvas.drawRect(rectVertical, paint);
        canvas.restore();
        // Reset so that the caller's paint does not keep the selection fill style after this call.
        paint.reset();
    }

    /**
     * Hit tests the handle's own position and skips drawing when layer 3 reported a tap target or
     * the cell under it has flag 2000 set; otherwise the split bitmap is drawn as a square centred
     * on the point, so a 40 px wide bitmap fills (x-20, y-20, x+20, y+20).
     */
    private void drawHandle(Canvas canvas, Point point) {
        owner.hitTest(point.x, point.y, hitResult);
        if (!((SheetDrawLayer) this.owner.layers[3]).tapTargetFound && !CellStyleFlags.hasFlag2000(hitResult.styleFlags)) {
            int halfSize = SpreadsheetIcons.bitmapSplit.getWidth() / 2;
            paint.reset();
            canvas.drawBitmap(SpreadsheetIcons.bitmapSplit, null, new Rect(point.x - halfSize, point.y - halfSize, point.x + halfSize, point.y + halfSize), paint);
        }
    }

    /**
     * Walks columns from the pane's first visible column, adding each positive width to the start
     * x, and skips zero or negative widths. If the sum passes minRowExtent, the result is that
     * extent. If the columns run out first, the result is the sum, but never less than the pane's
     * screen origin. Example: start x 50, two columns of 100 and extent 400 gives 250.
     */
    private int getVisibleRight() {
        SheetLayout sheetView = owner.sheetView;
        ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange screenInfo = pane.screenInfo;
        int x = sheetView.getScreenX(screenInfo.startColumn);
        int column = screenInfo.startColumn;
        while (x <= sheetView.minRowExtent) {
            if (column <= screenInfo.endColumn) {
                int columnWidth = sheetView.columnWidth(column);
                if (columnWidth <= 0) {
                    column++;
                } else {
                    x += columnWidth;
                    column++;
                }
            } else if (x < sheetView.minRowExtent) {
                if (x > pane.screenOrigin.x) {
                    return x;
                }
                return pane.screenOrigin.x;
            } else {
                return sheetView.minRowExtent;
            }
        }
        return sheetView.minRowExtent;
    }

    /**
     * Vertical twin of getVisibleRight: sums visible row heights from the pane's first row and
     * caps the result at minColumnExtent, with the pane's y origin as the lower bound when the
     * rows run out early.
     */
    private int getVisibleBottom() {
        SheetLayout sheetView = owner.sheetView;
        ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange screenInfo = pane.screenInfo;
        int height = 0;
        int y = sheetView.getScreenY(screenInfo.startRow);
        int row = screenInfo.startRow;
        while (y <= sheetView.minColumnExtent) {
            if (row <= screenInfo.endRow) {
                height = sheetView.rowHeight(row);
                if (height <= 0) {
                    row++;
                } else {
                    y += height;
                    row++;
                }
            } else if (y < sheetView.minColumnExtent) {
                if (y > pane.screenOrigin.y) {
                    return y;
                }
                return pane.screenOrigin.y;
            } else {
                return sheetView.minColumnExtent;
            }
        }
        return sheetView.minColumnExtent;
    }

    // Maps a view coordinate to the cell under it, or null outside the sheet
    private Position cellAt(int x, int y) {
        // The mapper writes sheet-space pixels into cellPoint. Points past the total width or
        // height (plus the origin) give null; otherwise the origin is removed before columnAt and
        // rowAt turn pixels into indices. Each hit allocates a new Position.
        Position cellRef = null;
        Point cellPoint = CellPointMapper.obtainPoint(0, 0);
        owner.hitMapper.findCellAt(x, y, cellPoint);
        if (cellPoint.x <= owner.sheetView.getTotalColumnWidth() + owner.origin.x &&
                cellPoint.y <= owner.sheetView.getTotalRowHeight() + owner.origin.y) {
            int column = owner.sheetView.columnAt(cellPoint.x - owner.origin.x);
            int row = owner.sheetView.rowAt(cellPoint.y - owner.origin.y);
            cellRef = new Position(row, column);
        }
        return cellRef;
    }

    /**
     * For each visible cell, the crosshair arms are the cells in the selection's columns but
     * outside its rows, plus those in its rows but outside its columns. With a selection of rows
     * 2..3 in column 1, cell (5,1) lies in the vertical arm. The selection and the corner cells
     * are never included.
     */
    private static ArrayList<Rect> collectDiffRects(Canvas canvas, Paint paint, CellRange range, SheetLayout sheetView) {
        ArrayList<Rect> diffRects = new ArrayList<Rect>();
        CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
        int selTopRow = sheetSelection.topLeft.row;
        int selLeftCol = sheetSelection.topLeft.column;
        int selBottomRow = sheetSelection.bottomRight.row;
        int selRightCol = sheetSelection.bottomRight.column;
        int startRow = range.startRow;
        int endRow = range.endRow;
        int startCol = range.startColumn;
        int endCol = range.endColumn;

        for (int r = startRow; r <= endRow; r++) {
            for (int c = startCol; c <= endCol; c++) {
                boolean isInSelectionV = (r < selTopRow || r > selBottomRow) && (c >= selLeftCol && c <= selRightCol);
                boolean isInSelectionH = (c < selLeftCol || c > selRightCol) && (r >= selTopRow && r <= selBottomRow);
                if (isInSelectionV || isInSelectionH) {
                    Cell3 cell = sheetView.sheetModel.getCell(r, c);
                    // Pattern 1 takes the foreground colour and any other pattern takes the
                    // background colour. A cell joins the list only when that colour differs from
                    // 0 and from 64 (pattern 1) or 65 (other patterns).
                    if (cell.getFillPattern() != 0) {
                        short bgColor;
                        short stopColor;
                        if (cell.getFillPattern() == 1) {
                            bgColor = (short) cell.getFillForegroundColor();
                        } else {
                            bgColor = (short) cell.getFillBackgroundColor();
                        }
                        if (cell.getFillPattern() == 1) {
                            stopColor = 64;
                        } else {
                            stopColor = 65;
                        }
                        if (bgColor != stopColor && bgColor != 0) {
                            int x = sheetView.getColumnLeft(c);
                            int y = sheetView.getRowTop(r);
                            diffRects.add(new Rect(x, y, x + sheetView.columnWidth(c), y + sheetView.rowHeight(r)));
                        }
                    }
                }
            }
        }
        // Matching cells are painted with the highlight fill right away, and the same rects go
        // back to drawHighlight as clip-outs. An empty result turns into null, which drawHighlight
        // accepts.
        if (diffRects.size() > 0) {
            sheetView.paintStyle.setHighlightFill(paint);
            for (Rect diffRect : diffRects) {
                canvas.save();
                canvas.drawRect(diffRect, paint);
                canvas.restore();
            }
        } else {
            diffRects = null;
        }
        paint.reset();
        return diffRects;
    }


    // ──────────────── Static helpers ────────────────

    private static boolean isValidPoint(Point point) {
        // The value -1 in either coordinate marks a hidden handle.
        return point.x != -1 && point.y != -1;
    }

    /**
     * Example: a touch at (10,10) against a handle at (22,26) gives 144 + 256 = 400, inside a 1600
     * slop.
     */
    private static int distanceSquared(int x1, int y1, Point point) {
        int dx = x1 - point.x;
        int dy = y1 - point.y;
        return (dx * dx) + (dy * dy);
    }
    private static int dp(int i) {
        // Converts dp to pixels, rounding half up for positive values: 20 dp at density 1.5 gives
        // 30.5, which becomes 30.
        return (int) ((((float) i) * OfficeApp.density) + 0.5f);
    }

    /**
     * Touches outside the sheet grid are allowed; inside it, the cell under the finger must be
     * writable. The gesture handlers use this to reject touches on blocked cells.
     */
    private boolean isTouchAllowed(MotionEvent motionEvent) {
        Position cellRef = this.cellAt((int) motionEvent.getX(), (int) motionEvent.getY());
        if (cellRef == null) {
            return true;
        }
        SheetHost sheetHost = this.owner.sheetView.sheetModel;
        return Access.isCellWritable(sheetHost.getWrappedSheet(), cellRef.row, cellRef.column);
    }

    /**
     * Selects the range that getRangeAt reports for the touched cell, or the single cell if there
     * is none, with the touched cell as the active cell. It moves the header's last position to
     * the range's top-left and returns false, changing nothing, when the touch is outside the
     * sheet.
     */
    private boolean selectCellAt(MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        SheetLayout sheetView = this.owner.sheetView;
        Position cellRef = cellAt(x, y);
        if (cellRef == null) {
            return false;
        }
        CellRange4 region = sheetView.sheetModel.getRangeAt(cellRef.row, cellRef.column);
        if (region != null) {
            selectionRange.set(region.topLeft.row, region.topLeft.column, region.bottomRight.row, region.bottomRight.column);
        } else {
            selectionRange.set(cellRef.row, cellRef.column, cellRef.row, cellRef.column);
        }
        sheetView.sheetModel.applyToRange(selectionRange, cellRef.row, cellRef.column);
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().resetAnchor();
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().setLastPosition(selectionRange.topLeft.row, selectionRange.topLeft.column);
        EventBridge.getInstance().refresh();
        return true;
    }
    @Override
    public final boolean drawContent(Canvas canvas, Paint paint, CellRange range, SheetLayout sheetView) {
        // A hidden layer clears highlightDrawn so that the next drawHandles call draws no handles.
        if (!this.visible) {
            this.highlightDrawn = false;
            return false;
        }
        // The dashed marquee is drawn when a valid cut or copy selection exists and its copy type
        // matches this sheet's index. The copied range is clipped to the visible range and inset 1
        // px: copied pixels 200..500 against visible 0..400 give 201..399.
        if (CellOperationManager.getInstance() != null && CellOperationManager.getInstance().getSelection() != null && CellOperationManager.getInstance().getCopyType() == sheetView.sheetModel.getWrappedSheet().getSheetIndex() && CellOperationManager.getInstance().getSelection().isValid()) {
            sheetView.paintStyle.setDashedStroke(this.paint);
            this.activeRect.left = sheetView.getColumnLeft(CellOperationManager.getInstance().getSelection().topLeft.column);
            this.activeRect.top = sheetView.getRowTop(CellOperationManager.getInstance().getSelection().topLeft.row);
            this.activeRect.right = sheetView.getColumnLeft(CellOperationManager.getInstance().getSelection().bottomRight.column) + sheetView.columnWidth(CellOperationManager.getInstance().getSelection().bottomRight.column);
            this.activeRect.bottom = sheetView.getRowTop(CellOperationManager.getInstance().getSelection().bottomRight.row) + sheetView.rowHeight(CellOperationManager.getInstance().getSelection().bottomRight.row);
            int colLeft = sheetView.getColumnLeft(range.startColumn);
            int rowTop = sheetView.getRowTop(range.startRow);
            int colRight = sheetView.getColumnLeft(range.endColumn) + sheetView.columnWidth(range.endColumn);
            int rowBottom = sheetView.getRowTop(range.endRow) + sheetView.rowHeight(range.endRow);
            this.activeRect.left = Math.max(this.activeRect.left, colLeft) + 1;
            this.activeRect.top = Math.max(this.activeRect.top, rowTop) + 1;
            this.activeRect.right = Math.min(this.activeRect.right, colRight) - 1;
            this.activeRect.bottom = Math.min(this.activeRect.bottom, rowBottom) - 1;
            // The rectangle is painted only when the copied range overlaps the visible cell range;
            // otherwise the clipped rect could be inverted.
            if (range.startColumn <= CellOperationManager.getInstance().getSelection().bottomRight.column && range.endColumn >= CellOperationManager.getInstance().getSelection().topLeft.column && range.startRow <= CellOperationManager.getInstance().getSelection().bottomRight.row && range.endRow >= CellOperationManager.getInstance().getSelection().topLeft.row) {
                canvas.drawRect(this.activeRect, this.paint);
            }
        }
        // With no pending cut or copy selection, an open editor turns the handles back on.
        if ((CellOperationManager.getInstance() == null || CellOperationManager.getInstance().getSelection() == null) && this.owner.isEditorShown()) {
            this.handlesEnabled = true;
        }
        // When the current selection state has flag 2000 set, or the edit permission check fails,
        // no highlight is drawn and highlightDrawn is cleared.
        if (CellStyleFlags.hasFlag2000(owner.selectionState.styleFlags)) {
            this.highlightDrawn = false;
            return false;
        }
        CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
        if (!ProtectionDialogHelper.updateEditPermission()) {
            this.highlightDrawn = false;
            return false;
        }
        // Disabled handles end the pass here with true; no highlight is drawn and highlightDrawn
        // keeps its last value.
        if (!this.handlesEnabled) {
            return true;
        }
        // The flags are recomputed each frame; 65535 and 255 are the last row and column indices,
        // matching the 65536 by 256 limits in SelectionRange.
        this.selectsAllColumns = false;
        this.selectsAllRows = false;
        if (sheetSelection != null) {
            if (sheetSelection.topLeft.row == 0 && sheetSelection.bottomRight.row == 65535) {
                this.selectsAllRows = true;
            }
            if (sheetSelection.topLeft.column == 0 && sheetSelection.bottomRight.column == 255) {
                this.selectsAllColumns = true;
            }
        }
        // Only a selection that overlaps the visible cell range gets the edge fill; otherwise the
        // else branch may still draw the crosshair.
        if (range.startColumn <= sheetSelection.bottomRight.column && range.endColumn >= sheetSelection.topLeft.column && range.startRow <= sheetSelection.bottomRight.row && range.endRow >= sheetSelection.topLeft.row) {
            SheetHost sheetHost = sheetView.sheetModel;

            int top = sheetView.getRowTop(range.startRow);  // 起始行的Y坐标
            int left = sheetView.getColumnLeft(range.startColumn);  // 起始列的X坐标

            boolean hasValidSelection = false;  // 标记是否有有效选区

            int viewHeight = sheetHost.getViewHeight();
            int viewWidth = sheetHost.getViewWidth();
            // The range at (getViewHeight, getViewWidth), or that single cell, marks the area that
            // mergedEdgeRect leaves unfilled.
            CellRange4 mergedRange = sheetHost.getRangeAt(viewHeight, viewWidth);
            if (mergedRange == null) {
                this.tempRange.set(viewHeight, viewWidth, viewHeight, viewWidth);
                mergedRange = this.tempRange;
            }

            edgeRect.set(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
            mergedEdgeRect.set(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);

            // Runs down the visible rows, adding heights to top. Testing containsCell at the
            // selection's own left column checks row membership alone. Zero-height rows add
            // nothing and never widen the rects.
            for (int row = range.startRow; row <= range.endRow; row++) {
                int height = sheetView.rowHeight(row);

                if (height != 0 && sheetSelection.containsCell(row, sheetSelection.topLeft.column)) {
                    hasValidSelection = true;
                    int rowBottom = top + height;

                    edgeRect.top = Math.min(edgeRect.top, top);
                    edgeRect.bottom = Math.max(edgeRect.bottom, rowBottom);
                    if (mergedRange.containsCell(row, mergedRange.topLeft.column)) {
                        mergedEdgeRect.top = Math.min(mergedEdgeRect.top, top);
                        mergedEdgeRect.bottom = Math.max(mergedEdgeRect.bottom, rowBottom);
                    }
                }

                top += height;
            }

            // Same scan across the visible columns, with the selection's top row fixing the row,
            // so each test checks column membership alone.
            for (int col = range.startColumn; col <= range.endColumn; col++) {
                int width = sheetView.columnWidth(col);
                if (width != 0 && sheetSelection.containsCell(sheetSelection.topLeft.row, col)) {
                    hasValidSelection = true;
                    int rowRight = left + width;

                    edgeRect.left = Math.min(edgeRect.left, left);
                    edgeRect.right = Math.max(edgeRect.right, rowRight);
                    if (mergedRange.containsCell(mergedRange.topLeft.row, col)) {
                        mergedEdgeRect.left = Math.min(mergedEdgeRect.left, left);
                        mergedEdgeRect.right = Math.max(mergedEdgeRect.right, rowRight);
                    }
                }
                left += width;
            }
            // The crosshair is drawn first so the edge fill lands on top; passing true also clips
            // edgeRect out of the bands.
            boolean skip = dragSelectionEnabled && !this.selectsAllRows && !this.selectsAllColumns;
            if (skip) {
                ArrayList<Rect> diffRects = collectDiffRects(canvas, paint, range, sheetView);
                drawHighlight(canvas, paint, range, sheetView, diffRects, true);
            }

            // The selection is filled everywhere except mergedEdgeRect, and restore comes before
            // the outline so the outline covers the whole edgeRect and is not clipped.
            if (hasValidSelection && !edgeRect.isEmpty()) {
                canvas.save();
                if (!mergedEdgeRect.isEmpty()) {
                    canvas.clipRect(mergedEdgeRect, Region.Op.DIFFERENCE);
                }
                sheetView.paintStyle.setHighlightFill(this.paint);
                canvas.drawRect(edgeRect, this.paint);
                canvas.restore();
                sheetView.paintStyle.setOutlineStroke(this.paint);
                canvas.drawRect(edgeRect, this.paint);
            }
        } else if (dragSelectionEnabled && !this.selectsAllRows && !this.selectsAllColumns) {
            ArrayList<Rect> diffRects = collectDiffRects(canvas, paint, range, sheetView);
            drawHighlight(canvas, paint, range, sheetView, diffRects, false);
        }
        // drawHandles and onSingleTapConfirmed read this flag to know the highlight is on screen.
        this.highlightDrawn = true;
        return true;
    }

    // ──────────────── Hit testing ────────────────

    @Override
    public final boolean hitTest(ViewPanes.Pane pane, int x, int y, CellLayoutState resultObj) {
        // Negative coordinates are rejected; every other point reports a hit, but the result is
        // cleared when the cell is not writable.
        if (x < 0 || y < 0) {
            return false;
        }
        resultObj.styleFlags = 4097;
        int column = -1;
        int row = -1;
        if (x >= 0) {
            column = owner.sheetView.columnAt(x);
        }
        if (y >= 0) {
            row = owner.sheetView.rowAt(y);
        }
        resultObj.anchorColumn = column;
        resultObj.anchorRow = row;
        SheetHost sheetHost = owner.sheetView.sheetModel;
        if (!Access.isCellWritable(sheetHost.getWrappedSheet(), row, column)) {
            resultObj.clear();
        }
        return true;
    }

    /**
     * Ends any handle drag and hides the fill handle by setting its position back to -1.
     */
    public final void reset() {
        this.draggingHandle = false;
        this.handleY = -1;
        this.handleX = -1;
        EventBridge.getInstance().refresh();
    }

    // ──────────────── Handle drawing ────────────────

    public final boolean getDragSelectionEnabled() {
        return dragSelectionEnabled;
    }

    /**
     * A frame that drew no highlight makes this call skip the handles once and set the flag back
     * for the next frame. Otherwise the handles are drawn when enabled, when the sheet has size
     * and when the mode is not 1, clipped to the grid from the origin to the extents.
     */
    public final void drawHandles(Canvas canvas, Paint paint) {
        if (this.visible) {
            if (!this.highlightDrawn) {
                this.highlightDrawn = true;
                return;
            }
            if (this.handlesEnabled && this.owner.sheetView.getTotalColumnWidth() != 0 && this.owner.sheetView.getTotalRowHeight() != 0 && SpreadsheetToolbarManager.getInstance().getMode() != 1) {
                canvas.save();
                SheetLayout sheetView = this.owner.sheetView;
                canvas.clipRect(this.owner.origin.x, this.owner.origin.y, sheetView.minRowExtent, sheetView.minColumnExtent);
                CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
                // With the whole sheet selected there is nothing to drag, so both handles are
                // hidden.
                if (this.selectsAllRows && this.selectsAllColumns) {
                    this.handleStart.set(-1, -1);
                    this.handleEnd.set(-1, -1);
                } else if (this.selectsAllRows) {
                    this.handleStart.x = sheetView.getColumnLeft(sheetSelection.topLeft.column);
                    this.handleStart.y = (getVisibleBottom() + this.owner.origin.y) / 2;
                    this.handleEnd.x = sheetView.getColumnLeft(sheetSelection.bottomRight.column + 1);
                    this.handleEnd.y = (getVisibleBottom() + this.owner.origin.y) / 2;
                    if (this.handleStart.x == this.handleEnd.x) {
                        this.handleStart.set(-1, -1);
                        this.handleEnd.set(-1, -1);
                    } else {
                        this.handleStart.x = this.owner.hitMapper.mapXToSheet(this.handleStart.x);
                        this.handleEnd.x = this.owner.hitMapper.mapXToSheet(this.handleEnd.x);
                    }
                } else if (this.selectsAllColumns) {
                    this.handleStart.x = (getVisibleRight() + this.owner.origin.x) / 2;
                    this.handleStart.y = sheetView.getRowTop(sheetSelection.topLeft.row);
                    this.handleEnd.x = (getVisibleRight() + this.owner.origin.x) / 2;
                    this.handleEnd.y = sheetView.getRowTop(sheetSelection.bottomRight.row + 1);
                    if (this.handleStart.y == this.handleEnd.y) {
                        this.handleStart.set(-1, -1);
                        this.handleEnd.set(-1, -1);
                    } else {
                        this.handleStart.y = this.owner.hitMapper.mapYToSheet(this.handleStart.y);
                        this.handleEnd.y = this.owner.hitMapper.mapYToSheet(this.handleEnd.y);
                    }
                } else {
                    // In the general case the handles sit at the selection's top-left corner and
                    // at the corner just past its bottom-right. A zero-size edge hides both
                    // handles, and a failed nearest-cell lookup hides only that handle.
                    this.handleStart.x = sheetView.getColumnLeft(sheetSelection.topLeft.column);
                    this.handleStart.y = sheetView.getRowTop(sheetSelection.topLeft.row);
                    this.handleEnd.x = sheetView.getColumnLeft(sheetSelection.bottomRight.column + 1);
                    this.handleEnd.y = sheetView.getRowTop(sheetSelection.bottomRight.row + 1);
                    if (this.handleStart.x == this.handleEnd.x || this.handleStart.y == this.handleEnd.y) {
                        this.handleStart.set(-1, -1);
                        this.handleEnd.set(-1, -1);
                    } else {
                        if (this.owner.hitMapper.findNearestCell(this.handleStart.x, this.handleStart.y, this.handleStart) == -1) {
                            this.handleStart.set(-1, -1);
                        }
                        if (this.owner.hitMapper.findNearestCell(this.handleEnd.x, this.handleEnd.y, this.handleEnd) == -1) {
                            this.handleEnd.set(-1, -1);
                        }
                    }
                }
                if (isValidPoint(this.handleStart)) {
                    drawHandle(canvas, this.handleStart);
                }
                if (isValidPoint(this.handleEnd)) {
                    drawHandle(canvas, this.handleEnd);
                }
                canvas.restore();
            }
        }
    }

    // ──────────────── Setters ────────────────

    public final void setHandlesEnabled(boolean handlesEnabled) {
        this.handlesEnabled = handlesEnabled;
    }

    /**
     * Refreshes at once so the crosshair appears or disappears without waiting for another change.
     */
    public final void setDragSelectionEnabled(boolean z) {
        this.dragSelectionEnabled = z;
        EventBridge.getInstance().refresh();
    }

    // ──────────────── Gesture handlers ────────────────

    @Override
    public final boolean onLongPressGesture(MotionEvent motionEvent) {
        // Outside mode 1, a long press on an allowed cell extends the selection from the cell at
        // the view position to the pressed cell, keeping the view position as the active cell.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 1) {
            return false;
        }
        SheetLayout sheetView = this.owner.sheetView;
        SheetHost sheetHost = sheetView.sheetModel;
        int viewHeight = sheetHost.getViewHeight();
        int viewWidth = sheetHost.getViewWidth();
        Position cellRef = cellAt((int) motionEvent.getX(), (int) motionEvent.getY());
        if (cellRef == null || !isTouchAllowed(motionEvent)) {
            return false;
        }
        this.selectionRange.set(viewHeight, viewWidth, cellRef.row, cellRef.column);
        sheetView.sheetModel.applyToRange(this.selectionRange, viewHeight, viewWidth);
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().resetAnchor();
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().setLastPosition(this.selectionRange.topLeft.row, this.selectionRange.topLeft.column);
        EventBridge.getInstance().refresh();
        return true;
    }

    /**
     * Draws the bitmap centred on handleX/handleY, and only while a handle drag is in progress.
     */
    public final void drawFillHandle(Canvas canvas) {
        if (!this.draggingHandle || this.handleX == -1 || this.handleY == -1) {
            return;
        }
        Bitmap bitmap = SpreadsheetIcons.bitmapIconFive;
        int halfSize = bitmap.getWidth() / 2;
        canvas.drawBitmap(bitmap, null, new Rect(this.handleX - halfSize, this.handleY - halfSize, this.handleX + halfSize, this.handleY + halfSize), null);
    }

    @Override
    public final boolean onDownGesture(MotionEvent motionEvent) {
        // A touch on a blocked cell returns true without starting anything; in mode 1 the touch is
        // left to other handlers.
        if (!isTouchAllowed(motionEvent)) {
            return true;
        }
        if (SpreadsheetToolbarManager.getInstance().getMode() == 1) {
            return false;
        }
        int touchX = (int) motionEvent.getX();
        int touchY = (int) motionEvent.getY();
        boolean consumed = true;
        int targetX = 0;
        int targetY = 0;
        if (this.handlesEnabled) {
            // The start handle is tested first, so when both handles are within the slop the start
            // handle wins. A touch near neither leaves consumed false so other gestures can use
            // it.
            if (!isValidPoint(this.handleStart) || distanceSquared(touchX, touchY, this.handleStart) >= touchSlopSquared) {
                if (!isValidPoint(this.handleEnd) || distanceSquared(touchX, touchY, this.handleEnd) >= touchSlopSquared) {
                    consumed = false;
                } else {
                    this.draggingHandle = true;
                    // Dragging the end handle pins the anchor at the selected range's top-left
                    // corner; dragging the start handle pins it at the bottom-right corner.
                    this.dragRange.setAnchorFrom(this.owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange().topLeft);
                    targetX = this.handleEnd.x;
                    targetY = this.handleEnd.y;
                    this.handleIsStart = false;
                    consumed = true;
                }
            } else {
                this.draggingHandle = true;
                this.dragRange.setAnchorFrom(this.owner.sheetView.sheetModel.getWrappedSheet().getSelectedRange().bottomRight);
                targetX = this.handleStart.x;
                targetY = this.handleStart.y;
                this.handleIsStart = true;
                consumed = true;
            }
            // Seeds handleX/handleY with the grabbed handle's position so drawFillHandle draws at
            // once, before the finger moves.
            if (consumed) {
                this.owner.selectionState.clear();
                int[] location = new int[2];
                SpreadsheetToolbarManager.gridSurfaceView.getLocationOnScreen(location);
                this.handleX = targetX;
                this.handleY = targetY;
                EventBridge.getInstance().refresh();
            }
        }
        return consumed;
    }

    @Override
    public final boolean onTwoFingerScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        // Acts only during a handle drag.
        if (!this.draggingHandle) {
            return false;
        }
        int x = (int) motionEvent2.getX();
        int y = (int) motionEvent2.getY();
        // A finger within 50 px of any grid edge scrolls 20 px toward that edge on each call. The
        // left and top limits are measured from the origin rather than the view edge.
        if (x > SpreadsheetToolbarManager.gridSurfaceView.getWidth() - 50) {
            SpreadsheetToolbarManager.gridSurfaceView.scrollBy(20, 0);
        }
        if (y > SpreadsheetToolbarManager.gridSurfaceView.getHeight() - 50) {
            SpreadsheetToolbarManager.gridSurfaceView.scrollBy(0, 20);
        }
        if (y < this.owner.origin.y + 50) {
            SpreadsheetToolbarManager.gridSurfaceView.scrollBy(0, -20);
        }
        if (x < this.owner.origin.x + 50) {
            SpreadsheetToolbarManager.gridSurfaceView.scrollBy(-20, 0);
        }
        Position cellRef = cellAt(x, y);
        if (cellRef == null) {
            return false;
        }
        // A blocked cell returns true, leaving the selection unchanged but still reporting the
        // event as handled.
        if (!isTouchAllowed(motionEvent2)) {
            return true;
        }
        this.owner.selectionState.clear();
        if (cellRef != null) {
            // With whole rows or columns selected, the fixed axis is forced to the full 0..65535
            // or 0..255 span, so only the other axis follows the finger.
            if (this.selectsAllRows) {
                this.dragRange.anchorRow = 0;
                this.dragRange.endRow = 65535;
                this.dragRange.endCol = cellRef.column;
            } else if (this.selectsAllColumns) {
                this.dragRange.anchorCol = 0;
                this.dragRange.endCol = 255;
                this.dragRange.endRow = cellRef.row;
            } else {
                this.dragRange.endRow = cellRef.row;
                this.dragRange.endCol = cellRef.column;
            }
            SheetHost sheetHost = this.owner.sheetView.sheetModel;
            // SelectionRange's min and max give a normalised range, so dragging before the anchor
            // still yields a top-left to bottom-right selection.
            this.selectionRange.set(this.dragRange.minRow(), this.dragRange.minColumn(), this.dragRange.maxRow(), this.dragRange.maxColumn());
            sheetHost.applyToRange(this.selectionRange, sheetHost.getViewHeight(), sheetHost.getViewWidth());
            SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().resetAnchor();
            SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().setLastPosition(this.selectionRange.topLeft.row, this.selectionRange.topLeft.column);
            // When the finger is past the anchor, the handle moves to the far edge of the cell
            // (index + 1); otherwise it stays on the near edge. With anchor row 5, row 8 puts the
            // handle at the top of row 9 and row 3 at the top of row 3. On a tie the end handle
            // takes the far edge.
            int endRow = (this.dragRange.endRow > this.dragRange.anchorRow || (this.dragRange.endRow == this.dragRange.anchorRow && !this.handleIsStart)) ? this.dragRange.endRow + 1 : this.dragRange.endRow;
            int endCol = (this.dragRange.endCol > this.dragRange.anchorCol || (this.dragRange.anchorCol == this.dragRange.endCol && !this.handleIsStart)) ? this.dragRange.endCol + 1 : this.dragRange.endCol;
            int left = this.owner.sheetView.getColumnLeft(endCol);
            int top = this.owner.sheetView.getRowTop(endRow);
            this.handleX = this.owner.hitMapper.mapXCoordinate(left);
            this.handleY = this.owner.hitMapper.mapYCoordinate(top);
            // On the fixed axis the handle keeps the centred position that drawHandles gave it.
            if (this.selectsAllRows) {
                if (this.handleIsStart) {
                    this.handleY = this.handleStart.y;
                } else {
                    this.handleY = this.handleEnd.y;
                }
            }
            if (this.selectsAllColumns) {
                if (this.handleIsStart) {
                    this.handleX = this.handleStart.x;
                } else {
                    this.handleX = this.handleEnd.x;
                }
            }
            EventBridge.getInstance().refresh();
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        // In mode 5 a double tap is swallowed without any action.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 5) {
            return true;
        }
        Position cellRef = this.cellAt((int) motionEvent.getX(), (int) motionEvent.getY());
        if (cellRef != null) {
            SheetHost sheetHost = this.owner.sheetView.sheetModel;
            // A cell that cannot be edited only posts a message through UiDispatcher and stops.
            if (!Access.isCellEditable(sheetHost.getWrappedSheet(), cellRef.row, cellRef.column)) {
                UiDispatcher.postThreeInts(2131100602, 0, 0);
                return true;
            }
        }
        if (SpreadsheetToolbarManager.getInstance().getMode() == 0 && this.selectCellAt(motionEvent)) {
            SheetLayout sheetView = this.owner.sheetView;
            CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
            // In mode 0, when the hyperlink handler accepts the new selection, a link dialog opens
            // instead of the editor. A locked sheet that forbids inserting hyperlinks posts a
            // message instead.
            if (HyperlinkHandler.getInstance().isCellSelectable(sheetSelection)) {
                SheetProtection protection = sheetView.sheetModel.getWrappedSheet().getSheetProtection();
                if (protection.locked && !protection.hasInsertHyperlinks()) {
                    UiDispatcher.postThreeInts(2131100601, 0, 0);
                    return true;
                }
                HyperlinkHandler.getInstance().showLinkDialog();
                return true;
            }
        }
        // In mode 1 the current edit is committed first; the callback then selects the tapped cell
        // and opens the editor on the new selection's top-left cell.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 1) {
            final MotionEvent motionEvent2 = motionEvent;
            SpreadsheetToolbarManager.cellPopup.commitEdit(new Runnable() {
                @Override
                public final void run() {
                    if (!SheetTouchHandler.this.selectCellAt(motionEvent2)) {
                        return;
                    }
                    CellRange4 sheetSelection2 = SheetTouchHandler.this.owner.sheetView.sheetModel.getSelection();
                    SpreadsheetToolbarManager.cellPopup.editCellAt(sheetSelection2.topLeft.row, sheetSelection2.topLeft.column, true);
                }
            });
            return true;
        }
        if (!this.selectCellAt(motionEvent)) {
            return false;
        }
        CellRange4 sheetSelection = this.owner.sheetView.sheetModel.getSelection();
        // Read-only builds stop after selecting and open no editor.
        if (BuildFlags.isReadOnly()) {
            return true;
        }
        SpreadsheetToolbarManager.cellPopup.editCellAt(sheetSelection.topLeft.row, sheetSelection.topLeft.column, true);
        return true;
    }

    @Override
    public final boolean onTouchUp(MotionEvent motionEvent) {
        // A drag ends only if one was started by onDownGesture. The end time is stored so that a
        // tap arriving right after the lift is ignored.
        if (!this.draggingHandle) {
            return false;
        }
        this.lastDragEndTime = System.currentTimeMillis();
        SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().resetAnchor();
        this.dragRange.setAnchor(0, 0);
        reset();
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        if (!this.isTouchAllowed(motionEvent)) {
            return true;
        }
        // Taps within 500 ms of the end of a handle drag are dropped.
        if (System.currentTimeMillis() - this.lastDragEndTime < 500) {
            return true;
        }
        if ((SpreadsheetToolbarManager.getInstance().getMode() == 0 || SpreadsheetToolbarManager.getInstance().getMode() == 8)
                && CellOperationManager.getInstance() != null) {
            final int touchX = (int) motionEvent.getX();
            final int touchY = (int) motionEvent.getY();
            // A suspended operation skips all popup logic and just selects the tapped cell.
            if (CellOperationManager.getInstance().isSuspended()) {
                return this.selectCellAt(motionEvent);
            }
            // With a pending cut or copy and a tap inside the visible grid in mode 0, a posted
            // task shows the operation popup and clears the pending flag. The code then continues
            // with the checks below.
            if (CellOperationManager.getInstance().isCutOrCopied() && this.getVisibleRight() > touchX && this.getVisibleBottom() > touchY && CellOperationManager.getInstance().getSelection() != null && SpreadsheetToolbarManager.getInstance().getMode() == 0) {
                UiDispatcher.post(new Runnable() {
                    @Override
                    public final void run() {
                        // The selection's sheet pixels are re-read when the task runs, mapped to
                        // view coordinates, then offset by the view's screen location so showPopup
                        // gets screen coordinates.
                        SheetLayout sheetView = owner.sheetView;
                        CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
                        int left = sheetView.getColumnLeft(sheetSelection.topLeft.column);
                        int top = sheetView.getRowTop(sheetSelection.topLeft.row);
                        int right = sheetView.getColumnLeft(sheetSelection.bottomRight.column) + sheetView.columnWidth(sheetSelection.bottomRight.column);
                        int bottom = sheetView.getRowTop(sheetSelection.bottomRight.row) + sheetView.rowHeight(sheetSelection.bottomRight.row);
                        Rect viewBounds = new Rect(left, top, right, bottom);
                        Rect hitRect = new Rect();
                        owner.hitMapper.mapRect(viewBounds, hitRect);
                        int[] screenLoc = new int[2];
                        SpreadsheetToolbarManager.gridSurfaceView.getLocationOnScreen(screenLoc);
                        hitRect.offset(screenLoc[0], screenLoc[1]);
                        CellOperationManager.getInstance().showPopup(touchX, touchY, hitRect);
                        CellOperationManager.getInstance().clearCutOrCopied();
                    }
                });
            }
            CellRange4 sheetSelection = this.owner.sheetView.sheetModel.getSelection();
            // When the whole sheet is selected, a tap just selects the tapped cell.
            if (sheetSelection.width() == 256 && sheetSelection.height() == 65536) {
                return this.selectCellAt(motionEvent);
            }
            Position cellRef = this.cellAt(touchX, touchY);
            if (cellRef == null) {
                return false;
            }
            // A tap inside the drawn selection, in mode 0 or 8 outside read-only builds, posts the
            // selection popup and returns false without changing the selection.
            if (this.highlightDrawn && sheetSelection.containsCell(cellRef.row, cellRef.column)) {
                if ((SpreadsheetToolbarManager.getInstance().getMode() == 0 || SpreadsheetToolbarManager.getInstance().getMode() == 8) && !BuildFlags.isReadOnly()) {
                    UiDispatcher.post(new Runnable() {
                        @Override
                        public final void run() {
                            // Same mapping as the cut or copy popup above: selection bounds in
                            // sheet pixels, to view coordinates, to screen coordinates.
                            SheetLayout sheetView = owner.sheetView;
                            CellRange4 sheetSelection = sheetView.sheetModel.getSelection();
                            int left = sheetView.getColumnLeft(sheetSelection.topLeft.column);
                            int top = sheetView.getRowTop(sheetSelection.topLeft.row);
                            int right = sheetView.getColumnLeft(sheetSelection.bottomRight.column) + sheetView.columnWidth(sheetSelection.bottomRight.column);
                            int bottom = sheetView.getRowTop(sheetSelection.bottomRight.row) + sheetView.rowHeight(sheetSelection.bottomRight.row);
                            Rect viewBounds = new Rect(left, top, right, bottom);
                            Rect hitRect = new Rect();
                            owner.hitMapper.mapRect(viewBounds, hitRect);
                            int[] screenLoc = new int[2];
                            SpreadsheetToolbarManager.gridSurfaceView.getLocationOnScreen(screenLoc);
                            hitRect.offset(screenLoc[0], screenLoc[1]);
                            CellOperationManager.getInstance().showPopup(touchX, touchY, hitRect);
                        }
                    });
                    return false;
                }
            } else if (this.highlightDrawn && !sheetSelection.containsCell(cellRef.row, cellRef.column)
                    && SpreadsheetToolbarManager.getInstance().getMode() == 0
                    && !BuildFlags.isReadOnly()
                    && this.selectCellAt(motionEvent)
                    && HyperlinkHandler.getInstance().isCellSelectable(sheetSelection)) {
                // Reached only after selectCellAt has already moved the selection to the tapped
                // cell as part of the condition above.
                HyperlinkHandler.getInstance().handleCellClick(motionEvent);
                return true;
            }
        }
        // In mode 1 the edit is committed first, and the callback then selects the tapped cell and
        // edits its top-left cell. Any other mode just selects the tapped cell.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 1) {
            final MotionEvent motionEvent2 = motionEvent;
            SpreadsheetToolbarManager.cellPopup.commitEdit(new Runnable() {
                @Override
                public final void run() {
                    if (!SheetTouchHandler.this.selectCellAt(motionEvent2)) {
                        return;
                    }
                    CellRange4 sheetSelection2 = SheetTouchHandler.this.owner.sheetView.sheetModel.getSelection();
                    SpreadsheetToolbarManager.cellPopup.editCell(sheetSelection2.topLeft.row, sheetSelection2.topLeft.column);
                }
            });
        } else {
            return this.selectCellAt(motionEvent);
        }
        return true;
    }
}
