/*
 * Draws the row and column header strips of a spreadsheet grid and turns taps, double taps, long
 * presses and drags on them into selections, resizing and auto-fit. drawContent paints the
 * scrolling headers, then the frozen ones, the corner square and, during a resize, the FillHandle;
 * the selection state it caches each frame drives the two highlight helpers. The gesture handlers
 * share mode flags: onDownGesture starts a touch selection that two-finger scroll, fling, touch up
 * and long press then use or end, while onLongPressGesture may start a resize that
 * onSingleFingerMove drags and onTouchUp finishes. setSheetView must run before the highlight
 * helpers or the hit-testing gesture handlers, since they dereference sheetView.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.NamedBoxDrawer;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.TextFitter;

public final class SheetHeaderController extends GestureAdapter {
    /**
     * Set in drawContent when the selection spans columns 0 through 255; passed to
     * applyHighlightPaint when row headers are highlighted.
     */
    private boolean columnSelected;
    /**
     * Set in drawContent when the selection spans rows 0 through 65535; passed to
     * applyHighlightPaint when column headers are highlighted.
     */
    private boolean rowSelected;
    /**
     * Read from the model in each drawContent pass that has edit permission; null means no header
     * is highlighted.
     */
    private CellRange4 selectionRange;
    /**
     * Scratch rectangle reused for every header cell; the highlight helpers draw into whatever
     * bounds the caller last stored here.
     */
    private Rect cellRect = new Rect();
    private NamedBoxDrawer textRenderer = null;
    /**
     * Cleared for a frame when updateEditPermission fails, which suppresses all selection
     * highlights in that frame.
     */
    private boolean headerTextEnabled = true;
    protected SheetViewLayers sheetView = null;
    private SheetLayout sheetContext;
    /**
     * True from a down gesture on a header that passes hasFlags1012 until touch up or a long press
     * ends the drag on backBoardView.
     */
    private boolean isTouchSelecting = false;
    private FillHandle fillHandle;
    /**
     * Set by onLongPressGesture when the press lands in a resize zone; while true, single-finger
     * moves drag the size and touch up finishes it.
     */
    private boolean isResizingHeader = false;
    /**
     * Chooses whether the active resize drives column width (true, using x) or row height (false,
     * using y).
     */
    private boolean isResizeColumn = false;
    /**
     * Reused holder that receives copyFrom(range) before being handed to the reference-insertion
     * and frame-range calls.
     */
    private CellRange4 tempRange = new CellRange4();
    /**
     * Reused output of sheetView.hitTest in onDownGesture and onDoubleTap.
     */
    private CellLayoutState hitResult = new CellLayoutState();

    /**
     * Resize handle contract. Calls come in order: a zone test on long press, repeated drag calls
     * with the finger coordinate, then one end call on touch up; draw runs in each frame while a
     * resize is active.
     */
    public interface FillHandle {
        /** 设置要使用的 SheetView 上下文 */
        public abstract void bindSheetView(SheetViewLayers sheetView);

        public abstract void draw(Canvas canvas, Paint paint);

        public abstract boolean isColumnResizeZone(int x);

        public abstract void dragColumnWidth(int depth);

        public abstract void endColumnResize(int depth);

        public abstract boolean isRowResizeZone(int y);

        public abstract void dragRowHeight(int y);

        public abstract void endRowResize(int y);
    }

    /**
     * Starts with an empty cellRect and a HeaderResizeHelper as the resize handle; sheetView stays
     * null until setSheetView.
     */
    protected SheetHeaderController(SheetLayout sheetContext) {
        cellRect.setEmpty();
        this.sheetContext = sheetContext;
        fillHandle = new HeaderResizeHelper();
    }

    /**
     * Overpaints the header cell currently in cellRect with the highlight paint and redraws its
     * label clipped to that cell, but only when the selection contains the row (tested at the
     * selection's first column) and the hasFlag2000 check on the view's selection state fails. The
     * caller must have just set cellRect to this row's header bounds.
     */
    private final void drawRowSelectionHighlight(int row, Canvas canvas, Paint paint, SheetLayout layout) {
        if (!CellStyleFlags.hasFlag2000(sheetView.selectionState.styleFlags)) {
            if (selectionRange != null) {
                if (selectionRange.containsCell(row, selectionRange.topLeft.column)) {
                    layout.paintStyle.applyHighlightPaint(paint, columnSelected);
                    canvas.drawRect(cellRect, paint);
                    // 绘制选定单元格的行/列文本
                    String number = layout.sheetModel.getFormatLabel(row);
                    if (number != null) {
                        layout.paintStyle.copyBasePaint(paint);
                        canvas.save();
                        canvas.clipRect(cellRect);
                        // The clip keeps the fitted text inside the header cell; save and restore
                        // undo it before the next cell is drawn.
                        TextFitter.drawFittedText(canvas, paint, number, cellRect, true);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Column counterpart of drawRowSelectionHighlight: the column is tested against the
     * selection's top row, and the label is redrawn with drawFittedText's flag set to false.
     */
    private final void drawColumnSelectionHighlight(int column, Canvas canvas, Paint paint, SheetLayout layout) {
        if (!CellStyleFlags.hasFlag2000(sheetView.selectionState.styleFlags)) {
            if (selectionRange != null) {
                if (selectionRange.containsCell(selectionRange.topLeft.row, column)) {
                    layout.paintStyle.applyHighlightPaint(paint, rowSelected);
                    canvas.drawRect(cellRect, paint);
                    // 绘制选定单元格的行/列文本
                    String colStr = layout.sheetModel.getFormatText(column);
                    if (colStr != null) {
                        layout.paintStyle.copyBasePaint(paint);
                        canvas.save();
                        canvas.clipRect(cellRect);
                        TextFitter.drawFittedText(canvas, paint, colStr, cellRect, false);
                        canvas.restore();
                    }
                }
            }
        }
    }

    /**
     * Maps a screen point to a sheet position: findCellAt fills a Point, which is shifted by the
     * view origin and converted with columnAt and rowAt. Example: with origin (50, 30) and a found
     * point (250, 130), the result is rowAt(100) and columnAt(200).
     */
    private Position pointToCell(int screenX, int screenY) {
        Point cell = CellPointMapper.obtainPoint(0, 0);
        sheetView.hitMapper.findCellAt(screenX, screenY, cell);

        int col = sheetContext.columnAt(cell.x - sheetView.origin.x);
        int row = sheetContext.rowAt(cell.y - sheetView.origin.y);
        return new Position(row, col);
    }

    /**
     * Must precede highlight drawing and the gesture handlers that hit-test, since those
     * dereference sheetView; it also hands the view to the resize handle.
     */
    public final void setSheetView(SheetViewLayers sheetView) {
        this.sheetView = sheetView;
        fillHandle.bindSheetView(this.sheetView);
    }

    /**
     * Classifies a point in layout coordinates, where negative values lie in the headers: both
     * negative is the corner, negative x the row header, negative y the column header, and any
     * other point returns false leaving state untouched. For header hits it stores the style flags
     * and the row or column under the point, with -1 on the header axis; e.g. x = -5, y = 120
     * yields anchorColumn -1 and anchorRow rowAt(120).
     */
    public final boolean resolveHitTarget(int x, int y, CellLayoutState state) {
        int selectR = -1;
        int selectC = -1;
        if (x < 0 && y < 0) {
            // 单击左上角
            state.styleFlags = 4120;
        } else if (x < 0) {
            state.styleFlags = 4116;
        } else if (y < 0) {
            state.styleFlags = 4114;
        } else {
            // cell region
            return false;
        }
        // 根据 x、y 坐标计算行和列
        if (x >= 0) {
            selectC = sheetContext.columnAt(x);
        }
        if (y >= 0) {
            selectR = sheetContext.rowAt(y);
        }
        state.anchorColumn = selectC;
        state.anchorRow = selectR;
        return true;
    }

    /**
     * Draws nothing unless the layout has a header offset, and always returns true. The order is
     * row headers, frozen row headers, column headers, frozen column headers, corner square, then
     * the resize handle, so later items cover earlier ones where they overlap.
     */
    @Override
    public final boolean drawContent(Canvas canvas, Paint paint, CellRange range, SheetLayout layout) {
        SheetHost model = layout.sheetModel;

        if (layout.hasHeaderOffset()) {
            if (textRenderer == null) {
                textRenderer = new NamedBoxDrawer(layout.paintStyle);
            }
            headerTextEnabled = true;
            // Without edit permission highlights are switched off, and the cached selection fields
            // keep their values from an earlier frame.
            if (!ProtectionDialogHelper.updateEditPermission()) {
                headerTextEnabled = false;
            } else {
                columnSelected = false;
                rowSelected = false;
                selectionRange = model.getSelection();
                if (null != selectionRange) {
                    // A selection from row 0 to 65535 sets rowSelected; one from column 0 to 255
                    // sets columnSelected; both can hold at once.
                    if (selectionRange.topLeft.row == 0 && selectionRange.bottomRight.row == 65535) {
                        rowSelected = true;
                    }

                    if (selectionRange.topLeft.column == 0 && selectionRange.bottomRight.column == 255) {
                        columnSelected = true;
                    }
                }
            }

            cellRect.setEmpty();

            /**
             * Draw the row header
             */
            int sx = layout.getPaddedDigitWidth();
            // Row headers sit left of the grid origin: e.g. a padded digit width of 40 at zoom 1.5
            // gives left = -60 and right = -20.
            int left = -(int) (sx * layout.getZoomRatio());
            cellRect.left = left;
            cellRect.right = cellRect.left + sx;
            int y, frozenBottom = 0, i = range.startRow;
            // With frozen panes the scrolling pass starts no earlier than the model's getScrollX
            // value.
            if (model.isFrozen()) {
                frozenBottom = model.getScrollX();
                layout.getFrozenRowsBottom(frozenBottom);
                if (frozenBottom > range.startRow)
                // 跳过冻结行
                {
                    i = frozenBottom;
                }
            }
            y = layout.getScreenY(i);
            // Stops at the bottom extent or the range end; rows of zero or negative height are
            // skipped without advancing y, so they take no space.
            while (y <= layout.minColumnExtent && i <= range.endRow) {
                int height = layout.rowHeight(i);
                if (height <= 0) {
                    i++;
                    continue;
                }
                cellRect.top = y;
                cellRect.bottom = cellRect.top + height;
                // 绘制表头的文本
                String number = model.getFormatLabel(i);
                textRenderer.setLabel(number, true);
                textRenderer.draw(canvas, paint, cellRect);
                // 绘制选定范围的行/列高亮
                if (headerTextEnabled) {
                    drawRowSelectionHighlight(i, canvas, paint, layout);
                }

                layout.paintStyle.setBorderStroke(paint);
                canvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom, paint);
                i++;
                y += height;
            }
            // 绘制冻结行表头
            cellRect.left = left;
            cellRect.right = cellRect.left + sx;
            // Frozen row headers start at getTopOffset and cover getColumnOffset rows from
            // frozenBottom; skipped zero-height rows still count toward that limit because
            // frozenBottom advances past them.
            if (model.isFrozen()) {
                y = layout.getTopOffset();
                int limit = frozenBottom + model.getColumnOffset();
                while (frozenBottom < limit) {
                    int height = layout.rowHeight(frozenBottom);
                    if (height <= 0) {
                        frozenBottom++;
                        continue;
                    }
                    cellRect.top = y;
                    cellRect.bottom = cellRect.top + height;
                    String number = model.getFormatLabel(frozenBottom);
                    textRenderer.setLabel(number, true);
                    textRenderer.draw(canvas, paint, cellRect);

                    // 绘制选定范围的行/列高亮
                    if (headerTextEnabled) {
                        drawRowSelectionHighlight(frozenBottom, canvas, paint, layout);
                    }
                    layout.paintStyle.setBorderStroke(paint);
                    canvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom, paint);
                    frozenBottom++;
                    y += height;
                }
            }

            SheetHost wsModel = layout.sheetModel;
            int textX, frozenLeft, limit, b;
            int h = layout.getTextHeight();
            // Column headers sit above the origin, mirroring the row strip: top = -(textHeight *
            // zoom), with an unscaled height of textHeight.
            int top = -(int) (h * layout.getZoomRatio());
            cellRect.top = top;
            cellRect.bottom = cellRect.top + h;

            int col = range.startColumn;
            frozenLeft = 0;
            // Same frozen handling as for rows, with getScrollY giving the first frozen column.
            if (wsModel.isFrozen()) {
                frozenLeft = wsModel.getScrollY();
                layout.getFrozenColumnsRight(frozenLeft);
                if (frozenLeft > range.startColumn)
                // 跳过冻结列
                {
                    col = frozenLeft;
                }
            }
            textX = layout.getScreenX(col);
            while (textX <= layout.minRowExtent && col <= range.endColumn) {
                b = layout.columnWidth(col);
                if (b <= 0) {
                    col++;
                    continue;
                }
                cellRect.left = textX;
                cellRect.right = cellRect.left + b;
                // 绘制表头的文本
                String colStr = wsModel.getFormatText(col);
                textRenderer.setLabel(colStr, false);
                textRenderer.draw(canvas, paint, cellRect);

                // 绘制选定范围的行/列高亮
                if (headerTextEnabled) {
                    drawColumnSelectionHighlight(col, canvas, paint, layout);
                }

                layout.paintStyle.setBorderStroke(paint);
                canvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom, paint);
                col++;
                textX += b;
            }
            // 绘制冻结列表头
            cellRect.top = top;
            cellRect.bottom = cellRect.top + h;
            if (wsModel.isFrozen()) {
                textX = layout.getLeftOffset();
                // Frozen column headers start at getLeftOffset and cover getRowOffset columns from
                // frozenLeft.
                limit = frozenLeft + wsModel.getRowOffset();
                while (frozenLeft < limit) {
                    b = layout.columnWidth(frozenLeft);
                    if (b <= 0) {
                        frozenLeft++;
                        continue;
                    }
                    cellRect.left = textX;
                    cellRect.right = cellRect.left + b;
                    // 绘制表头的文本
                    String columnText = wsModel.getFormatText(frozenLeft);
                    textRenderer.setLabel(columnText, false);
                    textRenderer.draw(canvas, paint, cellRect);
                    // 绘制选定范围的行/列高亮
                    if (headerTextEnabled) {
                        drawColumnSelectionHighlight(frozenLeft, canvas, paint, layout);
                    }

                    layout.paintStyle.setBorderStroke(paint);
                    canvas.drawRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom, paint);
                    frozenLeft++;
                    textX += b;
                }
            }

            // 在行标题和列标题的交点处绘制一个小方块
            int textHeight = layout.getTextHeight();
            int textWidth = layout.getPaddedDigitWidth();
            double zoom = layout.getZoomRatio();
            // The corner square uses the same negative offsets as both strips; e.g. width 40,
            // height 20 and zoom 1.5 give (-60, -30) to (-20, -10).
            int x = (int) (-textWidth * zoom), y1 = (int) (-textHeight * zoom);
            layout.paintStyle.setBorderStroke(paint);
            canvas.drawRect(x, y1, x + textWidth, y1 + textHeight, paint);

            // 两边各缩进 1 个像素
            cellRect.left = x + 1;
            cellRect.top = y1 + 1;
            cellRect.right = cellRect.left + textWidth - 2;
            cellRect.bottom = cellRect.top + textHeight - 2;

            textRenderer.setLabel(null, false);
            textRenderer.draw(canvas, paint, cellRect);

            // 绘制调整表头大小的控制柄
            if (isResizingHeader) {
                fillHandle.draw(canvas, paint);
            }
        }
        return true;
    }

    /**
     * Acts only during a header touch selection: when the note edit text is visible it gets a
     * click command registered on the grid view, then the second event's raw Y goes to
     * backBoardView as an absolute drag position and the gesture is consumed.
     */
    @Override
    public final boolean onTwoFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isTouchSelecting) {
            if (SpreadsheetToolbarManager.noteEditText.getVisibility() == View.VISIBLE) {
                SpreadsheetToolbarManager.noteEditText.setId(-983);
                SpreadsheetToolbarManager.gridSurfaceView.addViewListener(new ViewClickCommand(SpreadsheetToolbarManager.noteEditText));
            }
            SpreadsheetToolbarManager.backBoardView.onDragAbsolute((int) e2.getRawY());
            return true;
        }
        return false;
    }

    /**
     * Grays the area past the last row and past the last column of bounds. Each axis sums the
     * visible sizes from its first drawn index to find where content ends; e.g. rows ending at y =
     * 500 with minColumnExtent 800 fill (0, 500) to (minRowExtent, 800). With frozen panes the
     * fill never starts above the frozen rows' bottom or left of the frozen columns' right edge.
     * Always returns true.
     */
    public final boolean drawEmptyArea(Canvas canvas, Paint paint, CellRange bounds, SheetLayout layout) {
        SheetHost wsModel = layout.sheetModel;
        int startX, textX, startY, textY, col;
        // Here col holds a row index: the larger of getScrollX and bounds.startRow when frozen.
        if (wsModel.isFrozen()) {
            col = wsModel.getScrollX();
            startY = layout.getFrozenRowsBottom(col);
            if (col <= bounds.startRow) {
                col = bounds.startRow;
            }
        } else {
            col = bounds.startRow;
            startY = 0;
        }

        textY = layout.getScreenY(col);
        while (textY <= layout.minColumnExtent && col <= bounds.endRow) {
            int h = layout.rowHeight(col);
            if (h <= 0) {
                col++;
                continue;
            }
            textY += h;
            col++;
        }
        // Nothing is painted when the rows already reach the bottom extent; the column pass below
        // works the same way.
        if (textY < layout.minColumnExtent) {
            if (wsModel.isFrozen() && startY > textY) {
                textY = startY;
            }
            cellRect.top = textY;
            cellRect.left = 0;
            cellRect.right = layout.minRowExtent;
            cellRect.bottom = layout.minColumnExtent;
            layout.paintStyle.setGrayFill(paint);
            canvas.drawRect(cellRect, paint);
        }

        if (wsModel.isFrozen()) {
            col = wsModel.getScrollY();
            startX = layout.getFrozenColumnsRight(col);
            if (col <= bounds.startColumn) {
                col = bounds.startColumn;
            }
        } else {
            col = bounds.startColumn;
            startX = 0;
        }
        textX = layout.getScreenX(col);
        while (textX <= layout.minRowExtent && col <= bounds.endColumn) {
            int h = layout.columnWidth(col);
            if (h <= 0) {
                col++;
                continue;
            }
            textX += h;
            col++;
        }
        if (textX < layout.minRowExtent) {
            if (wsModel.isFrozen() && startX > textX) {
                textX = startX;
            }
            cellRect.top = 0;
            cellRect.left = textX;
            cellRect.right = layout.minRowExtent;
            cellRect.bottom = layout.minColumnExtent;

            layout.paintStyle.setGrayFill(paint);
            canvas.drawRect(cellRect, paint);
        }
        return true;
    }

    /**
     * Drops every reference; afterwards the object must not be drawn or receive gestures, because
     * those paths dereference these fields.
     */
    public final void destroy() {
        cellRect = null;
        textRenderer = null;
        selectionRange = null;
        sheetContext = null;
        sheetView = null;
        fillHandle = null;
    }

    /**
     * Ends any touch selection, then stops when the workbook is read-only, the active sheet is
     * missing or the lookup throws; read-only and failure post a UI message, and all three consume
     * the press. Otherwise a header hit may start a resize: a hit passing hasFlags1012 tests the
     * column zone at x, while flags with all 0x1014 bits set (0x1014 is 4116, the value
     * resolveHitTarget gives the row header) test the row zone at y. Non-header hits return false.
     */
    @Override
    public final boolean onLongPressGesture(MotionEvent e) {
        sheetView.getContentLayer().reset();
        if (isTouchSelecting) {
            SpreadsheetToolbarManager.backBoardView.onDragEnd();
            isTouchSelecting = false;
        }
        try {
            Workbook2 book = DefaultOfficeApp.getInstance().getEngine().getWorkbook(0);
            Sheet sheet = book.getSheet(book.getActiveIndex());
            if (book.isReadOnly()) {
                UiDispatcher.postPair(2131100468, 1);
                return true;
            }

            if (sheet == null) {
                return true;
            }
        } catch (Exception e1) {
            UiDispatcher.postPair(2131100468, 1);
            return true;
        }

        int x = (int) e.getX(), y = (int) e.getY();
        CellLayoutState state = sheetView.selectCell(x, y);
        if (CellStyleFlags.hasFlags1010(state.styleFlags)) {
            if (CellStyleFlags.hasFlags1012(state.styleFlags)) {
                isResizingHeader = fillHandle.isColumnResizeZone(x);
                isResizeColumn = isResizingHeader;
            } else if ((state.styleFlags & 0x1014) == 4116) {
                isResizingHeader = fillHandle.isRowResizeZone(y);
                // isResizeColumn ends false whenever a row resize begins; when none begins,
                // isResizingHeader is false and the direction is never read.
                isResizeColumn = !isResizingHeader;
            } else {
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * Clears the content layer, then reports the event unhandled through the adapter default.
     */
    @Override
    public final boolean onPointerDown(MotionEvent e) {
        sheetView.getContentLayer().reset();
        return super.onPointerDown(e);
    }

    /**
     * Hit-tests the press into hitResult; only a hit passing both flag checks starts a touch
     * selection and resets backBoardView's drag, and only then is the event consumed.
     */
    @Override
    public final boolean onDownGesture(MotionEvent e) {
        boolean b = false;
        int x = (int) e.getX(), y = (int) e.getY();
        sheetView.hitTest(x, y, hitResult);
        if (CellStyleFlags.hasFlags1010(hitResult.styleFlags)) {
            if (CellStyleFlags.hasFlags1012(hitResult.styleFlags)) {
                isTouchSelecting = true;
                SpreadsheetToolbarManager.backBoardView.resetDrag();
                b = true;
            } else {
                short type = hitResult.styleFlags;
            }
        }
        return b;
    }

    /**
     * Finishes whichever interaction is active, touch selection taking priority over resizing; the
     * resize end call gets x for columns and y for rows. Returns false when neither was active.
     */
    @Override
    public final boolean onTouchUp(MotionEvent e) {
        boolean b = true;
        if (isTouchSelecting) {
            SpreadsheetToolbarManager.backBoardView.onDragEnd();
            isTouchSelecting = false;
        } else if (isResizingHeader) {
            isResizingHeader = false;
            if (isResizeColumn) {
                fillHandle.endColumnResize((int) e.getX());
            } else {
                fillHandle.endRowResize((int) e.getY());
            }
        } else {
            b = false;
        }
        return b;
    }

    /**
     * Auto-fits rows or columns after a double tap on a header, only in toolbar mode 0 with
     * fontGroupE enabled. The work runs as a BestFitTask on the wrapped sheet and uses the anchor
     * and selected range captured at tap time.
     */
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (SpreadsheetToolbarManager.getInstance().getMode() != 0 || !SpreadsheetToolbarManager.fontGroupE.isEnabled()) {
            return false;
        }
        int x = (int) e.getX(), y = (int) e.getY(), offsetx = 0, offsety = 0;
        // When both coordinates exceed 12, each one more than 12 pixels past its header is moved
        // back 12 before hit-testing; e.g. with padded digit width 40, x = 60 is tested at 48
        // while x = 45 stays as is.
        if (x - 12 > 0 && y - 12 > 0) {
            if (x > sheetContext.getPaddedDigitWidth() + 12) {
                offsetx = 12;
            }
            if (y > sheetContext.getTextHeight() + 12) {
                offsety = 12;
            }
        }
        sheetView.hitTest(x - offsetx, y - offsety, hitResult);
        if (CellStyleFlags.hasFlags1010(hitResult.styleFlags)) {
            final Sheet sheet = sheetContext.sheetModel.getWrappedSheet();
            final CellRange4 activeRange = sheet.getSelectedRange();
            final int anchorRow = hitResult.anchorRow;
            final int anchorColumn = hitResult.anchorColumn;
            new BestFitTask() {

                @Override
                protected final void execute(Sheet targetSheet) {
                    if (anchorRow >= 0) {
                        int startrow = anchorRow, endRow = startrow;
                        // If the tapped row lies in a selection at least 256 columns wide, every
                        // row of that selection is fitted; a single hidden row is left alone.
                        if (activeRange.containsRow(startrow) && activeRange.width() >= 256) {
                            // With whole row
                            startrow = activeRange.topLeft.row;
                            endRow = activeRange.bottomRight.row;
                        }
                        if (startrow != endRow || !sheet.isRowHidden(startrow)) {
                            while (startrow <= endRow) {
                                AutoFitHelper.fitRowHeight(sheetContext, targetSheet, startrow);
                                startrow++;
                            }
                        }
                    } else if (anchorColumn >= 0) {
                        int start = anchorColumn, end = start;
                        // Same rule for columns: a selection at least 65536 rows tall extends the
                        // fit to all its columns, and a single hidden column is skipped.
                        if (activeRange.containsColumn(start) && activeRange.height() >= 65536) {
                            // With whole column
                            start = activeRange.topLeft.column;
                            end = activeRange.bottomRight.column;
                        }
                        if (start != end || !sheet.isColumnHidden(start)) {
                            while (start <= end) {
                                AutoFitHelper.fitColumnWidth(sheetContext, targetSheet, start);
                                start++;
                            }
                        }
                    } else {
                        // With neither anchor set, the tap counts as the corner only when the
                        // unshifted x is within the row header width; a selection of at most one
                        // cell fits the sheet's selection copy, a larger one the captured range,
                        // both with flags 3.
                        if (x <= sheetContext.getPaddedDigitWidth()) {
                            // Corner header
                            if (activeRange.width() <= 1 && activeRange.height() <= 1) {
                                AutoFitHelper.fitSelectionByFlags(sheetContext, targetSheet, targetSheet.getSelectionCopy(), 3);
                            } else {
                                AutoFitHelper.fitSelectionByFlags(sheetContext, targetSheet, activeRange, 3);
                            }
                        }
                    }
                }
            }.runBestFit(sheet);
            return true;
        }
        return false;
    }

    /**
     * Swallows flings during a touch selection; otherwise the adapter default returns false.
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return isTouchSelecting || super.onFling(e1, e2, velocityX, velocityY);
    }

    /**
     * Turns a tap on a header into a whole-row, whole-column or whole-sheet range when the layout
     * mode is 0; other taps return false. The range is used only if Access.isRangeWritable allows
     * it, and then, by toolbar mode, it is inserted as a reference (1), set as the frame layer's
     * range (6), pushed to a shown editor, or applied as the selection with r, c as the active
     * cell.
     */
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = true;
        int c = -1;
        final int x = (int) e.getX(), y = (int) e.getY();
        CellLayoutState state = sheetView.selectCell(x, y);
        if (!CellStyleFlags.hasFlags1010(state.styleFlags)) {
            handled = false;
        } else if (sheetContext.mode == 0) {
            CellRange4 range = new CellRange4(0, 0, 0, 0);
            int r;
            // 查找标头的行和列
            if (state.anchorRow >= 0) {
                range.set(state.anchorRow, 0, state.anchorRow, 255);
                Position start = pointToCell(sheetView.origin.x + 1, y);
                r = state.anchorRow;
                c = start.column;
            } else {
                r = -1;
            }
            // A column anchor replaces the row case; with both anchors negative the corner selects
            // rows 0 to 65535 by columns 0 to 255, and the active cell is taken just inside the
            // view origin.
            if (state.anchorColumn >= 0) {
                range.set(0, state.anchorColumn, 65535, state.anchorColumn);
                r = pointToCell(x, sheetView.origin.y + 1).row;
                c = state.anchorColumn;
            } else if (state.anchorRow < 0) {
                range.set(0, 0, 65535, 255);
                Position realstart = pointToCell(sheetView.origin.x + 1, sheetView.origin.y + 1);
                r = realstart.row;
                c = realstart.column;
            }
            // Nothing changes unless Access allows writing the range.
            if (Access.isRangeWritable(sheetContext.sheetModel.getWrappedSheet(), range)) {
                if (SpreadsheetToolbarManager.getInstance().getMode() == 1) {
                    SpreadsheetToolbarManager.cellPopup.insertReference(tempRange.copyFrom(range));
                } else if (SpreadsheetToolbarManager.getInstance().getMode() == 6) {
                    sheetView.getFrameLayer().setRange(sheetContext.sheetModel.getWrappedSheet().getSheetIndex(), tempRange.copyFrom(range));
                } else {
                    // The whole-sheet range is never pushed into a shown editor, and with an
                    // editor shown the tap ends here in both cases.
                    boolean fullRange = range.width() == 256 && range.height() == 65536;
                    if (sheetView.isEditorShown()) {
                        if (!fullRange) {
                            sheetView.getEditorLayer().applySelection(new CellRange4(range));
                        }
                        return handled;
                    }
                    sheetContext.sheetModel.applyToRange(range, r, c);

                    // After a cut or copy, a popup at the tap point is posted and the cut/copy
                    // state cleared when the mode is 0 or 8, the range is not the whole sheet, and
                    // the copied selection spans several rows, or several columns in mode 0 only,
                    // since && binds tighter than ||.
                    if (CellOperationManager.getInstance().isCutOrCopied() && CellOperationManager.getInstance().getSelection() != null) {
                        if ((SpreadsheetToolbarManager.getInstance().getMode() == 0 || SpreadsheetToolbarManager.getInstance().getMode() == 8)
                                && !fullRange && (CellOperationManager.getInstance().getSelection().bottomRight.row != CellOperationManager
                                .getInstance().getSelection().topLeft.row || CellOperationManager.getInstance().getSelection().bottomRight.column != CellOperationManager.getInstance().getSelection()
                                .topLeft.column && SpreadsheetToolbarManager.getInstance().getMode() == 0)) {
                            UiDispatcher.post(new Runnable() {

                                @Override
                                public final void run() {
                                    CellOperationManager.getInstance().showPopupAt(x, y);
                                    CellOperationManager.getInstance().clearCutOrCopied();
                                }
                            });
                        }
                    }
                    SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().resetAnchor();
                    SpreadsheetToolbarManager.gridSurfaceView.getHeaderView().setLastPosition(r, c);
                }
                // The refresh runs after every writable tap except the shown-editor path, which
                // returned above.
                EventBridge.getInstance().refresh();
            }
        }
        return handled;
    }

    /**
     * While a resize is active, passes x for column width or y for row height to the handle and
     * consumes the move.
     */
    @Override
    public final boolean onSingleFingerMove(MotionEvent e) {
        if (isResizingHeader) {
            if (isResizeColumn) {
                fillHandle.dragColumnWidth((int) e.getX());
            } else {
                fillHandle.dragRowHeight((int) e.getY());
            }
            return true;
        } else {
            return false;
        }
    }
}
