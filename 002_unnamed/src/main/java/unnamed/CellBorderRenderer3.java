/*
 * Paints table rows: for each cell it fills the shading, paints the cell content, then strokes
 * four border lines on top, while merged cells are bordered once as one rectangle. drawRowBorders
 * is the entry point. Per cell it chooses between drawCellBorders and the merged path, and both
 * feed the same four edge painters with line styles normalised by ensureBorderStyle. In marker
 * mode a row gets a coloured triangle at its corner instead of borders. The tempRect field is
 * reused as scratch, so a rect taken from it is valid only until the next fillFrom into it.
 */
package unnamed;

public final class CellBorderRenderer3 extends WriterDocumentRenderer {
    /**
     * Scratch rect reused across drawRowBorders calls; each fillFrom into it overwrites whatever
     * an earlier alias such as rowRect pointed at.
     */
    MutableRect tempRect = new MutableRect();

    public CellBorderRenderer3(ViewContext view) {
        super(view);
    }

    /**
     * Strokes a horizontal line along rect.top, extended outward by half of each side border's
     * width so the corners are covered. Example: left 10, right 50, leftW 2, rightW 4 draws from x
     * 9 to x 52. A color of -16777216 is turned into 0, and any non-default theme replaces the
     * color with its highlight color, so themed views draw every border in that one color.
     */
    private void drawTopBorder(BoundsRect rect, int color, float width, float leftW, float rightW) {
        if (color == -16777216) {
            color = 0;
        }

        if (!this.viewState.displayTheme.isDefault()) {
            color = this.viewState.displayTheme.getHighlightColor();
        }

        float x1 = rect.left - leftW / 2.0F;
        float y1 = rect.top;
        float x2 = rect.right + rightW / 2.0F;
        float y2 = rect.top;
        this.painter.drawLine(color, width, x1, y1, x2, y2);
    }

    /**
     * Strokes a vertical line at rect.left, shifted down by half the top and bottom widths: with
     * top 0, bottom 20 and both widths 2 it runs from y 1 to y 21. Color rules match
     * drawTopBorder.
     */
    private void drawLeftBorder(BoundsRect rect, int color, float width, float topW, float botW) {
        if (color == -16777216) {
            color = 0;
        }

        if (!this.viewState.displayTheme.isDefault()) {
            color = this.viewState.displayTheme.getHighlightColor();
        }

        float x1 = rect.left;
        float y1 = rect.top + topW / 2.0F;
        float x2 = rect.left;
        float y2 = rect.bottom + botW / 2.0F;
        this.painter.drawLine(color, width, x1, y1, x2, y2);
    }

    /**
     * Strict overlap test on the vertical extents only; rects that merely touch, such as 0 to 10
     * and 10 to 20, do not overlap.
     */
    private static boolean overlapsVertically(BoundsRect first, BoundsRect second) {
        return first.top < second.bottom && second.top < first.bottom;
    }

