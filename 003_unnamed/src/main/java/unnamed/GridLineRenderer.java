/*
 * Draws the sheet grid for a range when canDrawGrid allows it, using the grid stroke from the
 * layout's paint style. Horizontal lines span the destination rectangle's width, one at the range
 * top and one below each visible row. Vertical lines span its height, one at the range left and
 * one after each visible column.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class GridLineRenderer extends RegionRenderer {
    public GridLineRenderer(SheetCacheRenderer cacheRenderer) {
        super(cacheRenderer);
    }

    @Override
    protected final void drawContent2(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout) {
        if (sheetLayout.canDrawGrid()) {
            sheetLayout.paintStyle.setGridStroke(paint);
            final int left = this.layout.dstRect.left;
            final int right = this.layout.dstRect.right;
            int rowOffset = this.layout.rowOffset;
            // The first line sits at the start offset, so n visible rows give n + 1 lines.
            // Example: offset 0 and heights 20, 0, 15 give lines at 0, 20 and 35.
            canvas.drawLine((float) left, (float) rowOffset, (float) right, (float) rowOffset, paint);
            for (int row = cellRange.startRow; row <= cellRange.endRow; row++) {
                final int height = sheetLayout.rowHeight(row);
                if (height != 0) {
                    rowOffset += height;
                    canvas.drawLine((float) left, (float) rowOffset, (float) right, (float) rowOffset, paint);
                }
            }
            int columnOffset = this.layout.columnOffset;
            final int top = this.layout.dstRect.top;
            final int bottom = this.layout.dstRect.bottom;
            canvas.drawLine((float) columnOffset, (float) top, (float) columnOffset, (float) bottom, paint);
            // Hidden columns add no width, so no duplicate line is drawn for them.
            for (int column = cellRange.startColumn; column <= cellRange.endColumn; column++) {
                final int width = sheetLayout.columnWidth(column);
                if (width != 0) {
                    columnOffset += width;
                    canvas.drawLine((float) columnOffset, (float) top, (float) columnOffset, (float) bottom, paint);
                }
            }
        }
    }
}
