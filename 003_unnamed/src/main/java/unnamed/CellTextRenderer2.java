/*
 * Fills the background of each visible cell in the range whose rectangle is not wholly inside the
 * layout's source rectangle, using that cell's fill pattern and colours. The cell rectangle is
 * built the same way as in the other region renderers: a running clipRect grows by each visible
 * row height and column width from the layout offsets. The single reused painter is cleared before
 * each cell, filled from the styled cell, and then drawn into the rectangle.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class CellTextRenderer2 extends RegionRenderer {
    /**
     * Shared across all cells; clear() runs before each cell so no colour from the previous one
     * leaks into it.
     */
    private CellBackground textPainter;
    private CellBackground pendingText;

    public CellTextRenderer2(SheetCacheRenderer cacheRenderer) {
        super(cacheRenderer);
        textPainter = new CellBackground();
        pendingText = null;
    }

    @Override
    protected final void drawContent2(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout) {
        int startColumn = cellRange.startColumn;
        int startRow = cellRange.startRow;
        int columnOffset = this.layout.columnOffset;
        int rowOffset = this.layout.rowOffset;
        this.clipRect.top = rowOffset;
        this.clipRect.bottom = rowOffset;
        SheetHost sheetModel = sheetLayout.sheetModel;
        for (int row = startRow; row <= cellRange.endRow; row++) {
            int height = sheetLayout.rowHeight(row);
            if (height != 0) {
                this.clipRect.left = columnOffset;
                this.clipRect.right = columnOffset;
                this.clipRect.bottom += height;
                for (int column = startColumn; column <= cellRange.endColumn; column++) {
                    int columnWidth = sheetLayout.columnWidth(column);
                    if (columnWidth != 0) {
                        this.clipRect.right += columnWidth;
                        // Cells wholly inside the source rectangle are skipped, though clipRect
                        // still advances past them.
                        if (!this.layout.srcRect.contains(this.clipRect)) {
                            this.textPainter.clear();
                            // applyCellStyle gets the raw cell and its position; a null result
                            // leaves shouldDraw false, so nothing is painted.
                            Cell3 cell = CellBackground.applyCellStyle(sheetModel, sheetModel.getCell(row, column), row, column);
                            boolean shouldDraw = false;
                            if (cell != null) {
                                this.textPainter.fillStyle = cell.getFillPattern();
                                // Pattern 0 draws nothing; pattern 1 skips the background colour,
                                // and every other pattern reads both colours.
                                if (this.textPainter.fillStyle != 0) {
                                    if (this.textPainter.fillStyle != 1) {
                                        int backColor = cell.getFillBackgroundColor();
                                        // 64 means no explicit color
                                        if (backColor != 64) {
                                            // Colours for which isTransparent is true are looked
                                            // up through the view model's getColor; other values
                                            // are stored directly.
                                            if (PaletteMatcher.isTransparent(backColor)) {
                                                this.textPainter.backColor = sheetModel.getViewModel().getColor((short) backColor);
                                            } else {
                                                this.textPainter.backColor = backColor;
                                            }
                                        }
                                    }
                                    int foreColor = cell.getFillForegroundColor();
                                    if (foreColor != 64) {
                                        if (PaletteMatcher.isTransparent(foreColor)) {
                                            this.textPainter.forceColor = sheetModel.getViewModel().getColor((short) foreColor);
                                        } else {
                                            this.textPainter.forceColor = foreColor;
                                        }
                                    }
                                    // Any nonzero pattern draws, even when both colours were 64,
                                    // in which case the painter keeps its cleared colour values.
                                    this.textPainter.dirty = true;
                                    shouldDraw = this.textPainter.dirty;
                                }
                            }
                            if (shouldDraw) {
                                this.textPainter.draw(canvas, paint, this.clipRect);
                            }
                        }
                        this.clipRect.left = this.clipRect.right;
                    }
                }
                this.clipRect.top = this.clipRect.bottom;
            }
        }
    }
}
