/*
 * Lets the user pick a cell range on the sheet while a cell-select mode is active, and writes a
 * reference to that range into the formula input box. onEnterMode saves the input text and active
 * sheet, taps choose a cell or covering range, and dragging a corner handle (onDownGesture, then
 * onTwoFingerScroll, then onTouchUp) resizes it. Each change rebuilds the input text from the
 * saved text plus a new reference. drawContent paints a dashed outline and sets the
 * fullColumns/fullRows flags that drawSelection reads, so drawSelection relies on drawContent
 * having run first. drawSelection also stores the handle positions that onDownGesture hit-tests,
 * and onExitMode restores the saved active sheet.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.ui.common.CellSelectView.CellModeListener;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class CellRangeSelectHandler extends SheetLayer implements CellModeListener {
    /**
     * Half the side of the square handle in pixels, fixed when the class loads from
     * OfficeApp.density; at density 2.0 it is (int)(4 + 0.5) = 4.
     */
    private static final int handleRadius = dpToPx(2);
    /**
     * Touch radius of 20dp, kept squared so it can be compared with distanceSquared without a
     * square root; at density 2.0 it is 40 * 40 = 1600.
     */
    private static final int touchSlopSquared = dpToPx(20) * dpToPx(20);
    private CellRange4 selectedRange = new CellRange4();
    /**
     * Handle positions computed by drawSelection and used for hit tests in onDownGesture; (-1, -1)
     * marks a handle that is not shown.
     */
    private Point handleStart = new Point();
    private Point handleEnd = new Point();
    /**
     * Sheet the range belongs to; drawing is skipped while another sheet is shown, and -1 means
     * none has been set.
     */
    private int sheetIndex = -1;
    /**
     * Active sheet at mode entry, put back by onExitMode; -1 means nothing to restore.
     */
    private int savedSheetIndex = -1;
    /**
     * Input text captured at mode entry; references are always appended to this saved text, so
     * each update replaces the previous reference instead of piling onto it.
     */
    private String originalFormulaText = null;
    private boolean hasRange = false;
    private Rect cellRect = new Rect();
    private CellLayoutState hitCell = new CellLayoutState();
    /**
     * Drag state: a fixed anchor corner plus an end cell that follows the finger.
     */
    private SheetTouchHandler.SelectionRange dragRange = new SheetTouchHandler.SelectionRange();
    private Paint handlePaint = new Paint();
    /**
     * Set only when a down gesture lands on a handle, and cleared on touch up.
     */
    private boolean isDragging = false;
    /**
     * Recomputed on every drawContent call from the selected range's bounds.
     */
    private boolean fullColumns = false;
    private boolean fullRows = false;

    public CellRangeSelectHandler(SheetViewLayers viewLayers) {
        super(viewLayers);
        visible = false;
    }

    @Override
    public void setVisible(boolean value) {
        super.setVisible(value);
        // Hiding the layer drops the range, but showing it again does not bring the range back.
        hasRange = hasRange && value;
    }

    public void setRange(int sheetIndex, CellRange4 range) {
        this.sheetIndex = sheetIndex;
        // Copies the values in, so later changes to the caller's range do not affect this
        // selection.
        selectedRange.copyFrom(range);
        updateFormulaText();
        hasRange = true;
    }

    @Override
    public boolean drawContent(Canvas canvas, Paint paint, CellRange range, SheetLayout layout) {
        // Draws nothing unless the layer is shown, a range exists and it belongs to the sheet
        // currently displayed.
        if (!visible || !hasRange || sheetIndex != owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex()) {
            return false;
        }
        
        CellRange4 selRange = selectedRange;
        fullColumns = false;
        fullRows = false;
        
        if (selRange != null) {
            // A range spanning every row (0..65535) or every column (0..255) selects whole columns or rows
            if (selRange.topLeft.row == 0 && selRange.bottomRight.row == 65535) {
                fullColumns = true;
            }
            if (selRange.topLeft.column == 0 && selRange.bottomRight.column == 255) {
                fullRows = true;
            }
        }

        Rect rect = computeRangeRect(range, layout, selectedRange);
        if (rect != null) {
            // Switches the shared paint to the dashed border style before the outline is drawn.
            owner.sheetView.paintStyle.setDashedBorder(paint);
            canvas.drawRect(computeRangeRect(range, layout, selectedRange), paint);
        }
        return false;
    }

    public void drawSelection(Canvas canvas, Paint paint) {
        // Handles are skipped for a sheet with no width or height, or when the range belongs to
        // another sheet.
        if (!visible || !hasRange || owner.sheetView.getTotalColumnWidth() == 0 
                || owner.sheetView.getTotalRowHeight() == 0 || sheetIndex != owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex()) {
            return;
        }
        
        canvas.save();
        SheetLayout layout = owner.sheetView;
        // Clips handle drawing to the area between the view origin and the layout extents.
        canvas.clipRect(owner.origin.x, owner.origin.y, 
                layout.minRowExtent, layout.minColumnExtent);
        
        CellRange4 range = selectedRange;
        
        // A range covering the whole sheet gets no handles.
        if (fullColumns && fullRows) {
            handleStart.set(-1, -1);
            handleEnd.set(-1, -1);
        } else if (fullColumns) {
            // For whole columns the handles sit on the left edge of the first column and the right
            // edge of the last, centred vertically; with origin.y 40 and visible bottom 1000 both
            // get y = 520.
            handleStart.x = layout.getColumnLeft(range.topLeft.column);
            handleStart.y = (findVisibleBottom() + owner.origin.y) / 2;
            handleEnd.x = layout.getColumnLeft(range.bottomRight.column + 1);
            handleEnd.y = (findVisibleBottom() + owner.origin.y) / 2;
            
            // Zero width, for example when every selected column is hidden, leaves nothing to
            // grab, so both handles are dropped.
            if (handleStart.x == handleEnd.x) {
                handleStart.set(-1, -1);
                handleEnd.set(-1, -1);
            } else {
                handleStart.x = owner.hitMapper.mapXToSheet(handleStart.x);
                handleEnd.x = owner.hitMapper.mapXToSheet(handleEnd.x);
            }
        } else if (fullRows) {
            handleStart.x = (findVisibleRight() + owner.origin.x) / 2;
            handleStart.y = layout.getRowTop(range.topLeft.row);
            handleEnd.x = (findVisibleRight() + owner.origin.x) / 2;
            handleEnd.y = layout.getRowTop(range.bottomRight.row + 1);
            
            if (handleStart.y == handleEnd.y) {
                handleStart.set(-1, -1);
                handleEnd.set(-1, -1);
            } else {
                handleStart.y = owner.hitMapper.mapYToSheet(handleStart.y);
                handleEnd.y = owner.hitMapper.mapYToSheet(handleEnd.y);
            }
        } else {
            handleStart.x = layout.getColumnLeft(range.topLeft.column);
            handleStart.y = layout.getRowTop(range.topLeft.row);
            handleEnd.x = layout.getColumnLeft(range.bottomRight.column + 1);
            handleEnd.y = layout.getRowTop(range.bottomRight.row + 1);
            
            // An empty extent in either direction hides both handles.
            if (handleStart.x == handleEnd.x || handleStart.y == handleEnd.y) {
                handleStart.set(-1, -1);
                handleEnd.set(-1, -1);
            } else {
                // A handle is hidden on its own when findNearestCell returns -1 for it.
                if (owner.hitMapper.findNearestCell(handleStart.x, handleStart.y, handleStart) == -1) {
                    handleStart.set(-1, -1);
                }
                if (owner.hitMapper.findNearestCell(handleEnd.x, handleEnd.y, handleEnd) == -1) {
                    handleEnd.set(-1, -1);
                }
            }
        }
        
        if (isValidPoint(handleStart)) {
            drawHandle(canvas, handleStart);
        }
        if (isValidPoint(handleEnd)) {
            drawHandle(canvas, handleEnd);
        }
        
        canvas.restore();
    }

    @Override
    public boolean onDownGesture(MotionEvent event) {
        if (!visible) {
            return false;
        }
        
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Example at density 2.0: handle at (100, 100), touch at (120, 110) gives 400 + 100 = 500,
        // which is below 1600, so the handle is hit.
        boolean startHandleHit = isValidPoint(handleStart) && distanceSquared(x, y, handleStart) < touchSlopSquared;
        
        // Dragging one handle keeps the opposite corner of the range fixed
        if (startHandleHit) {
            isDragging = true;
            // Dragging the start handle keeps bottomRight as the anchor, and the end handle keeps
            // topLeft.
            dragRange.setAnchorFrom(selectedRange.bottomRight);
        } else {
            boolean endHandleHit = isValidPoint(handleEnd) && distanceSquared(x, y, handleEnd) < touchSlopSquared;
            if (endHandleHit) {
                isDragging = true;
                dragRange.setAnchorFrom(selectedRange.topLeft);
            }
        }
        // Returns true even when no handle was hit, so every down gesture is consumed while the
        // layer is shown.
        return true;
    }
    
    @Override
    public boolean onTwoFingerScroll(MotionEvent motionEvent1, MotionEvent motionEvent2, float distanceX, float distanceY) {
        if (!(visible && isDragging)) {
            return false;
        }
        
        // Uses the latest event's position to find the cell under the finger; a position beyond
        // the sheet ends handling without a refresh.
        Position cellPos = cellAtPoint((int)motionEvent2.getX(), (int)motionEvent2.getY());
        if (cellPos == null) {
            return false;
        }
        
        if (cellPos != null) {
            if (fullColumns) {
                // In whole-column mode the rows stay pinned to 0..65535 and only the column
                // follows the finger; whole-row mode does the same with columns 0..255.
                dragRange.anchorRow = 0;
                dragRange.endRow = 65535;
                dragRange.endCol = cellPos.column;
            } else if (fullRows) {
                dragRange.anchorCol = 0;
                dragRange.endCol = 255;
                dragRange.endRow = cellPos.row;
            } else {
                dragRange.endRow = cellPos.row;
                dragRange.endCol = cellPos.column;
            }
            
            if (dragRange.isValid2()) {
                // Min and max put the corners in order, so dragging past the anchor flips the
                // range: with anchor row 5 column 3 and the finger at row 2 column 7, the result
                // is rows 2..5 and columns 3..7. The range is then replaced by what
                // getExpandedRange returns for it.
                selectedRange.set(dragRange.minRow(), dragRange.minColumn(), dragRange.maxRow(), dragRange.maxColumn());
                selectedRange.copyFrom(owner.sheetView.sheetModel.getWrappedSheet().getExpandedRange(selectedRange));
                updateFormulaText();
            }
        }
        EventBridge.getInstance().refresh();
        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent event) {
        if (!(visible && isDragging)) {
            return false;
        }
        // Ends the drag; the range keeps its last value.
        isDragging = false;
        EventBridge.getInstance().refresh();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (!visible) {
            return false;
        }
        
        int x = (int)e.getX();
        int y = (int)e.getY();
        SheetLayout layout = owner.sheetView;
        
        Position pos = cellAtPoint(x, y);
        if (pos != null) {
            // When getRangeAt returns a range covering the tapped cell, the whole of it is
            // selected; otherwise only the single cell is selected.
            CellRange4 merged = layout.sheetModel.getRangeAt(pos.row, pos.column);
            if (merged != null) {
                selectedRange.set(merged.topLeft.row, merged.topLeft.column, 
                                merged.bottomRight.row, merged.bottomRight.column);
            } else {
                int row = pos.row;
                int col = pos.column;
                selectedRange.set(row, col, row, col);
            }
            
            hasRange = true;
            // Takes the sheet index from the sheet shown now, so a tap after switching sheets
            // during the mode points the reference at that sheet.
            sheetIndex = owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex();
            updateFormulaText();
            EventBridge.getInstance().refresh();
            return true;
        }
        return false;
    }

    @Override
    public void onEnterMode() {
        visible = true;
        // Hides layer 0, disables the expand button and clears any old range for the duration of
        // the mode.
        owner.setLayerVisible(0, false);
        SpreadsheetToolbarManager.expandButton.setEnabled(false);
        hasRange = false;
        savedSheetIndex = owner.sheetView.sheetModel.getWrappedSheet().getSheetIndex();
        // Must run before any updateFormulaText call, because that call builds on this saved text.
        originalFormulaText = SpreadsheetToolbarManager.cellSelectView.inputText.getText().toString();
    }

    @Override
    public void onExitMode() {
        visible = false;
        owner.setLayerVisible(0, true);
        SpreadsheetToolbarManager.expandButton.setEnabled(true);
        if (savedSheetIndex != -1) {
            // Puts back the sheet that was active on entry, undoing any sheet switch made while
            // picking.
            owner.sheetView.sheetModel.getWrappedSheet().getWorkbook().setActiveIndex(savedSheetIndex);
        }
        savedSheetIndex = -1;
    }
    
    @Override
    public boolean onLongPressGesture(MotionEvent e) {
        // While the mode is shown, long presses and double taps are consumed and do nothing.
        return visible;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return visible;
    }

    /**
     * Returns the on-screen bounds of the part of the selection inside the visible range, or null
     * when they do not overlap or no row or column of the selection there has size. Rows are
     * walked from getRowTop(startRow), skipping zero-height ones, and those inside the selection
     * set top and bottom; columns set left and right the same way. Example: rows 0..9 of 20px each
     * from y = 0 with selected rows 3..5 give top 60 and bottom 120.
     */
    private static Rect computeRangeRect(CellRange range, SheetLayout layout, CellRange4 selRange) {
        Rect rect = new Rect();
        if (range.startColumn <= selRange.bottomRight.column && 
            range.endColumn >= selRange.topLeft.column &&
            range.startRow <= selRange.bottomRight.row && 
            range.endRow >= selRange.topLeft.row) {
            
            int x = layout.getColumnLeft(range.startColumn);
            int y = layout.getRowTop(range.startRow);
            boolean hasVisibleArea = false;
            // Starts as an inverted rectangle so the first matching row or column sets each edge;
            // if only rows or only columns match, it stays empty and null is returned.
            rect.set(Integer.MAX_VALUE, Integer.MAX_VALUE, -1, -1);
            
            for (int row = range.startRow; row <= range.endRow; row++) {
                int height = layout.rowHeight(row);
                if (height != 0) {
                    if (selRange.containsCell(row, selRange.topLeft.column)) {
                        rect.top = Math.min(rect.top, y);
                        rect.bottom = Math.max(rect.bottom, y + height);
                        hasVisibleArea = true;
                    }
                    y += height;
                }
            }
            
            for (int col = range.startColumn; col <= range.endColumn; col++) {
                int width = layout.columnWidth(col);
                if (width != 0) {
                    if (selRange.containsCell(selRange.topLeft.row, col)) {
                        rect.left = Math.min(rect.left, x);
                        rect.right = Math.max(rect.right, x + width);
                        hasVisibleArea = true;
                    }
                    x += width;
                }
            }
            
            if (hasVisibleArea && !rect.isEmpty()) {
                return rect;
            }
        }
        return null;
    }

    private void drawHandle(Canvas canvas, Point pos) {
        owner.hitTest(pos.x, pos.y, hitCell);
        // No handle is drawn over a cell whose style flags pass CellStyleFlags.hasFlag2000.
        if (!CellStyleFlags.hasFlag2000(hitCell.styleFlags)) {
            int radius = handleRadius;
            handlePaint.reset();
            handlePaint.setColor(Color.BLACK);
            handlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            handlePaint.setStrokeWidth(3.0F);
            canvas.drawRect(pos.x - radius, pos.y - radius, pos.x + radius, pos.y + radius, handlePaint);
        }
    }

    /**
     * Finds the right edge of the visible columns in the render pane by adding positive widths
     * from the first visible column's screen x. The result is capped at minRowExtent and, once
     * past the last visible column, raised to at least the pane's screen origin x; it is used to
     * centre the whole-row handles.
     */
    private int findVisibleRight() {
        SheetLayout layout = owner.sheetView;
        ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange range = pane.screenInfo;
        int col = range.startColumn;
        int x = layout.getScreenX(col);
        
        while (x <= layout.minRowExtent) {
            if (col > range.endColumn) {
                if (x < layout.minRowExtent) {
                    if (x > pane.screenOrigin.x) {
                        return x;
                    } else {
                        return pane.screenOrigin.x;
                    }
                }
                return layout.minRowExtent;
            }
            int width = layout.columnWidth(col);
            if (width > 0) {
                x += width;
            }
            col++;
        }
        return layout.minRowExtent;
    }

    /**
     * Same walk over rows, giving the bottom of the visible rows, capped at minColumnExtent and
     * raised to at least the pane's screen origin y; it centres the whole-column handles.
     */
    private int findVisibleBottom() {
        SheetLayout layout = owner.sheetView;
        ViewPanes.Pane pane = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        CellRange range = pane.screenInfo;
        int row = range.startRow;
        int y = layout.getScreenY(row);
        
        while (y <= layout.minColumnExtent) {
            if (row > range.endRow) {
                if (y < layout.minColumnExtent) {
                    if (y > pane.screenOrigin.y) {
                        return y;
                    } else {
                        return pane.screenOrigin.y;
                    }
                }
                return layout.minColumnExtent;
            }
            int height = layout.rowHeight(row);
            if (height > 0) {
                y += height;
            }
            row++;
        }
        return layout.minColumnExtent;
    }

    private void updateFormulaText() {
        EditText inputText = SpreadsheetToolbarManager.cellSelectView.inputText;
        String refText = RangeSpan.buildReference(selectedRange, sheetIndex, true);
        
        // With empty saved text the reference stands alone. Text ending in an operator or '(' gets
        // the reference appended directly ("=SUM(" becomes "=SUM(" plus the reference). Any other
        // ending gets "+" first, so "=A1" becomes "=A1+" plus the reference.
        if (originalFormulaText == null || originalFormulaText.length() == 0) {
            inputText.setText(refText);
        } else {
            char lastChar = originalFormulaText.charAt(originalFormulaText.length() - 1);
            boolean isSymbol = "+-*/^<>=&".contains(String.valueOf(lastChar));
            if (isSymbol || lastChar == '(') {
                inputText.setText(originalFormulaText + refText);
            } else {
                inputText.setText(originalFormulaText + "+" + refText);
            }
        }
        // Moves the caret to the end so further typing continues after the reference.
        inputText.setSelection(inputText.getText().length());
    }

    /**
     * Maps a touch point to a cell through hitMapper, then returns null when the mapped point lies
     * past the sheet's total width or height measured from the origin.
     */
    private Position cellAtPoint(int x, int y) {
        Point point = CellPointMapper.obtainPoint(0, 0);
        owner.hitMapper.findCellAt(x, y, point);
        Position result = null;
        if (point.x <= owner.sheetView.getTotalColumnWidth() + owner.origin.x 
                && point.y <= owner.sheetView.getTotalRowHeight() + owner.origin.y) {
            int col = owner.sheetView.columnAt(point.x - owner.origin.x);
            int row = owner.sheetView.rowAt(point.y - owner.origin.y);
            result = new Position(row, col);
        }
        return result;
    }

    private static int distanceSquared(int x, int y, Point point) {
        int dx = x - point.x;
        int dy = y - point.y;
        return dx * dx + dy * dy;
    }

    private static boolean isValidPoint(Point point) {
        // Tests against the -1 marker, so a real point with either coordinate at -1 also counts as
        // absent.
        return point.x != -1 && point.y != -1;
    }

    private static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 20dp at density 1.5 gives (int)30.5 = 30.
        return (int)(dp * OfficeApp.density + 0.5F);
    }
}
