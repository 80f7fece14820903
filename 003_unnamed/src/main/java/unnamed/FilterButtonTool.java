/*
 * Draws a dropdown icon in the bottom-right corner of each header cell of the sheet's filter
 * range, and opens the filter popup when one of those icons is tapped. Both drawContent and
 * onSingleTapConfirmed treat the filter's first row as the header row. They size the icon the same
 * way in the common case: the bitmap scaled by half the zoom, or the cell's smaller side when the
 * cell is too small for that. The tap handler first writes the touch into lastTouch and then tests
 * it against a hit box anchored at each header cell's bottom-right corner.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import cn.norvavio.moffice.spreadsheet.SpreadsheetIcons;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.SpreadsheetTracker;
import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class FilterButtonTool extends SheetLayer {
    /**
     * Creates the filter button layer.
     *
     * @param viewLayers Host container
     */
    public FilterButtonTool(SheetViewLayers viewLayers) {
        super(viewLayers);
    }

    /**
     * Reused on every tap. findCellAt writes the tapped position into it, and the hit test below
     * compares it with cell edges taken from getColumnLeft and getRowTop.
     */
    private Point lastTouch = new Point();

    @Override
    public boolean drawContent(Canvas canvas, Paint paint, CellRange area, SheetLayout sheet) {
        // No icons are drawn while the toolbar reports mode 1, and the tap handler ignores taps in
        // that mode too.
        if (SpreadsheetToolbarManager.getInstance().getMode() == 1) {
            return false;
        }
        SheetFilter sheetFilter = sheet.sheetModel.getWrappedSheet().getEditor().getFilter();
        if (sheetFilter != null) {
            CellRange3 range = sheetFilter.getRange();
            int w = range.getColumnCount();
            int bc = range.getFirstColumn();
            int br = range.getFirstRow();
            for (int col = 0; col < w; col++) {
                // Only the header row carries icons, so a header row outside the visible area
                // skips every column; columns outside it are skipped one by one.
                if (br < area.startRow || br > area.endRow) continue;
                if (bc + col < area.startColumn || bc + col > area.endColumn) continue;
                // The left edge of the next column and the top of the next row give the header
                // cell's bottom-right corner, where the icon is anchored.
                int right = sheet.getColumnLeft(bc + 1 + col);
                int bottom = sheet.getRowTop(br + 1);
                int cellH = sheet.getColumnLeft(bc + 1 + col) - sheet.getColumnLeft(bc + col);
                int cellV = sheet.getRowTop(br + 1) - sheet.getRowTop(br);

                int wh = SpreadsheetIcons.bitmapDrawableLeft.getBitmap().getWidth();
                int hi = SpreadsheetIcons.bitmapDrawableLeft.getBitmap().getHeight();

                // Example: a 40-pixel icon at zoom 1 gives scale 0.5 and a 20-pixel square. A
                // 64-by-15 cell is too short for that, so the icon becomes 15 by 15.
                float scale = sheet.scale.getZoom() / 2;
                // The icon sits in the bottom-right corner, shrunk to a square if the cell is too small
                if (cellH < (int) (wh * scale) || cellV < (int) (hi * scale)) {
                    if (cellH < cellV) {
                        wh = cellH;
                        hi = cellH;
                    } else {
                        hi = cellV;
                        wh = hi;
                    }
                } else {
                    wh = (int)(wh * scale);
                    hi = wh;
                }
                Rect src = new Rect(right - wh, bottom - hi, right, bottom);
                if (!sheetFilter.hasFilter(bc + col)) {
                    canvas.drawBitmap(SpreadsheetIcons.bitmapDrawableLeft.getBitmap(), null, src, paint);
                } else {
                    canvas.drawBitmap(SpreadsheetIcons.bitmapDrawableRight.getBitmap(), null, src, paint);
                }
            }
        }
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        SheetFilter sheetFilter = owner.sheetView.sheetModel.getWrappedSheet().getEditor().getFilter();
        if (sheetFilter == null || SpreadsheetToolbarManager.getInstance().getMode() == 5
                 || SpreadsheetToolbarManager.getInstance().getMode() == 1
                 || SpreadsheetToolbarManager.getInstance().getMode() == 6) return false;

        // The raw event point is mapped once, before the loop, so every column is tested against
        // the same point.
        owner.hitMapper.findCellAt((int)e.getX(), (int)e.getY(), lastTouch);

        CellRange3 range = sheetFilter.getRange();
        int w = range.getColumnCount();
        int bc = range.getFirstColumn();
        int br = range.getFirstRow();
        // Unlike drawContent, this loop checks every filtered column whether visible or not, using
        // absolute column indices.
        for (int col = bc; col < bc + w; col++) {
            int cellH = owner.sheetView.columnWidth(col);
            int cellV = owner.sheetView.rowHeight(br);

            int right = owner.sheetView.getColumnLeft(col) + cellH;
            int bottom = owner.sheetView.getRowTop(br) + cellV;
            int wh = SpreadsheetIcons.bitmapDrawableLeft.getBitmap().getWidth();
            int hi = SpreadsheetIcons.bitmapDrawableLeft.getBitmap().getHeight();
            float scale = owner.sheetView.scale.getZoom() / 2;
            // The touch area grows to twice the icon size, limited by the cell
            if (cellH < (int) (wh * scale) || cellV < (int) (hi * scale)) {
                if (cellH < cellV) {
                    wh = cellH;
                    hi = cellH;
                } else {
                    hi = cellV;
                    wh = cellH;
                }
            } else {
                wh = (int)(wh * scale);
                hi = wh;
            }
            // Example: a 20-pixel icon in a 64-by-30 header cell gives buffer 20 and buffer2 30,
            // because twice the icon height exceeds the row. The hit box is then 20 wide and the
            // full 30-pixel row tall.
            int buffer = hi * 2 < wh ? hi * 2 : wh;
            int buffer2 = hi * 2 > cellV ? cellV : hi * 2;
            int lastTouchX = 0, lastTouchY = 0;
            if (bottom + lastTouchY >= this.lastTouch.y && bottom - buffer2 + lastTouchY <= this.lastTouch.y
                    && right - buffer + lastTouchX <= this.lastTouch.x && right + lastTouchX >= this.lastTouch.x) {
                Point lastTouch1 = new Point();
                Point lastTouch2 = new Point();
                // The popup anchor is the icon's square, passed through mapXCoordinate and
                // mapYCoordinate and handed to FilterPopup with the column index.
                lastTouch2.x = owner.hitMapper.mapXCoordinate(right - hi);
                lastTouch2.y = owner.hitMapper.mapYCoordinate(bottom - hi);
                lastTouch1.x = owner.hitMapper.mapXCoordinate(right);
                lastTouch1.y = owner.hitMapper.mapYCoordinate(bottom);
                FilterPopup.getInstance().showAt(new Rect(lastTouch2.x, lastTouch2.y, lastTouch1.x, lastTouch1.y), col);
                SpreadsheetTracker.trackEvent("et_filter_action");
                // The first matching column wins and the tap is consumed; a miss on every column
                // returns false.
                return true;
            }
        }
        return false;
    }
}
