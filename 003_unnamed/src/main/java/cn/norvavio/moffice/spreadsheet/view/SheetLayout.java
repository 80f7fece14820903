/*
 * Maps between cell indices and pixel positions for one sheet. It uses a SheetHost for row and
 * column data, a ZoomMetrics to turn twips and units into pixels, and a PaintStyler for text
 * sizes. recalculateLayout must run after sheetModel, scale and paintStyle are set: it clears
 * cached sizes, builds the prefix-sum arrays rowOffsets and columnOffsets, and finds the frozen
 * panes. Position, size and hit-test lookups read those arrays and fall back to summing single row
 * or column sizes when an array is null or an index lies past its end. Screen helpers then add
 * header size and subtract scroll.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.HashMap;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import unnamed.SheetHost;

public class SheetLayout {
    /**
     * Prefix sums: entry i is the left edge of column i in sheet pixels and the last entry is the
     * width of all covered columns; null for EmptySheetModel.
     */
    public int[] columnOffsets;
    public int defaultColumnWidth;
    public int defaultRowHeight;
    public float digitWidthCache;
    public int filterEndRow;
    public boolean filterActive;
    public int filterStartRow;
    public int frozenColumnCount;
    public int frozenColumnsStart;
    public int frozenColumnsWidth;
    public int frozenRowCount;
    public int frozenRowsHeight;
    public int frozenRowsStart;
    /**
     * Mode 0 sizes headers from measured text, any other mode reads them from the grid view's
     * scroll offset; getZoomRatio also switches on it.
     */
    public int mode;
    public int paddedDigitWidthCache;
    public PaintStyler paintStyle;
    /**
     * Prefix sums of row heights, sized by the host's last row plus one entry; rows below it are
     * summed on demand.
     */
    public int[] rowOffsets;
    public ZoomMetrics scale;
    public double scaleFactor;
    public int scrollX;
    public int scrollY;
    public SheetHost sheetModel;
    public int textHeightCache;
    public int totalColumnWidthCache;
    public int totalRowHeightCache;
    public float zoomLevel;
    /**
     * Zero until recalculateLayout sets 65536; the compute methods give size 0 to any row or
     * column at or past these limits.
     */
    public int maxRowCount = 0;
    public int maxColumnCount = 0;
    public int minRowExtent = -1;
    public int minColumnExtent = -1;
    public boolean dirty = false;
    public double ratio = 0.0d;
    public HashMap<Integer, Point> cellPoints = new HashMap<>();

    public SheetLayout() {
        this.sheetModel = null;
        this.scrollX = 0;
        this.scrollY = 0;
        this.frozenColumnsWidth = 0;
        this.frozenRowsHeight = 0;
        this.frozenColumnsStart = 0;
        this.frozenRowsStart = 0;
        // Values of -1 mark caches not yet computed; the getters fill them on first use.
        this.defaultRowHeight = -1;
        this.defaultColumnWidth = -1;
        this.totalColumnWidthCache = -1;
        this.totalRowHeightCache = -1;
        this.textHeightCache = -1;
        this.paddedDigitWidthCache = -1;
        this.digitWidthCache = -1.0f;
        this.rowOffsets = null;
        this.columnOffsets = null;
        this.zoomLevel = 1.0f;
        this.frozenRowCount = 0;
        this.frozenColumnCount = 0;
        this.filterEndRow = 0;
        this.filterStartRow = 0;
        this.filterActive = false;
        this.mode = 0;
        this.scaleFactor = 1.0d;
        this.paintStyle = null;
        this.scale = null;
    }

    /**
     * Returns 0 at or past maxRowCount, or when sheetModel.isColumnHidden(row) is true. Unfiltered
     * rows, or rows inside filterStartRow..filterEndRow, use the host's value: 285 means default
     * height, anything else is converted from twips. Rows outside that range while filtering are 0
     * if filterActive is set, otherwise default height.
     */
    private int computeRowHeight(int row, boolean isFiltered) {
        if (row >= this.maxRowCount || this.sheetModel.isColumnHidden(row)) {
            return 0;
        }
        if (!isFiltered || (row <= this.filterEndRow && row >= this.filterStartRow)) {
            int rowFlag = this.sheetModel.getIndexOf(row);
            if (rowFlag == 285) {
                return this.defaultRowHeight;
            }
            return (int) this.scale.twipsToPixelY(rowFlag);
        } else if (this.filterActive) {
            return 0;
        } else {
            if (this.defaultRowHeight == -1) {
                this.defaultRowHeight = (int) this.scale.twipsToPixelY(this.sheetModel.getTopRow());
            }
            return this.defaultRowHeight;
        }
    }

    /**
     * Returns 0 at or past maxColumnCount or when isFlagSet(column) is true. With isFiltered every
     * other column gets the default width, computed lazily from 2048 units and the digit width,
     * and host widths are ignored. Without it, host value 2048 means default and other values are
     * converted with the digit width.
     */
    private int computeColumnWidth(int column, boolean isFiltered) {
        if (column >= this.maxColumnCount || this.sheetModel.isFlagSet(column)) {
            return 0;
        }
        if (isFiltered) {
            if (this.defaultColumnWidth == -1) {
                this.defaultColumnWidth = ZoomMetrics.dipToCellUnit(2048.0f, getDigitWidth());
            }
            return this.defaultColumnWidth;
        }
        int scaled = this.sheetModel.getScaledValue(column);
        if (scaled == 2048) {
            return this.defaultColumnWidth;
        }
        return ZoomMetrics.dipToCellUnit(scaled, getDigitWidth());
    }

    /**
     * Must run again whenever the host, zoom or paint style changes, since every cached size and
     * both offset tables depend on them.
     */
    public final void recalculateLayout() {
        int i;
        int pixelPos;
        this.frozenColumnsStart = 0;
        this.frozenRowsStart = 0;
        this.frozenColumnsWidth = 0;
        this.frozenRowsHeight = 0;
        this.frozenRowCount = 0;
        this.frozenColumnCount = 0;
        this.defaultRowHeight = -1;
        this.defaultColumnWidth = -1;
        this.totalColumnWidthCache = -1;
        this.totalRowHeightCache = -1;
        this.textHeightCache = -1;
        this.paddedDigitWidthCache = -1;
        this.digitWidthCache = -1.0f;
        this.maxRowCount = 65536;
        this.maxColumnCount = 256;
        // The row table size comes from getLastRow. The filter bounds and flag come from
        // getFrozenColumns, getFrozenRows and isEditing, and computeRowHeight applies them.
        this.frozenRowCount = this.sheetModel.getLastRow();
        this.frozenColumnCount = this.sheetModel.getLastColumn();
        this.filterEndRow = this.sheetModel.getFrozenColumns();
        this.filterStartRow = this.sheetModel.getFrozenRows();
        this.filterActive = this.sheetModel.isEditing();
        // Defaults are set before the offset loops because the compute methods return them for
        // rows and columns the host marks as default.
        this.defaultColumnWidth = ZoomMetrics.dipToCellUnit(2048.0f, getDigitWidth());
        this.defaultRowHeight = (int) this.scale.twipsToPixelY(this.sheetModel.getTopRow());
        this.rowOffsets = null;
        if (this.sheetModel != null) {
            // Example: last row 3 with heights 20, 20 and 30 gives {0, 20, 40, 70}.
            int numRows = this.frozenRowCount;
            this.rowOffsets = new int[(numRows + 1)];
            pixelPos = 0;
            for (i = 0; i < numRows; i++) {
                this.rowOffsets[i] = pixelPos;
                pixelPos += computeRowHeight(i, false);
            }
            this.rowOffsets[numRows] = pixelPos;
        }
        this.columnOffsets = null;
        // All 256 columns are tabulated, except for EmptySheetModel, whose positions are summed on
        // each call.
        if (!(this.sheetModel == null || (this.sheetModel instanceof EmptySheetModel))) {
            int numColumns = this.maxColumnCount;
            this.columnOffsets = new int[(numColumns + 1)];
            pixelPos = 0;
            for (i = 0; i < numColumns; i++) {
                this.columnOffsets[i] = pixelPos;
                pixelPos += computeColumnWidth(i, false);
            }
            this.columnOffsets[numColumns] = pixelPos;
        }
        // getRowOffset counts frozen columns starting at getScrollY, and getColumnOffset counts
        // frozen rows starting at getScrollX. Their pixel start and extent are stored. Example:
        // 64-pixel columns, start column 2, 3 frozen give start 128 and width 320 - 128 = 192.
        if (this.sheetModel != null && this.sheetModel.isFrozen()) {
            int frozenCols = this.sheetModel.getColumnOffset();
            int frozenRows = this.sheetModel.getRowOffset();
            if (frozenRows > 0) {
                i = this.sheetModel.getScrollY();
                this.frozenColumnsStart = columnPosition(i);
                this.frozenColumnsWidth = columnPosition(i + frozenRows) - this.frozenColumnsStart;
            }
            if (frozenCols > 0) {
                i = this.sheetModel.getScrollX();
                this.frozenRowsStart = rowPosition(i);
                this.frozenRowsHeight = rowPosition(i + frozenCols) - this.frozenRowsStart;
            }
        }
    }

    /**
     * The rectangle is in sheet pixels with no header or scroll adjustment; each edge maps to the
     * row or column it falls in.
     */
    public final void fillCellRange(CellRange range, Rect boundsRect) {
        range.startRow = rowAt(boundsRect.top);
        range.endRow = rowAt(boundsRect.bottom);
        range.startColumn = columnAt(boundsRect.left);
        range.endColumn = columnAt(boundsRect.right);
    }

    /**
     * The offset is subtracted first, so offset (10, 20) maps a top edge of 120 to sheet y 100.
     */
    public final void fillCellRangeWithOffset(CellRange range, Rect boundsRect, Point offset) {
        range.startRow = rowAt(boundsRect.top - offset.y);
        range.endRow = rowAt(boundsRect.bottom - offset.y);
        range.startColumn = columnAt(boundsRect.left - offset.x);
        range.endColumn = columnAt(boundsRect.right - offset.x);
    }

    /**
     * Headers are drawn when the host is read-only, except in mode 1.
     */
    public boolean hasHeaderOffset() {
        return this.sheetModel.isReadOnly() && this.mode != 1;
    }

    /**
     * rowPosition(0) is always 0, so this is the header height when read-only and 0 otherwise;
     * getLeftOffset works the same way for columns.
     */
    public final int getTopOffset() {
        int offset = rowPosition(0);
        if (this.sheetModel.isReadOnly()) {
            return offset + getHeaderHeight();
        }
        return offset;
    }

    public final int getLeftOffset() {
        int offset = columnPosition(0);
        if (this.sheetModel.isReadOnly()) {
            return offset + getHeaderWidth();
        }
        return offset;
    }

    public final int getTextHeight() {
        if (this.textHeightCache == -1) {
            this.textHeightCache = (int) this.paintStyle.fontHeight();
        }
        return this.textHeightCache;
    }

    /**
     * Four times the truncated digit width: 7.6 gives 7 << 2 = 28 pixels.
     */
    public final int getPaddedDigitWidth() {
        if (this.paddedDigitWidthCache == -1) {
            this.paddedDigitWidthCache = ((int) getDigitWidth()) << 2;
        }
        return this.paddedDigitWidthCache;
    }

    /**
     * Modes other than 0 read the static grid view held by SpreadsheetToolbarManager, so that view
     * must exist by then.
     */
    public final int getHeaderWidth() {
        return this.mode == 0 ? getPaddedDigitWidth() : SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.scrollOffset.x;
    }

    public final int getHeaderHeight() {
        return this.mode == 0 ? getTextHeight() : SpreadsheetToolbarManager.gridSurfaceView.engine.layoutState.scrollOffset.y;
    }

    /**
     * Cached after the first call; recalculateLayout resets it so a new paint style is measured
     * again.
     */
    public final float getDigitWidth() {
        if (this.digitWidthCache == -1.0f) {
            this.digitWidthCache = this.paintStyle.maxDigitWidth();
        }
        return this.digitWidthCache;
    }

    /**
     * Sums all 256 unfiltered column widths once and caches the total until recalculateLayout.
     */
    public final int getTotalColumnWidth() {
        if (this.totalColumnWidthCache == -1) {
            SheetHost dm = this.sheetModel;
            int totalWidth = 0;
            for (int i = 0; i < 256; i++) {
                totalWidth += computeColumnWidth(i, false);
            }
            if (totalWidth < this.minRowExtent) {
                this.totalColumnWidthCache = 0;
            }
            this.totalColumnWidthCache = totalWidth;
        }
        return this.totalColumnWidthCache;
    }

    /**
     * Sums all 65536 unfiltered row heights on the first call, one host call per row, then caches
     * the total.
     */
    public final int getTotalRowHeight() {
        if (this.totalRowHeightCache == -1) {
            SheetHost dm = this.sheetModel;
            int totalHeight = 0;
            for (int row = 0; row < 65536; row++) {
                totalHeight += computeRowHeight(row, false);
            }
            if (totalHeight < this.minColumnExtent) {
                this.totalRowHeightCache = 0;
            }
            this.totalRowHeightCache = totalHeight;
        }
        return this.totalRowHeightCache;
    }

    public boolean canDrawGrid() {
        return this.sheetModel.hasFilter();
    }

    public Bitmap getPreviewBitmap() {
        return this.sheetModel.getWrappedSheet().getBitmap();
    }

    /**
     * Mode 1 gives 1.0, mode 3 the stored ratio, every other mode 0.0.
     */
    public final double getZoomRatio() {
        switch (this.mode) {
            case 1:
                return 1.0d;
            case 3:
                return this.ratio;
            default:
                return 0.0d;
        }
    }

    /**
     * Returns the row containing sheet pixel offsetY, or 0 for a negative offset; an offset
     * exactly on a row's top edge returns that row. Without a table it sums heights from row 0:
     * with 20-pixel rows, 30 overshoots at 40 and gives row 1, while 40 gives row 2.
     */
    public final int rowAt(int offsetY) {
        int row = 0;
        if (offsetY >= 0) {
            int i;
            int column;
            int result;
            int low;
            int high;
            int midpoint;
            if (this.rowOffsets == null) {
                i = 0;
                while (true) {
                    if (i >= offsetY || row >= this.maxRowCount) {
                        break;
                    }
                    i += rowHeight(row);
                    row++;
                }
                if (i != offsetY) {
                    return row - 1;
                }
                return row;
            } else if (offsetY >= this.rowOffsets[this.rowOffsets.length - 1]) {
                // Past the cached offsets: keep walking row by row.
                row = this.rowOffsets.length - 1;
                i = this.rowOffsets[row];
                // The local named column holds the row limit here: one past filterEndRow when
                // filterActive is set, otherwise maxRowCount.
                column = this.filterActive ? this.filterEndRow + 1 : this.maxRowCount;
                while (true) {
                    if (i >= offsetY || row >= column) {
                        break;
                    }
                    i += computeRowHeight(row, true);
                    row++;
                }
                if (i != offsetY) {
                    return row - 1;
                }
                return row;
            } else {
                // Binary search in the cached row offsets.
                column = this.rowOffsets.length - 1;
                result = 0;
                low = 0;
                high = column;
                do {
                    midpoint = low + high >>> 1;
                    if (this.rowOffsets[midpoint] > offsetY) {
                        high = midpoint;
                    } else {
                        low = midpoint;
                    }
                } while (high - low >= 2);
                // Traced with {0, 20, 40, 70} and offsetY 30: the search ends with low 1 and high
                // 2, so result is 2 and row 1 is returned.
                if (this.rowOffsets[low] <= offsetY) {
                    result = high;
                } else {
                    result = low;
                }
                if (result <= 0) {
                    return result;
                }
                return result - 1;
            }
        }
        return 0;
    }

    /**
     * Always sums widths from column 0 without using columnOffsets, so the cost grows with the
     * column. The overshoot rule matches rowAt, and the walk stops at maxColumnCount.
     */
    public final int columnAt(int offsetX) {
        int column = 0;
        if (offsetX >= 0) {
            int i = 0;
            while (true) {
                if (i >= offsetX || column >= this.maxColumnCount) {
                    break;
                }
                i += columnWidth(column);
                column++;
            }
            if (i != offsetX) {
                return column - 1;
            }
            return column;
        }
        return 0;
    }

    /**
     * Inside the table this is a lookup. Past its end it sums rowHeight from the last entry: with
     * {0, 20, 40, 70}, row 5 is 70 + rowHeight(3) + rowHeight(4).
     */
    protected final int rowPosition(int rowIndex) {
        int pos;
        if (this.rowOffsets == null) {
            pos = 0;
            for (int i = 0; i < rowIndex; i++) {
                pos += rowHeight(i);
            }
        } else if (rowIndex >= this.rowOffsets.length) {
            pos = this.rowOffsets[this.rowOffsets.length - 1];
            for (int j = this.rowOffsets.length - 1; j < rowIndex; j++) {
                pos += rowHeight(j);
            }
        } else {
            pos = this.rowOffsets[rowIndex];
        }
        return pos;
    }

    /**
     * Example: column left 200, scrollX 50 and header width 28 give 178.
     */
    public int getScreenX(int columnIndex) {
        int screenX = columnPosition(columnIndex) - this.scrollX;
        if (this.sheetModel.isReadOnly()) {
            screenX += getHeaderWidth();
        }
        return screenX;
    }

    /**
     * Same as getScreenX without subtracting scroll.
     */
    public int getColumnLeft(int columnIndex) {
        int left = columnPosition(columnIndex);
        if (this.sheetModel.isReadOnly()) {
            left += getHeaderWidth();
        }
        return left;
    }

    public int getRowTop(int rowIndex) {
        int top = rowPosition(rowIndex);
        if (this.sheetModel.isReadOnly()) {
            top += getHeaderHeight();
        }
        return top;
    }

    public int getScreenY(int rowIndex) {
        int screenY = rowPosition(rowIndex) - this.scrollY;
        if (this.sheetModel.isReadOnly()) {
            screenY += getHeaderHeight();
        }
        return screenY;
    }

    /**
     * Adds widths of getRowOffset() columns from columnIndex, the same count recalculateLayout
     * treats as frozen columns.
     */
    public final int getFrozenColumnsRight(int columnIndex) {
        int rightPos = getLeftOffset();
        int total = this.sheetModel.getRowOffset();
        for (int i = 0; i < total; i++) {
            rightPos += columnWidth(columnIndex);
            columnIndex++;
        }
        return rightPos;
    }

    /**
     * Adds heights of getColumnOffset() rows from rowIndex, the count recalculateLayout treats as
     * frozen rows.
     */
    public final int getFrozenRowsBottom(int rowIndex) {
        int bottomPos = getTopOffset();
        int total = this.sheetModel.getColumnOffset();
        for (int i = 0; i < total; i++) {
            bottomPos += rowHeight(rowIndex);
            rowIndex++;
        }
        return bottomPos;
    }

    protected final int columnPosition(int columnIndex) {
        int pos;
        if (this.columnOffsets == null) {
            pos = 0;
            for (int i = 0; i < columnIndex; i++) {
                pos += columnWidth(i);
            }
        } else if (columnIndex >= this.columnOffsets.length) {
            pos = this.columnOffsets[this.columnOffsets.length - 1];
            for (int j = this.columnOffsets.length - 1; j < columnIndex; j++) {
                pos += columnWidth(j);
            }
        } else {
            pos = this.columnOffsets[columnIndex];
        }
        return pos;
    }

    /**
     * Inside the table this is the difference of neighboring entries, for example 40 - 20 = 20.
     * Rows past it, or all rows without a table, are computed with the filter applied.
     */
    public final int rowHeight(int rowIndex) {
        if (this.rowOffsets == null) {
            return computeRowHeight(rowIndex, true);
        }
        if (rowIndex >= this.rowOffsets.length - 1) {
            return computeRowHeight(rowIndex, true);
        }
        return this.rowOffsets[rowIndex + 1] - this.rowOffsets[rowIndex];
    }

    /**
     * Columns outside the table, or all columns without one, go through the filtered path, which
     * gives every visible column the default width.
     */
    public final int columnWidth(int columnIndex) {
        if (this.columnOffsets == null) {
            return computeColumnWidth(columnIndex, true);
        }
        if (columnIndex >= this.columnOffsets.length - 1) {
            return computeColumnWidth(columnIndex, true);
        }
        return this.columnOffsets[columnIndex + 1] - this.columnOffsets[columnIndex];
    }
}
