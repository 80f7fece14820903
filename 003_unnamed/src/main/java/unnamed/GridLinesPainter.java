/*
 * Draws the sheet's grid lines onto a canvas for one cell range, taking positions and sizes from
 * SheetLayout. It draws horizontal lines for the visible rows first, then for the frozen rows from
 * the top offset, and then vertical lines for the visible columns, skipping hidden ones. If the
 * layout has no sheet model or the model reports no filter, it draws nothing and returns false.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

/**
 * 网格线渲染器
 *
 */
final class GridLinesPainter extends GestureAdapter {

    protected GridLinesPainter() {
    }




    @Override
    public final boolean drawContent(Canvas canvas, Paint paint,
            CellRange targetRange, SheetLayout viewState) {

        SheetHost sheetContent = viewState.sheetModel;

        if (sheetContent == null || !sheetContent.hasFilter()) {
            // 尚未具备条件
            return false;
        }

        viewState.paintStyle.setGridStroke(paint);

        final int columnWidthOffset = viewState.getPaddedDigitWidth();

        SheetHost sheetEntity = viewState.sheetModel;

        int startColumn;
        int startRow;
        int y;

        // When the sheet is frozen, the column offset serves as the frozen row count. startColumn
        // keeps it for the frozen-row loop, and the visible rows start no higher than it: offset 3
        // with range start 1 gives rows from 3, while range start 10 gives rows from 10.
        if (sheetEntity.isFrozen()) {
            int freezeHeaderRow = sheetEntity.getColumnOffset();
            if (freezeHeaderRow > targetRange.startRow) {
                startColumn = freezeHeaderRow;
                startRow = freezeHeaderRow;
            } else {
                startColumn = freezeHeaderRow;
                startRow = targetRange.startRow;
            }
        } else {
            startColumn = 0;
            startRow = targetRange.startRow;
        }

        y = viewState.getScreenY(startRow);

        // 画可视区域的行线
        while (y <= viewState.minColumnExtent && startRow <= targetRange.endRow) {
            // Height is added before drawing, so each line marks the bottom edge of its row. The
            // loop ends once y passes minColumnExtent or the range's last row.
            y += viewState.rowHeight(startRow);
            canvas.drawLine(columnWidthOffset, y, viewState.minRowExtent, y, paint);
            startRow++;
        }

        // 画冻结行行线
        if (sheetEntity.isFrozen()) {
            int top = viewState.getTopOffset();
            for (int row = 0; row < startColumn; row++) {
                top += viewState.rowHeight(row);
                canvas.drawLine(columnWidthOffset, top, viewState.minRowExtent, top, paint);
            }
        }

        // 列线的起始纵坐标
        final int leftOffset = viewState.getTextHeight();

        // 画可视区域的列线，跳过隐藏列
        int column = targetRange.startColumn;
        int x = viewState.getScreenX(column);
        while (column <= targetRange.endColumn) {
            int width = viewState.columnWidth(column);
            // Columns with zero or negative width are hidden. x is not advanced and no line is
            // drawn for them, so no doubled lines appear.
            if (width <= 0) {
                column++;
                continue;
            }

            x += width;
            canvas.drawLine(x, leftOffset, x, viewState.minColumnExtent, paint);
            column++;
        }

        return true;
    }
}
