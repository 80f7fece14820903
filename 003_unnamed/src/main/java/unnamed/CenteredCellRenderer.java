/*
 * Lays out one pane of the inherited pane set for a print-preview page and centers it on the page
 * when the page setup asks for it. `update` resets the pane rectangles and then sets
 * `scrollOffset` through `computeOrigin`. `layoutCell` reads that offset, so `computeOrigin` must
 * run before it. `layoutCell` maps the cell range to pixel edges, writes the scroll position and
 * extent into the `PreviewSheetView`, and stores the page placement in `scrollOffset2`.
 */
package unnamed;

import android.graphics.Point;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class CenteredCellRenderer extends ViewPanes
{
    /**
     * Page position of the laid-out pane, starting at the content rectangle's top-left and shifted
     * by any centering.
     */
    public Point scrollOffset2;

    public CenteredCellRenderer()
    {
        scrollOffset2 = new Point();
    }

    @Override
    public final void update(SheetLayout drawingEngine)
    {
        resetRects();
        computeOrigin(drawingEngine);
    }

    public final void layoutCell(PreviewSheetView previewSheet, CellRange range)
    {
        Pane cell = this.panes[3];
        cell.screenInfo.copyFrom(range);

        int oldScrollX = scrollOffset.x;
        int oldScrollY = scrollOffset.y;

        // Edges come from the layout's pixel positions minus the header offset; `endColumn + 1`
        // and `endRow + 1` give exclusive right and bottom edges.
        cell.currentRect.left = previewSheet.getColumnLeft(range.startColumn) - oldScrollX;
        cell.currentRect.right = previewSheet.getColumnLeft(range.endColumn + 1) - oldScrollX;
        cell.currentRect.top = previewSheet.getRowTop(range.startRow) - oldScrollY;
        cell.currentRect.bottom = previewSheet.getRowTop(range.endRow + 1) - oldScrollY;

        cell.screenOrigin.set(previewSheet.frozenColumnsStart, previewSheet.frozenRowsStart);

        previewSheet.scrollX = cell.currentRect.left;
        previewSheet.scrollY = cell.currentRect.top;

        // Extent is the header offset plus the pane size, and the centering below measures against
        // it.
        previewSheet.minRowExtent = scrollOffset.x + cell.currentRect.width();
        previewSheet.minColumnExtent = scrollOffset.y + cell.currentRect.height();

        PageSetup cellInfo = previewSheet.cellInfo;
        scrollOffset2.x = cellInfo.pageContentRect.left;
        scrollOffset2.y = cellInfo.pageContentRect.top;

        if (cellInfo.centerHorizontally)
        {
            // Example: a content width of 500 and an extent of 300 give `hDiff` 100, so x moves
            // 100 right of the content left. When the content is too wide the difference is not
            // positive and x stays at the margin.
            float hDiff = (cellInfo.pageContentRect.width() -
                           previewSheet.minRowExtent) * 0.5F;
            if (hDiff > 0.0F)
            {
                scrollOffset2.x = (int) (hDiff + scrollOffset2.x);
            }
        }
        if (cellInfo.centerVertically)
        {
            float vDiff = (cellInfo.pageContentRect.height() -
                           previewSheet.minColumnExtent) * 0.5F;
            if (vDiff > 0.0F)
            {
                scrollOffset2.y = (int) (scrollOffset2.y + vDiff);
            }
        }

        cell.screenOrigin.offset(scrollOffset2.x, scrollOffset2.y);
        cell.offset(oldScrollX, oldScrollY);

        cell.currentRect.right++;
        cell.currentRect.bottom++;
    }

    @Override
    public final void computeOrigin(SheetLayout sheetLayout)
    {
        // With a header offset, the origin is the padded digit width by the text height; otherwise
        // there is no offset.
        if (sheetLayout.hasHeaderOffset())
        {
            scrollOffset.x = sheetLayout.getPaddedDigitWidth();
            scrollOffset.y = sheetLayout.getTextHeight();
        }
        else
        {
            scrollOffset.set(0, 0);
        }
    }
}
