/*
 * Moves the active cell one step for keyboard navigation and scrolls the grid so the new cell
 * shows. Each move first reads the active cell through getActiveCell, which clears selection
 * state, closes overlay and editor, and widens to any merge. It then picks a target cell, skipping
 * hidden rows and columns, and commits it with selectCell, which sets the selection, refreshes and
 * scrolls with MIN_SCROLL. lastRow and lastColumn hold the other coordinate between moves, or a
 * value given to setLastPosition. anchorPending, savedColumn and savedEndRow form an anchor that
 * moveDownFromAnchor records, moveRight uses and resetAnchor clears. The static scroll methods
 * compute scroll offsets from row heights, column widths and the render pane's geometry.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.GridSurfaceView;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;
import cn.norvavio.moffice.spreadsheet.view.ZoomMetrics;

public final class SelectionNavigator {

    private GridSurfaceView gridView = null;

    /**
     * Returns whether the row is hidden, or false when the model has no wrapped sheet.
     */
    private boolean isRowProtected(int row) {
        Sheet sheet = gridView.engine.viewState.sheetModel.getWrappedSheet();
        if (sheet != null) {
            return sheet.isRowHidden(row);
        }
        return false;
    }

    /**
     * TOP_LEFT scrolls the range's top-left to the pane origin, MIN_SCROLL scrolls only an axis on
     * which the range is out of view, and CENTER centers the range when it fits.
     */
    public enum ScrollMode {
        TOP_LEFT,
        MIN_SCROLL,
        CENTER
    }

    /**
     * x and y start as the range's sheet position minus the pane's screenOrigin. The loops add the
     * height of every row and the width of every column in the range, inclusive at both ends.
     */
    public static void scrollToRange(CellRange4 range, ScrollMode mode) {
        /*
        * int x, y where dest in current sheet position
        * */
        int x = 0, y = 0;

        SheetLayout dataModel = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
        ViewPanes.Pane layer = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();

        int sx = dataModel.getColumnLeft(range.topLeft.column);// cell left position relative to current sheet origin
        int sy = dataModel.getRowTop(range.topLeft.row);// cell top position relative to current sheet origin

        int px = sx - dataModel.getHeaderWidth();// cell left position relative to window origin
        int py = sy - dataModel.getHeaderHeight();// cell top position relative to window origin

        // A cell inside the frozen rows or columns keeps the current scroll on that axis; this is
        // applied just before scrolling.
        boolean fx = px < dataModel.frozenColumnsWidth;
        boolean fy = py < dataModel.frozenRowsHeight;

        // visible rect left top position
        x = sx - layer.screenOrigin.x;
        y = sy - layer.screenOrigin.y;

        int cellHeightSum = 0;
        for (int i = range.topLeft.row; i <= range.bottomRight.row; i++) {
            cellHeightSum += dataModel.rowHeight(i);
        }

        int cellWidthSum = 0;
        for (int i = range.topLeft.column; i <= range.bottomRight.column; i++) {
            cellWidthSum += dataModel.columnWidth(i);
        }

        switch (mode) {
            case TOP_LEFT:
                break;
            case MIN_SCROLL: {
                // MIN_SCROLL scrolls only when the range overflows. Example with dipToPx(50) = 50:
                // x=1000, range width 100, view 800, scrollX 0 gives x = 1000 + 50 + (100 - 800) =
                // 350. The view then spans 350 to 1150, so the range ends 50 px from its right
                // edge. A range off to the left keeps x, which aligns it at the left.
                final int minPopupHeight = SpreadsheetToolbarManager.cellPopup.getHeight();
                //1. horizontal scroll
                if (!(dataModel.scrollX <= (x) && (x+cellWidthSum) <= (dataModel.scrollX+layer.currentRect.width()))){
                    if (x+cellWidthSum > dataModel.scrollX+layer.currentRect.width()) {
                        x = x +(ZoomMetrics.dipToPx(50))+ (cellWidthSum-layer.currentRect.width());
                    }
                }else {
                    //already visible, no scroll
                    x = dataModel.scrollX;
                }
                //2. vertical scroll
                if (!(dataModel.scrollY <= (y) && (y+cellHeightSum+minPopupHeight+dataModel.defaultRowHeight) <= (dataModel.scrollY+layer.currentRect.height()))){
                    // Vertically, room is also kept for the popup height plus one default row
                    // below the range. Example: y=900, range 40, popup 200, row 20, view 600 gives
                    // y = 900 + (40 - 600) + 200 + 20 = 560.
                    if(y+cellHeightSum+minPopupHeight+dataModel.defaultRowHeight > dataModel.scrollY+layer.currentRect.height()){
                        y = y+(cellHeightSum-layer.currentRect.height())+minPopupHeight+dataModel.defaultRowHeight;
                    }
                }else {
                    //already visible, no scroll
                    y = dataModel.scrollY;
                }
                break;
            }
            case CENTER: {
                // Centering applies only when the range is smaller than the view; otherwise the
                // range stays aligned at its top or left. Vertically both the test and the centering
                // use the view height minus the popup height: view 800, popup 200 and range 40 give
                // an offset of 280.
                if (layer.currentRect.height() - SpreadsheetToolbarManager.cellPopup.getHeight() > cellHeightSum) {
                    //这里的应该 减去 popup window 的高度
                    y = y - ((layer.currentRect.height()-SpreadsheetToolbarManager.cellPopup.getHeight() - cellHeightSum) / 2);
                }

                if (layer.currentRect.width() > cellWidthSum) {
                    // Example: view width 800 and range width 100 move x back by 350.
                    x = x - ((layer.currentRect.width() - cellWidthSum) / 2);
                }
                break;
            }
        }

        // Any ongoing scroll is stopped before jumping to the computed position.
        SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
        int scrollX = fx ? dataModel.scrollX : x;
        int scrollY = fy ? dataModel.scrollY : y;
        SpreadsheetToolbarManager.gridSurfaceView.scrollTo(scrollX, scrollY);
    }

    /**
     * Scratch range reused by intersectsMerged for each pane.
     */
    private CellRange scratchPos = new CellRange();

    public SelectionNavigator(GridSurfaceView gridView) {
        this.gridView = gridView;
    }

    /**
     * Has side effects on every call: it clears the layer manager's selection state and closes any
     * overlay and editor. It returns the merge area at the selection's top-left cell when there is
     * one; otherwise it returns the selected range.
     */
    private CellRange getActiveCell()
    {
        gridView.engine.layerManager.selectionState.clear();

        if (gridView.engine.layerManager.isOverlayShown())
        {
            gridView.engine.layerManager.dismissOverlay();
        }

        if (gridView.engine.layerManager.isEditorShown())
        {
            gridView.engine.layerManager.dismissEditor();
        }

        Sheet sheet = gridView.engine.viewState.sheetModel.getWrappedSheet();
        CellRange4 expectedActive = sheet.getSelectedRange();
        CellRange4 mergeRange = sheet.getMergeAt(expectedActive.topLeft.row, expectedActive.topLeft.column);
        CellRange result = mergeRange != null ? CellRange.fromCell(mergeRange) : CellRange.fromCell(expectedActive);
        return result;
    }

    /**
     * Returns whether the column is hidden, or false when the model has no wrapped sheet.
     */
    private boolean isColumnProtected(int column)
    {
        Sheet sheet = gridView.engine.viewState.sheetModel.getWrappedSheet();
        if (sheet != null)
        {
            return sheet.isColumnHidden(column);
        }

        return false;
    }

    /**
     * Scrolls so that the range is visible, with a margin of 50 pixels.
     */
    public static void scrollIntoView(CellRange4 range)
    {
        // Unlike MIN_SCROLL, this always scrolls and uses 50 raw pixels. When the range starts
        // below scrollY and is shorter than the view, its bottom goes 50 px above the view bottom;
        // otherwise its top goes to the top. Example: y=600, height 40, view 500 gives 190.
        int cellWidthSum = 0;
        SheetLayout dataModel = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
        ViewPanes.Pane layer = SpreadsheetToolbarManager.gridSurfaceView.getRenderLayer();
        int y = dataModel.getRowTop(range.topLeft.row) - layer.screenOrigin.y;
        int x = dataModel.getColumnLeft(range.topLeft.column) - layer.screenOrigin.x;

        int cellHeightSum = 0;
        for (int i = range.topLeft.row; i <= range.bottomRight.row; i++)
        {
            cellHeightSum += dataModel.rowHeight(i);
        }

        for (int i = range.topLeft.column; i <= range.bottomRight.column; i++)
        {
            cellWidthSum += dataModel.columnWidth(i);
        }

        int scrollY = y > dataModel.scrollY && layer.currentRect.height() > cellHeightSum
                ? cellHeightSum - layer.currentRect.height() + 50 + y : y;
        int scrollX = x > dataModel.scrollX && layer.currentRect.width() > cellWidthSum
                ? cellWidthSum - layer.currentRect.width() + 50 + x : x;
        SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
        SpreadsheetToolbarManager.gridSurfaceView.scrollTo(scrollX, scrollY);
    }

    /**
     * The one-cell range selected last; it is reused on each selectCell call.
     */
    private CellRange4 lastRange = new CellRange4();
    /**
     * -1 means nothing is remembered, and the move uses the active cell's own coordinate instead.
     */
    private int lastColumn= -1, lastRow = -1;

    /**
     * Collapses the selection to the single start cell, makes it the active cell too, remembers
     * its row and column, refreshes through EventBridge and scrolls with MIN_SCROLL.
     */
    private void selectCell(CellRange cell)
    {
        SheetHost model = gridView.engine.viewState.sheetModel;
        Sheet sheet = model.getWrappedSheet();
        lastRange.set(cell.startRow, cell.startColumn, cell.startRow, cell.startColumn);

        sheet.setSelection(lastRange, lastRange.topLeft.row, lastRange.topLeft.column);
        lastColumn = lastRange.topLeft.column;
        lastRow = lastRange.topLeft.row;

        EventBridge.getInstance().refresh();
        scrollToRange(lastRange, ScrollMode.MIN_SCROLL);
    }

    public final void resetAnchor()
    {
        // With anchorPending set, the next forced moveDownFromAnchor records a fresh anchor.
        anchorPending = true;
        savedColumn = -1;
        savedEndRow = -1;
    }

    public final void setLastPosition(int row, int column)
    {
        // Overrides the remembered coordinates that the next moves read instead of the active
        // cell's.
        lastColumn = column;
        lastRow = row;
    }

    /**
     * The anchor is pending until recorded; savedColumn and savedEndRow are -1 while no anchor is
     * held.
     */
    private boolean anchorPending = true;
    private int savedColumn = -1;
    private int savedEndRow = -1;

    /**
     * Moves the selection right to the next visible column; with force set, first remembers
     * the start column and end row of the selection as the anchor.
     */
    public final void moveDownFromAnchor(boolean force)
    {
        if (force) {
            // The anchor is recorded once per run of calls, so repeated forced calls keep the
            // first selection's start column and end row until resetAnchor.
            if (anchorPending) {
                SheetHost model = gridView.engine.viewState.sheetModel;
                Sheet sheet = model.getWrappedSheet();
                CellRange4 active = sheet.getSelectedRange();
                savedColumn = active.topLeft.column;
                savedEndRow = active.bottomRight.row;
                anchorPending = false;
            }
        }

        CellRange cell = getActiveCell();

        // The row comes from lastRow when set and moves down past hidden rows; when every row to
        // the end is hidden, it wraps to 0.
        cell.startRow = lastRow == -1 ? cell.startRow : lastRow;
        while (isRowProtected(cell.startRow) && cell.startRow < 65536)
        {
            cell.startRow++;
        }

        if (cell.startRow == 65536)
        {
            cell.startRow = 0;
        }

        // Starts from the end column, so a step from a merged area lands past its last column. At
        // column 255 the loop reaches 256 and selects nothing.
        cell.startColumn = cell.endColumn;
        while (cell.startColumn < 256)
        {
            cell.startColumn++;
            if (cell.startColumn >= 256) break;
            if (!isColumnProtected(cell.startColumn))
            {
                selectCell(cell);
                break;
            }
        }
    }

    /**
     * Moves the selection up to the previous visible row.
     */
    public final void moveUp()
    {
        CellRange cell = getActiveCell();
        // The column comes from lastColumn and skips forward past hidden columns, wrapping to 0.
        // The row then steps up to the first visible row; at row 0, or when all rows above are
        // hidden, nothing is selected.
        cell.startColumn = lastColumn == -1 ? cell.startColumn : lastColumn;
        while (isColumnProtected(cell.startColumn) && cell.startColumn < 256)
        {
            cell.startColumn++;
        }

        if (cell.startColumn == 256)
        {
            cell.startColumn = 0;
        }

        while (cell.startRow > 0)
        {
            cell.startRow--;
            if (!isRowProtected(cell.startRow))
            {
                selectCell(cell);
                break;
            }
        }
    }

    /**
     * Moves the selection down to the next visible row below its last row.
     */
    public final void moveDown()
    {
        CellRange cell = getActiveCell();

        // Starts from the end row, so a merge is left below its last row; the loop stops at 65536
        // without selecting.
        cell.startRow = cell.endRow;
        cell.startColumn = lastColumn == -1 ? cell.startColumn : lastColumn;
        while (isColumnProtected(cell.startColumn) && cell.startColumn < 256)
        {
            cell.startColumn++;
        }

        if (cell.startColumn == 256)
        {
            cell.startColumn = 0;
        }

        while (cell.startRow < 65536)
        {
            cell.startRow++;
            if (cell.startRow >= 65536)
            {
                break;
            }
            if (!isRowProtected(cell.startRow))
            {
                selectCell(cell);
                break;
            }
        }
    }

    /**
     * Moves the selection left to the previous visible column.
     */
    public final void moveLeft()
    {
        CellRange cell = getActiveCell();
        // The row comes from lastRow as in moveDownFromAnchor. The column steps left to the first
        // visible one; at column 0 nothing happens.
        cell.startRow = lastRow == -1 ? cell.startRow : lastRow;
        while (isRowProtected(cell.startRow) && cell.startRow < 65536)
        {
            ++cell.startRow;
        }

        if (cell.startRow == 65536)
        {
            cell.startRow = 0;
        }

        while (cell.startColumn > 0)
        {
            --cell.startColumn;
            if (!isColumnProtected(cell.startColumn))
            {
                selectCell(cell);
                break;
            }
        }
    }

    /**
     * Moves the selection down to the next visible row, returning to the anchored column
     * when one has been remembered.
     */
    public final void moveRight()
    {
        CellRange cell = getActiveCell();

        // Starts from the later of the end row and the anchored end row. The column is taken first
        // from savedColumn, then from lastColumn, then from the active cell.
        cell.startRow = cell.endRow;
        if(-1 != savedEndRow && cell.startRow < savedEndRow){
            cell.startRow = savedEndRow;
        }

        // Example: an anchor at column 2 with end row 5 and an active cell at row 5, column 7 give
        // row 6, column 2.
        cell.startColumn = savedColumn == -1 ? ( lastColumn == -1 ? cell.startColumn : lastColumn ) : savedColumn;
        while (isColumnProtected(cell.startColumn) && cell.startColumn < 256)
        {
            cell.startColumn++;
        }

        if (cell.startColumn == 256)
        {
            cell.startColumn = 0;
        }

        while (cell.startRow < 65536)
        {
            cell.startRow++;
            if (cell.startRow >= 65536)
            {
                break;
            }
            if (!isRowProtected(cell.startRow))
            {
                // Moving the anchored end row along makes the next call continue one row lower
                // from it.
                savedEndRow = cell.startRow;
                selectCell(cell);
                break;
            }
        }
    }

    /**
     * check whether the range lies inside the visible area of any pane
     *
     * @param cell the range of cell
     * @return true if it is inside a visible area, false otherwise
     */
    public final boolean intersectsMerged(CellRange4 cell)
    {
        SheetLayout dataModel = SpreadsheetToolbarManager.gridSurfaceView.getSheetModel();
        // Each non-null pane's screen range is tried in turn; the first that contains cell returns
        // true.
        for (ViewPanes.Pane layer : SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.panes)
        {
            if (layer != null)
            {
                CellRange theRange = layer.screenInfo;
                SheetHost theRenderModel = dataModel.sheetModel;

                // skip a partially visible first row or column
                scratchPos.copyFrom(theRange);
                // Math.min keeps the shifted start within row 65535 and column 255.
                if (dataModel.getRowTop(scratchPos.startRow) < layer.currentRect.top)
                {
                    scratchPos.startRow = Math.min(scratchPos.startRow + 1, 65535);
                }
                if (dataModel.getColumnLeft(scratchPos.startColumn) < layer.currentRect.left)
                {
                    scratchPos.startColumn = Math.min(scratchPos.startColumn + 1, 255);
                }

                // The end is trimmed by 3 rows and 1 column; for example, rows 10 to 40 with a
                // cut-off top row become 11 to 37.
                CellRange4 visibleRange = new CellRange4(scratchPos.startRow, scratchPos.startColumn,
                        scratchPos.endRow - 3, scratchPos.endColumn - 1);
                if (visibleRange.containsRange(cell))
                {
                    return true;
                }
            }
        }

        return false;
    }
}
