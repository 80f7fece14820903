/*
 * Finds the rect for a position inside a table row, or inside a frame when the row has no cells,
 * and hands the actual geometry work to the shared rect finder reached through the context.
 * frameRect picks the row cell that covers the position, or the last cell as a clamp.
 * computeCellRect then attaches a PageFrame to the found rect that describes the cell's region,
 * origin and margins. Rows without cells fall back to the border of the drawing object starting at
 * the row's primary index, or else to the row's top-left corner.
 */
package unnamed;

public final class FrameRectFinder {
    HitTester2 context;

    public FrameRectFinder(HitTester2 context) {
        this.context = context;
    }

    /**
     * Delegates to the shared rect finder first. Only a non-null valid rect gets layout info under
     * key 1: a PageFrame built from the cell's filled region, the top-left of its computed bounds
     * and its left and right margins. Null or invalid rects come back unchanged.
     */
    private TextLayoutItem computeCellRect(CellNode startCell, LocateParams locateParams) {
        TextLayoutItem rect = this.context.getPositionFinder().rectFinder.findRect(startCell, locateParams);
        if (!(rect == null || !rect.isValid())) {
            MutableRect region = new MutableRect();
            startCell.fillFrom(region);
            MutableRect bounds = new MutableRect();
            startCell.computeBounds(bounds);
            rect.setLayoutInfo(1, new PageFrame(region, new FloatPoint2(bounds.left, bounds.top), startCell.getMarginLeft(), startCell.getMarginRight()));
        }
        return rect;
    }

    public final TextLayoutItem frameRect(RowNode container, LocateParams locateParams) {
        TextLayoutItem result = null;
        if (container.hasCells()) {
            CircularList.Cursor2<CellNode> childCursor = container.getCells().iterator();
            while (true) {
                if (childCursor.isEnd()) {
                    break;
                }
                CellNode child = childCursor.next();
                // A cell qualifies when isFlagEight is false or isFlagNine is true, and the
                // position lies before its end offset. The first such cell in row order wins.
                if ((!child.isFlagEight() || child.isFlagNine()) && locateParams.position < child.getEndOffset()) {
                    int mi = locateParams.position;
                    if (!child.getChildren().isEmpty()) {
                        ChildNode lastChild = (ChildNode) child.getChildren().last();
                        // When the last child ends before the cell does, a position in that tail
                        // gap makes the whole lookup return null instead of falling back to the
                        // last cell.
                        if (lastChild.getEndOffset() != child.getEndOffset()) {
                            if (mi >= lastChild.getEndOffset()) {
                                return null;
                            }
                        }
                    }
                    result = computeCellRect(child, locateParams);
                    break;
                }
            }
            // With no qualifying cell, the position is clamped into the last cell and retried
            // there. For example, a last cell ending at 40 turns position 55 into 39. This writes
            // back into the caller's params.
            if (result == null) {
                CellNode temp = (CellNode) container.getCells().last();
                locateParams.position = Math.min(locateParams.position, temp.getEndOffset() - 1);
                result = computeCellRect(temp, locateParams);
            }
            return result;
        }
        // A row without cells uses the border of the active drawing object that starts at the
        // row's primary index.
        DrawingObject item = container.getContainer().findActiveStartItem(container.getPrimaryIndex());
        SpanNode border = null;
        if (item != null) {
            border = item.getBorder();
        }
        if (border == null) {
            // Without a border, the result is a bare item at the row's top-left corner, with no
            // rect or height set.
            result = new TextLayoutItem();
            result.x = container.getLeft();
            result.y = container.getTop();
        } else {
            result = this.context.getPositionFinder().rectFinder.findRect(border, locateParams);
        }
        return result;
    }
}
