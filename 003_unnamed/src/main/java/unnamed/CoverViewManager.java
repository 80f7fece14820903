/*
 * Runs a row or column insert for the selection, widened to whole rows or whole columns, and when
 * coverEnabled is set it animates slices of the grid's cached drawing to show the cells moving. A
 * single instance lives in a static field: init creates it, getInstance returns it and onDestroy
 * clears it. showColumnCover and showRowCover go in a fixed order. They widen the selection into
 * tempRange, snapshot the drawing cache and compute coverRect and coverShift. They then place a
 * still cover over the area before the change, run the editor call, and either animate the slice
 * after it or dismiss the cover. Every editor result passes through validateResult, which posts a
 * message for known errors.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import unnamed.ChangeValidator.ValidationResult;

public final class CoverViewManager extends VisibleAreaBase {

    /**
     * Scratch range that each show call overwrites with the widened selection; it is also the
     * range handed to the editor.
     */
    private CellRange4 tempRange = new CellRange4();
    /**
     * Snapshot taken at the start of each cover; both bitmap slices are cut from this one image.
     */
    private Bitmap drawingCache = null;
    /**
     * Area from the first affected row or column to Integer.MAX_VALUE; it is clipped against the
     * visible edges before any slice is cut.
     */
    private Rect coverRect = null;
    /**
     * Pixel distance of the animation: the default row height times the row count, or the default
     * column width times the column count. For example, 3 rows at 20 px give 60.
     */
    private int coverShift = 0;

    private Workbook2 host;

    /**
     * Null until init runs and again after onDestroy; getInstance returns null in both cases.
     */
    private static CoverViewManager instance = null;

    public static CoverViewManager getInstance() {
        return instance;
    }

    /**
     * Each call replaces the previous instance, and that instance's state is discarded.
     */
    public static void init(Workbook2 host) {
        instance = new CoverViewManager(host);
    }

    private CoverViewManager(Workbook2 host) {
        this.host = host;
    }

    /**
     * Fields the branches do not set stay 0 from new Rect(), so a range that is neither 256
     * columns wide nor 65536 rows tall gives an all-zero rect. If both tests hold, the column
     * branch runs second and overwrites all four edges.
     */
    private static Rect computeCoverRect(CellRange4 range) {
        SheetViewController controller = SpreadsheetToolbarManager.gridSurfaceView.engine;
        Rect rect = new Rect();
        final int MAX_EXTENT = Integer.MAX_VALUE;
        if (range.width() == 256) {
            // Just rows
            rect.left = controller.viewState.getHeaderWidth() + 2;
            rect.right = MAX_EXTENT;
            // The top comes from the first row's sheet position, mapped through hitMapper into
            // screen coordinates. The right and bottom edges are left unbounded.
            rect.top = controller.layerManager.hitMapper.mapYCoordinate(controller.viewState.getRowTop(range.topLeft.row));
            rect.bottom = MAX_EXTENT;
        }

        if (range.height() == 65536) {
            // Just columns
            rect.top = controller.viewState.getHeaderHeight() + 2;
            rect.bottom = MAX_EXTENT;
            // Same idea on the other axis: the left edge is the first column's position mapped to
            // screen x, starting below the column header.
            rect.left = controller.layerManager.hitMapper.mapXCoordinate(controller.viewState.getColumnLeft(range.topLeft.column));
            rect.right = MAX_EXTENT;
        }

        return rect;
    }

    /**
     * Stops scrolling, then calls insertRowsAt on the active sheet's editor. If the editor throws,
     * r stays null, and validateResult treats null as valid and posts no message.
     */
    private ValidationResult checkColumnRange(final CellRange4 range) {
        SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
        Sheet sheet = host.getSheet(host.getActiveIndex());
        ValidationResult r = null;
        try {
            r = sheet.getEditor().insertRowsAt(range);
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Same as checkColumnRange, but calls insertColumnsAt.
     */
    private ValidationResult checkRowRange(final CellRange4 range) {
        SpreadsheetToolbarManager.gridSurfaceView.stopScroll();
        Sheet sheet = host.getSheet(host.getActiveIndex());
        ValidationResult r = null;
        try {
            r = sheet.getEditor().insertColumnsAt(range);
        } catch (Exception e) {
        }

        return r;
    }

    /**
     * Example: a selection of rows 4 to 6 becomes rows 4 to 6 across columns 0 to 255. Its width
     * of 256 takes the row branch of computeCoverRect, and coverShift becomes defaultRowHeight ×
     * 3.
     */
    public final void showColumnCover() {
        Sheet sheet = host.getSheet(host.getActiveIndex());
        tempRange.copyFrom(sheet.getSelectedRange());
        tempRange.topLeft.column = 0;
        tempRange.bottomRight.column = 255;

        // The visible edges are read before the edit, while the layout still matches the cached
        // drawing.
        int visibleRight = getVisibleRight();
        int visibleBottom = getVisibleBottom();

        if (coverEnabled) {

            drawingCache = SpreadsheetToolbarManager.gridSurfaceView.engine.cacheRenderer.getDrawingCache();

            coverRect = computeCoverRect(tempRange);
            coverShift = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.defaultRowHeight * tempRange.height();

            SheetViewController controller = SpreadsheetToolbarManager.gridSurfaceView.engine;
            int left = controller.viewState.getHeaderWidth() + 2;
            int top = controller.viewState.getHeaderHeight() + 2;

            try {
                // The still cover spans from below the headers down to coverRect.top. When the
                // first row is at the top of the view, the height is zero or less,
                // Bitmap.createBitmap throws IllegalArgumentException, and no cover is placed.
                Bitmap topCover = Bitmap.createBitmap(drawingCache, left, top, visibleRight - left, coverRect.top - top);
                SpreadsheetToolbarManager.animateLayout.setCoverViewPos(topCover, left, top);
            } catch (IllegalArgumentException e) {
            }

            // The lower slice is animated only after a valid edit. Math.min clips the unbounded
            // coverRect to the visible right and bottom edges.
            if (validateResult(checkColumnRange(tempRange))) {
                try {
                    Bitmap bottomCover = Bitmap.createBitmap(drawingCache, coverRect.left, coverRect.top,
                            Math.min(coverRect.width(), visibleRight - coverRect.left),
                            Math.min(coverRect.height(), visibleBottom - coverRect.top));
                    SpreadsheetToolbarManager.animateLayout.animateBitmap(bottomCover, coverRect.left, 0, coverRect.top, coverShift);
                } catch (IllegalArgumentException e) {
                    // If the slice cannot be cut, the cover is dismissed and the sheet's event bus
                    // is asked to start, without any animation.
                    SpreadsheetToolbarManager.animateLayout.dismiss();
                    sheet.getEventBus().requestStart();
                }
            } else {
                // validateResult has already posted the error message; here only the cover is
                // removed.
                SpreadsheetToolbarManager.animateLayout.dismiss();
            }
        } else {
            // With covers disabled, only the edit and its error reporting run.
            validateResult(checkColumnRange(tempRange));
        }
    }

    /**
     * Mirror of showColumnCover: rows 0 to 65535 give a height of 65536, which takes the column
     * branch of computeCoverRect. The shift uses defaultColumnWidth × column count.
     */
    public final void showRowCover() {
        Sheet sheet = host.getSheet(host.getActiveIndex());
        tempRange.copyFrom(sheet.getSelectedRange());
        tempRange.topLeft.row = 0;
        tempRange.bottomRight.row = 65535;

        int visibleRight = getVisibleRight();
        int visibleBottom = getVisibleBottom();

        if (coverEnabled) {

            drawingCache = SpreadsheetToolbarManager.gridSurfaceView.engine.cacheRenderer.getDrawingCache();
            coverRect = computeCoverRect(tempRange);
            coverShift = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.defaultColumnWidth * tempRange.width();

            SheetViewController controller = SpreadsheetToolbarManager.gridSurfaceView.engine;
            int left = controller.viewState.getHeaderWidth() + 2;
            int top = controller.viewState.getHeaderHeight() + 2;

            try {
                // This still cover is the strip left of coverRect.left, across the full visible
                // height.
                Bitmap topCover = Bitmap.createBitmap(drawingCache, left, top, coverRect.left - left, visibleBottom - top);
                SpreadsheetToolbarManager.animateLayout.setCoverViewPos(topCover, left, top);
            } catch (IllegalArgumentException e) {
            }

            if (validateResult(checkRowRange(tempRange))) {
                try {
                    Bitmap bottomCover = Bitmap.createBitmap(drawingCache, coverRect.left, coverRect.top,
                            Math.min(coverRect.width(), visibleRight - coverRect.left),
                            Math.min(coverRect.height(), visibleBottom - coverRect.top));
                    // Compared with showColumnCover, coverShift goes in the third argument and 0
                    // in the fifth.
                    SpreadsheetToolbarManager.animateLayout.animateBitmap(bottomCover, coverRect.left, coverShift, coverRect.top, 0);
                } catch (IllegalArgumentException e) {
                    SpreadsheetToolbarManager.animateLayout.dismiss();
                    sheet.getEventBus().requestStart();
                }
            } else {
                SpreadsheetToolbarManager.animateLayout.dismiss();
            }
        } else {
            validateResult(checkRowRange(tempRange));
        }
    }

    /**
     * Uses the raw selection without widening it and without any animation. The result may be null
     * when the editor threw.
     */
    public final ValidationResult checkRowsResult() {
        final Sheet sheet = host.getSheet(host.getActiveIndex());
        ValidationResult result = checkRowRange(sheet.getSelectedRange());
        validateResult(result);
        return result;
    }

    public final ValidationResult checkColumnsResult() {
        final Sheet sheet = host.getSheet(host.getActiveIndex());
        ValidationResult result = checkColumnRange(sheet.getSelectedRange());
        validateResult(result);
        return result;
    }

    /**
     * Clears the static instance; host is null afterwards, so methods that read host must not be
     * called on this object again.
     */
    public final void onDestroy() {
        host = null;
        instance = null;
    }

    private Runnable refreshTask = new Runnable() {
        @Override
        public final void run() {
            host.getActiveSheet().getEventBus().requestStart();
        }
    };


}
