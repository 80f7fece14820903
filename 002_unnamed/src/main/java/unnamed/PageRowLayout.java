/*
 * A line builder that always asks for page break checks, sizes each row from the line spacing and
 * the frames beside it, and marks floats as splitting before the base class places them.
 */
package unnamed;

public final class PageRowLayout extends LineBuilder {
    public PageRowLayout(TaskFields state, PropertyResolver styleCache) {
        super(state, styleCache);
    }

    @Override
    protected final boolean checkPageBreak() { return true; }

    @Override
    protected final void sizeLine(RowNode row, CircularList<TaskState2> frames) {
        // A null row is ignored. Otherwise the height is first reset to 0, so a NaN line spacing,
        // which fails both tests, leaves it at 0.
        if (row != null) {
            row.setHeight(0.0F);
            
            if (this.lineSpacing >= 0.0F) {
                row.setHeight(this.lineSpacing);
                
                CircularList.Cursor2<TaskState2> it = frames.iterator();
                while (!it.isEnd()) {
                    TaskState2 ctFrame = it.next();
                    // Frames that are flushed or not wrapped stretch the row: the leftmost cell's
                    // height is updated and the row bottom moves down to that cell's bottom if it
                    // is lower.
                    if (ctFrame.isFlushed || !ctFrame.isWrapped) {
                        CellNode cellItem = ((CellNode) ctFrame.section).getLeftmost();
                        this.updateHeight(cellItem);
                        
                        FloatRect shape = ElementPools.obtainRect();
                        cellItem.fillFrom(shape);
                        row.setBottom(Math.max(row.getBottom(), shape.getBottom()));
                        ElementPools.recycleRect(shape);
                    }
                }
            } else if (this.lineSpacing < 0.0F) {
                // A negative spacing is a fixed height with no frame stretching: -12 gives a
                // height of 12.
                row.setHeight(-this.lineSpacing);
            }
        }
    }

    @Override
    protected final void placeFloat(TaskState2 frame) {
        frame.hasMore = false;
        frame.isSplitting = true;
        super.placeFloat(frame);
    }

    // The row indent is the base one: rows are placed by their cell edges, centred or moved
    // right by the table alignment (attribute 263).
}
