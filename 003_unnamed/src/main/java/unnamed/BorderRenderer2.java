/*
 * Draws cell borders for every visible cell of the given range, row by row, as a running rectangle
 * grows from the layout's row and column offsets. For each cell whose rectangle is not wholly
 * inside the layout's source rectangle, the shared border helper loads that cell's borders from
 * the sheet model. The helper then draws them only when the load reports something to draw. Rows
 * and columns of zero size are skipped and take no space.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class BorderRenderer2 extends RegionRenderer {
    /**
     * Reused for every cell: load refills it from the sheet model and returns whether the cell has
     * borders to draw.
     */
    private CellBorders borderPainter;
    private CellBorders pendingBorder;

    public BorderRenderer2(SheetCacheRenderer cacheRenderer) {
        super(cacheRenderer);
        borderPainter = new CellBorders();
        pendingBorder = null;
    }

    @Override
    protected final void drawContent2(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout) {
        int startColumn = cellRange.startColumn;
        int startRow = cellRange.startRow;
        int columnOffset = this.layout.columnOffset;
        int rowOffset = this.layout.rowOffset;
        // Top and bottom both start at the row offset; each visible row adds its height to bottom,
        // and top then takes bottom, so rows stack with no gaps.
        this.clipRect.top = rowOffset;
        this.clipRect.bottom = rowOffset;
        for (int row = startRow; row <= cellRange.endRow; row++) {
            int height = sheetLayout.rowHeight(row);
            if (height != 0) {
                this.clipRect.left = columnOffset;
                this.clipRect.right = columnOffset;
                this.clipRect.bottom += height;
                for (int column = startColumn; column <= cellRange.endColumn; column++) {
                    int columnWidth = sheetLayout.columnWidth(column);
                    if (columnWidth != 0) {
                        // Example: with columnOffset 10 and widths 20, 0, 30, the cell rectangles
                        // run 10–30 and 30–60; the hidden column adds nothing.
                        this.clipRect.right += columnWidth;
                        if (!this.layout.srcRect.contains(this.clipRect) && this.borderPainter.load(sheetLayout.sheetModel, row, column)) {
                            this.borderPainter.drawBorders((short) 255, canvas, paint, this.clipRect);
                        }
                        this.clipRect.left = this.clipRect.right;
                    }
                }
                this.clipRect.top = this.clipRect.bottom;
            }
        }
    }
}