    /**
     * Draws one cell in layers: shading, a mark rectangle, the selection rectangle, the content
     * through paint, and the four borders last so they stay above the content. Each border uses
     * its own line style, while the widths of the neighbouring sides set how far its ends reach.
     */
    private void drawCellBorders(CellNode cell) {
        MutableRect cellRect = new MutableRect();
        cell.fillFrom(cellRect);
        BorderLine topLine = ensureBorderStyle(cell.topBorder);
        BorderLine bottomLine = ensureBorderStyle(cell.bottomBorder);
        BorderLine leftLine = ensureBorderStyle(cell.leftBorder);
        BorderLine rightLine = ensureBorderStyle(cell.rightBorder);
        if (cell.placement != null && cell.placement.getSheet() != '\uffff') {
            // shading area sits inside the half widths of the border lines
            BoundsRect shadingRect = new BoundsRect(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
            // Example: with all four widths 2, a cell spanning x 0 to 100 and y 0 to 40 is shaded
            // from x 1 to 99 and y 1 to 39.
            shadingRect.top += topLine.getWidth() / 2.0F;
            shadingRect.left += leftLine.getWidth() / 2.0F;
            shadingRect.bottom -= bottomLine.getWidth() / 2.0F;
            shadingRect.right -= rightLine.getWidth() / 2.0F;
            WriterDocumentRenderer.drawBorder(this.viewState.displayTheme, cell.placement, shadingRect, this.getPainter());
        }

        // A cell without placement passes column -2 to paint.
        int column = cell.placement == null ? -2 : cell.placement.getColumn();
        // When marked highlighting is on, a cell of the target owner type whose end index is
        // listed in markedIndices has its whole rect added to the text cache.
        if (this.viewState.highlightMarked && cell.getOwner().getType() == this.viewState.targetType && this.viewState.markedIndices.indexOf(cell.getEndIndex()) >= 0) {
            this.getTextCache().addRectCoords(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
        }

        // showSelection is saved so it can be switched off while a fully selected cell paints and
        // restored afterwards; without the restore every later cell would skip its selection
        // drawing.
        boolean savedShowSelection = this.viewState.showSelection;
        if (this.viewState.showSelection && !this.viewState.isCollapsed() && cell.getOwner().getType() == this.viewState.targetType) {
            int start = this.viewState.selectionStart;
            int end = this.viewState.selectionEnd;
            // The cell counts as fully selected only if the non-empty selection reaches from its
            // start offset to its end offset. In that case the whole cell rect is added and
            // selection painting inside the text is turned off.
            if (start <= cell.getStartOffset() && end >= cell.getEndOffset()) {
                this.viewState.showSelection = false;
                this.getTextCache().addRectCoords(cellRect.left, cellRect.top, cellRect.right, cellRect.bottom);
            }
        }

        this.paint(cell, column);
        this.viewState.showSelection = savedShowSelection;
        topLine.getSpacing();
        this.drawTopBorder(cellRect, topLine.getColor(), topLine.getWidth(), leftLine.getWidth(), rightLine.getWidth());
        leftLine.getSpacing();
        this.drawLeftBorder(cellRect, leftLine.getColor(), leftLine.getWidth(), topLine.getWidth(), bottomLine.getWidth());
        bottomLine.getSpacing();
        this.drawBottomBorder(cellRect, bottomLine.getColor(), bottomLine.getWidth(), leftLine.getWidth(), rightLine.getWidth());
        rightLine.getSpacing();
        this.drawRightBorder(cellRect, rightLine.getColor(), rightLine.getWidth(), topLine.getWidth(), bottomLine.getWidth());
    }

    /**
     * Same geometry and color rules as drawTopBorder, along rect.bottom.
     */
    private void drawBottomBorder(BoundsRect rect, int color, float width, float leftW, float rightW) {
        if (color == -16777216) {
            color = 0;
        }

        if (!this.viewState.displayTheme.isDefault()) {
            color = this.viewState.displayTheme.getHighlightColor();
        }

        float x1 = rect.left - leftW / 2.0F;
        float y1 = rect.bottom;
        float x2 = rect.right + rightW / 2.0F;
        float y2 = rect.bottom;
        this.painter.drawLine(color, width, x1, y1, x2, y2);
    }

    /**
     * Returns the given line unless it is null or has spacing 0. In those cases a new fallback
     * line is built and the argument is left untouched, so callers never receive null.
     */
    private static BorderLine ensureBorderStyle(BorderLine line) {
        if (line == null || line.getSpacing() == 0) {
            line = new BorderLine();
            line.setSpacing(1);
            line.setColor(-3355444);
            line.setWidth(CanvasRenderer2.HALF_SCALE);
        }

        return line;
    }

    /**
     * Same geometry and color rules as drawLeftBorder, at rect.right.
     */
    private void drawRightBorder(BoundsRect rect, int color, float width, float topW, float botW) {
        if (color == -16777216) {
            color = 0;
        }

        if (!this.viewState.displayTheme.isDefault()) {
            color = this.viewState.displayTheme.getHighlightColor();
        }

        float x1 = rect.right;
        float y1 = rect.top + topW / 2.0F;
        float x2 = rect.right;
        float y2 = rect.bottom + botW / 2.0F;
        this.painter.drawLine(color, width, x1, y1, x2, y2);
    }

    /**
     * Entry point for one row. In marker mode (not printing, markers shown and the row's flag four
     * set) only a marker is drawn and no borders. Outside marker mode, a row without cells draws
     * nothing.
     */
    public final void drawRowBorders(RowNode rowNode, LayoutContainer container, BoundsRect clipRect) {
        if (!this.viewState.isPrinting && this.viewState.showMarkers && rowNode.isFlagFour()) {
            PageState line = rowNode.getPage();
            if (line.background != null) {
                // The marker is drawn only if the page background finds a start item for the row's
                // primary index. Its color comes from that item's secondary index, and the point
                // is recorded in the text cache, also as the active point when the row's index
                // equals activeIndex.
                DrawingObject startItem = line.background.findStartItem(rowNode.getPrimaryIndex());
                if (startItem != null) {
                    float x = rowNode.getLeft();
                    float y = rowNode.getTop();
                    int color = SeriesColors.colorFor(startItem.getSecondaryIndex());
                    this.painter.fillTriangleUp(x, y, color);
                    this.getTextCache().addPoint(x, y, color);
                    if (rowNode.getPrimaryIndex() == this.viewState.activeIndex) {
                        this.getTextCache().setActivePoint(x, y, color);
                    }
                }
            }
        } else if (rowNode.hasCells()) {
            BoundsRect rowRect = this.tempRect;
            rowNode.fillFrom(this.tempRect);
            // Only containers of type 0 or 7 are checked. The row overflows when the left margin
            // plus its right edge passes the container's right edge.
            if (container.getMarginLeft() + rowRect.right > container.getRight() && (container.getType() == 0 || container.getType() == 7)) {
                // the row overflows the container: grow the dirty area to cover it
                ViewSettings2 settings = this.view.getViewSettings();
                FloatPoint2 offset = this.view.getPainter().currentOffset();
                // The dirty rect is kept in painter coordinates by adding currentOffset, with one
                // extra unit on the right. A new rect starts at x 0. An existing one only grows
                // right, up and down, and its left edge is not changed here.
                if (settings.dirtyRect == null) {
                    settings.dirtyRect = new BoundsRect(0.0F, rowRect.top + offset.y, offset.x + rowRect.right + 1.0F, rowRect.bottom + offset.y);
                } else {
                    settings.dirtyRect.right = Math.max(settings.dirtyRect.right, offset.x + rowRect.right + 1.0F);
                    settings.dirtyRect.top = Math.min(settings.dirtyRect.top, rowRect.top + offset.y);
                    settings.dirtyRect.bottom = Math.max(settings.dirtyRect.bottom, rowRect.bottom + offset.y);
                }
            }

            // isFirstRow holds when this row is the first child of its container; merged cells are
            // drawn only from that row.
            boolean isFirstRow = rowNode.getContainer().getChildren().first() == rowNode;
            CircularList.Cursor2<CellNode> cellCursor = rowNode.getCells().iterator();
            CellNode cell;
            MutableRect cellRect;
            while (!cellCursor.isEnd()) {
                cell = cellCursor.next();
                // A cell with flag eight set and flag nine clear is not drawn in place. In the
                // first row its leftmost cell is drawn instead, and in later rows nothing is drawn
                // for it.
                if (cell.isFlagEight() && !cell.isFlagNine()) {
                    if (isFirstRow) {
                        CellNode mergeStart = cell.getLeftmost();
                        // If the leftmost cell has flag nine set, it is drawn as an ordinary cell
                        // after a clip test against clipRect.
                        if (mergeStart.isFlagNine()) {
                            MutableRect startRect = this.tempRect;
                            mergeStart.fillFrom(this.tempRect);
                            if (overlapsVertically(clipRect, startRect)) {
                                this.drawCellBorders(mergeStart);
                            }
                        } else {
                            MutableRect startRect = new MutableRect();
                            mergeStart.fillFrom(startRect);
                            MutableRect endRect = new MutableRect();
                            mergeStart.getRightmost().fillFrom(endRect);
                            // The combined rect takes its left, top and right from the leftmost
                            // cell and its bottom from the rightmost cell. It is bordered with the
                            // leftmost cell's styles, its content is not painted, and no clip test
                            // is made.
                            BoundsRect mergedRect = new BoundsRect(startRect.left, startRect.top, startRect.right, endRect.bottom);
                            BorderLine topLine = ensureBorderStyle(mergeStart.topBorder);
                            BorderLine bottomLine = ensureBorderStyle(mergeStart.bottomBorder);
                            BorderLine leftLine = ensureBorderStyle(mergeStart.leftBorder);
                            BorderLine rightLine = ensureBorderStyle(mergeStart.rightBorder);
                            if (mergeStart.placement != null && mergeStart.placement.getSheet() != '\uffff') {
                                BoundsRect shadingRect = new BoundsRect(mergedRect.left, mergedRect.top, mergedRect.right, mergedRect.bottom);
                                shadingRect.top += topLine.getWidth() / 2.0F;
                                shadingRect.left += leftLine.getWidth() / 2.0F;
                                shadingRect.bottom -= bottomLine.getWidth() / 2.0F;
                                shadingRect.right -= rightLine.getWidth() / 2.0F;
                                WriterDocumentRenderer.drawBorder(this.viewState.displayTheme, mergeStart.placement, shadingRect, this.getPainter());
                            }

                            topLine.getSpacing();
                            this.drawTopBorder(mergedRect, topLine.getColor(), topLine.getWidth(), leftLine.getWidth(), rightLine.getWidth());
                            leftLine.getSpacing();
                            this.drawLeftBorder(mergedRect, leftLine.getColor(), leftLine.getWidth(), topLine.getWidth(), bottomLine.getWidth());
                            bottomLine.getSpacing();
                            this.drawBottomBorder(mergedRect, bottomLine.getColor(), bottomLine.getWidth(), leftLine.getWidth(), rightLine.getWidth());
                            rightLine.getSpacing();
                            this.drawRightBorder(mergedRect, rightLine.getColor(), rightLine.getWidth(), topLine.getWidth(), bottomLine.getWidth());
                        }
                    }
                } else {
                    // Ordinary cells are drawn only when they overlap the clip rect vertically;
                    // tempRect is overwritten here, so rowRect no longer holds the row.
                    cellRect = this.tempRect;
                    cell.fillFrom(this.tempRect);
                    if (overlapsVertically(clipRect, cellRect)) {
                        this.drawCellBorders(cell);
                    }
                }
            }
        }

    }
}
