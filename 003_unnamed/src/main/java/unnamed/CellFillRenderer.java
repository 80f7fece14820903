/*
 * Paints merged regions and the grid for the cells of a range that fall within the frozen rows and
 * columns. For each visible cell not wholly inside the layout's source rectangle, it looks up the
 * merged region at that cell. A region met for the first time in this pass is recorded and painted
 * once over its full extent: white fill, the tiled preview image, the fill-pattern colours and
 * diagonal borders of its top-left cell, and its grid. A cell outside any merge gets its own grid
 * through drawGrid. After each row, drawMergeBorders may repaint the grid of a neighbouring cell
 * past the range edge, and resetClip forgets the recorded regions once the pass ends.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.view.CellRange;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

import java.util.ArrayList;

public final class CellFillRenderer extends RegionRenderer {
    /**
     * Scratch rectangle shared by drawMergeBorders and drawContent2; each use sets all four sides
     * before drawing with it.
     */
    private Rect mergeRect = new Rect();
    private CellBackground textStyle = new CellBackground();
    private CellBorders borderStyle = new CellBorders();
    /**
     * Merged regions already painted in the current pass. It persists across rows, so a region
     * spanning several rows is painted only once.
     */
    private ArrayList<CellRange4> mergedRegions = new ArrayList<>(8);

    public CellFillRenderer(SheetCacheRenderer cacheRenderer) {
        super(cacheRenderer);
    }

    /**
     * Repaints the grid of one neighbouring cell on each side of the given column in one row. Both
     * scans skip hidden columns and cells whose searchCell result is 3, and stop at a merged cell.
     * The mergeRect takes its vertical extent from clipRect, so clipRect must still hold the
     * current row when this is called.
     */
    private void drawMergeBorders(int row, int startColumn, Canvas canvas, SheetLayout sheetLayout) {
        SheetHost sheetModel = sheetLayout.sheetModel;
        // Look left for the nearest visible cell that is not of type 3 and not merged
        int columnIndex = startColumn - 1;
        while (columnIndex >= 0) {
            int width = sheetLayout.columnWidth(columnIndex);

            if (width != 0) {
                if (findMergeAt(sheetModel, row, columnIndex) != null) {
                    break;
                }

                if (sheetModel.searchCell(row, columnIndex, null) != 3) {

                    // Example: a column whose left edge is 100 and width 40 gives a mergeRect
                    // running from 100 to 140 across.
                    mergeRect.left = sheetLayout.getColumnLeft(columnIndex);
                    mergeRect.top = this.clipRect.top;
                    mergeRect.right = (width + mergeRect.left);
                    mergeRect.bottom = this.clipRect.bottom;

                    SheetRenderer.getInstance().drawGrid(sheetLayout, canvas, mergeRect, row, columnIndex, false);

                    break;
                }
            }
            columnIndex--;

        }

        // Then look right; only a cell of type 1 is drawn
        columnIndex = startColumn + 1;
        // The right scan never passes frozenColumnCount, so cells beyond the frozen columns are
        // not considered.
        while (columnIndex < sheetLayout.frozenColumnCount) {
            int width2 = sheetLayout.columnWidth(columnIndex);

            if (width2 != 0) {
                if (findMergeAt(sheetModel, row, columnIndex) != null) {
                    break;
                }
                int cellType = sheetModel.searchCell(row, columnIndex, null);
                if (cellType != 3) {
                    if (cellType == 1) {
                        mergeRect.left = sheetLayout.getColumnLeft(columnIndex);
                        mergeRect.top = this.clipRect.top;
                        mergeRect.right = (width2 + mergeRect.left);
                        mergeRect.bottom = this.clipRect.bottom;

                        SheetRenderer.getInstance().drawGrid(sheetLayout, canvas, mergeRect, row, columnIndex, false);
                    }
                    // Any cell whose type is not 3 ends the method, whether or not it was drawn.
                    return;
                }
            }
            columnIndex++;
        }
    }

    /**
     * Searches the regions recorded in this pass newest first, then falls back to the sheet
     * model's lookup. It therefore finds a merge whether or not it has been painted yet; null
     * means the cell is not merged.
     */
    private final CellRange4 findMergeAt(SheetHost sheetModel, int row, int column) {
        for (int i = this.mergedRegions.size() - 1; i >= 0; i--) {
            CellRange4 range = this.mergedRegions.get(i);
            if (range.containsCell(row, column)) {
                return range;
            }
        }
        return sheetModel.getRangeAt(row, column);
    }

    @Override
    protected final void resetClip() {
        super.resetClip();
        // Without this, regions recorded in one pass would count as already drawn in the next and
        // would never be painted again.
        this.mergedRegions.clear();
    }

    @Override
    protected final void drawContent2(final Canvas canvas, final Paint paint, final CellRange cellRange, final SheetLayout sheetLayout) {
        int rowOffset = this.layout.rowOffset;

        int columnOffset = this.layout.columnOffset;

        // Both ends are clamped to the frozen area. Example: rows 0–20 with frozenRowCount 5 gives
        // endRow 4; with a frozen count of 0 the end is -1 and the loop body never runs.
        int endRow = Math.min(cellRange.endRow, sheetLayout.frozenRowCount - 1);
        int lastColumn = Math.min(cellRange.endColumn, sheetLayout.frozenColumnCount - 1);

        boolean shiftedLeft;
        // Together with isEmpty, this decides which edge of each row gets drawMergeBorders after
        // the column loop.
        if (this.layout.srcRect.left < this.layout.dstRect.left) {
            shiftedLeft = true;
        } else {
            shiftedLeft = false;
        }

        boolean isEmpty = this.layout.srcRect.isEmpty();
        this.clipRect.top = rowOffset;
        this.clipRect.bottom = rowOffset;
        SheetRenderer renderer = SheetRenderer.getInstance();
        for (int row = cellRange.startRow; row <= endRow; row++) {
            int height = sheetLayout.rowHeight(row);
            if (height != 0) {
                this.clipRect.left = columnOffset;
                this.clipRect.right = columnOffset;
                this.clipRect.bottom += height;
                // Cleared once the first column's cell has been drawn
                int firstColumnOpen = 1;
                // Holds the outcome for the latest visible column, so after the loop it reports on
                // the last one.
                boolean drawn = false;
                int column = cellRange.startColumn;
                while (column <= lastColumn) {
                    int columnWidth = sheetLayout.columnWidth(column);
                    if (columnWidth != 0) {
                        this.clipRect.right += columnWidth;
                        if (this.layout.srcRect.contains(this.clipRect)) {
                            drawn = false;
                        } else {
                            SheetHost sheetModel = sheetLayout.sheetModel;
                            CellRange4 range = sheetModel.getRangeAt(row, column);

                            if (range == null) {
                                drawn = false;
                            } else if (this.mergedRegions.indexOf(range) != -1) {
                                drawn = true;
                            } else {
                                // Recorded before painting, so every later cell of the same
                                // region, in this row or the next, takes the indexOf branch.
                                this.mergedRegions.add(range);

                                int startRow = range.topLeft.row;
                                int startColumn = range.topLeft.column;
                                int endRows = range.bottomRight.row;
                                int endColumn = range.bottomRight.column;

                                // Right and bottom come from the column and row after the region's
                                // last. Example: columns 2–3 with lefts 100 and 140 and column 4
                                // at 190 give edges 100 and 190.
                                this.mergeRect.left = sheetLayout.getColumnLeft(startColumn);
                                this.mergeRect.top = sheetLayout.getRowTop(startRow);
                                this.mergeRect.right = sheetLayout.getColumnLeft(endColumn + 1);
                                this.mergeRect.bottom = sheetLayout.getRowTop(endRows + 1);
                                // An empty rectangle, such as when all of the region's rows or
                                // columns are hidden, paints nothing but still counts as drawn.
                                if (this.mergeRect.isEmpty()) {
                                    drawn = true;
                                } else {
                                    // The style is read from the region's top-left cell, passed
                                    // through applyCellStyle with the current row and column; it
                                    // may be null.
                                    Cell3 cell = CellBackground.applyCellStyle(sheetModel, sheetModel.getCell(startRow, startColumn), row, column);

                                    ColorPalette3 model = sheetModel.getViewModel();

                                    paint.setStyle(Paint.Style.FILL);
                                    paint.setColor(-1);
                                    // The fill is inset one pixel on each side, so edges 100 and
                                    // 190 fill from 101 to 189 and the outer one-pixel edge stays
                                    // unpainted.
                                    canvas.drawRect(this.mergeRect.left + 1, this.mergeRect.top + 1, this.mergeRect.right - 1, this.mergeRect.bottom - 1, paint);


                                    if (sheetLayout.getPreviewBitmap() != null) {
                                        Rect rect = new Rect(this.mergeRect.left + 1, this.mergeRect.top + 1, this.mergeRect.right - 1, this.mergeRect.bottom - 1);

                                        ((ImageFillRenderer) this.layout.layers[0]).drawTiledBitmap(canvas, rect, sheetLayout);
                                    }

                                    // Cleared so that colours from the previous region do not
                                    // carry over.
                                    this.textStyle.clear();

                                    boolean drawText = false;
                                    if (cell != null) {
                                        this.textStyle.fillStyle = cell.getFillPattern();
                                        // Pattern 0 draws no fill. Pattern 1 takes only the
                                        // foreground colour, and other patterns also take the
                                        // background. A colour equal to 64 leaves its field unset.
                                        // A colour for which isTransparent is true is looked up
                                        // through the view model's getColor; otherwise it is
                                        // stored as given.
                                        if (this.textStyle.fillStyle != 0) {
                                            if (this.textStyle.fillStyle != 1) {
                                                int backColor = cell.getFillBackgroundColor();
                                                if (backColor != 64) {
                                                    if (PaletteMatcher.isTransparent(backColor)) {
                                                        this.textStyle.backColor = model.getColor((short) backColor);
                                                    } else {
                                                        this.textStyle.backColor = backColor;
                                                    }
                                                }
                                            }
                                            int foreColor = cell.getFillForegroundColor();
                                            if (foreColor != 64) {
                                                if (PaletteMatcher.isTransparent(foreColor)) {
                                                    this.textStyle.forceColor = model.getColor((short) foreColor);
                                                } else {
                                                    this.textStyle.forceColor = foreColor;
                                                }
                                            }
                                            this.textStyle.dirty = true;
                                            drawText = this.textStyle.dirty;
                                        }
                                    }
                                    if (drawText) {
                                        this.textStyle.draw(canvas, paint, this.mergeRect);
                                    }

                                    // Diagonal borders are drawn only when loadDiagonals reports
                                    // that the top-left cell has some.
                                    if (this.borderStyle.loadDiagonals(cell, model)) {
                                        this.borderStyle.drawBorders((short) 48, canvas, paint, this.mergeRect);
                                    }

                                    // The region's grid is drawn once as a whole, keyed to its
                                    // top-left cell.
                                    SheetRenderer.getInstance().drawGrid(sheetLayout, canvas, this.mergeRect, startRow, startColumn, true);

                                    drawn = true;
                                }
                            }
                            // Reached for unmerged cells; drawGrid's result becomes the drawn
                            // outcome for this column.
                            if (!drawn) {
                                this.mergeRect.set(this.clipRect);
                                drawn = renderer.drawGrid(sheetLayout, canvas, this.mergeRect, row, column, true);
                            }
                        }
                        // Cleared only when the range's first column is visible and was drawn; a
                        // hidden or skipped first column leaves it set.
                        firstColumnOpen = column == cellRange.startColumn && drawn ? 0 : firstColumnOpen;
                        this.clipRect.left = this.clipRect.right;
                    }
                    column++;
                }

                // When the first column was not drawn and the view is not shifted left, or srcRect
                // is empty and the range starts past column 0, neighbours around the first column
                // are repainted.
                if (firstColumnOpen != 0 && (!shiftedLeft || (isEmpty && cellRange.startColumn > 0))) {
                    int startColumn = cellRange.startColumn;
                    int endColumn2 = cellRange.endColumn;
                    drawMergeBorders(row, startColumn, canvas, sheetLayout);
                }

                // When shifted left and the last visible column was not drawn, neighbours around
                // the range's end column are repainted.
                if (drawn == false && shiftedLeft) {
                    int col = cellRange.endColumn;
                    int firstColumn = cellRange.startColumn;
                    drawMergeBorders(row, col, canvas, sheetLayout);
                }

                this.clipRect.top = this.clipRect.bottom;
            }
        }
    }
}
