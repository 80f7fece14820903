/*
 * A text-flow step. After each item it moves baseX to the bottom of the current pending item and
 * steps past that item. When no wrapped frame is still waiting, it decides whether to hand the
 * remaining nodes to the layouter. Rows are built by a PageRowLayout.
 */
package unnamed;

public final class FrameLayoutAction extends TextFlowLayout {
    public FrameLayoutAction(LayoutCoordinator coordinator) {
        super(coordinator);
    }
    
    @Override
    protected final boolean hasPendingLine() {
        return false;
    }

    @Override
    protected final void finishItem() {
        // In the marked state the step only clears the cursor range and advances; the end position
        // and the frame checks run only when unmarked.
        if (!this.state.isMarked) {
            this.env.lastLineEnd = this.startRow.getLineEnd();
            this.env.endCacheIndex = LayoutDocument.convertPosition(this.env.lastLineEnd, this.env.text);
            
            this.layouter.indexHandler.end();
            this.env.baseX = this.env.pendingIterator.value().getBottom();
            this.env.pendingIterator.next();
            
            boolean hasMoreAnchored = false;
            
            CircularList.Cursor2<TaskState2> frameIt = this.env.frames.iterator();
            // A single frame that is wrapped but not yet flushed keeps all frames alive and stops
            // any node processing for this item.
            while (!frameIt.isEnd()) {
                TaskState2 frame = frameIt.next();
                if (frame.isWrapped && !frame.isFlushed) {
                    hasMoreAnchored = true;
                    break;
                }
            }
            if (!hasMoreAnchored) {
                NodePool2.recycleAll(this.env.frames);
                // With a pending break, nodes are processed only once the last line end reaches
                // breakIndex, and the minimum-height test below is skipped.
                if (((PageLayoutState) env).hasPendingBreak) {
                    if (this.env.lastLineEnd >= ((PageLayoutState) env).breakIndex) {
                        this.layouter.processNodes(this.env.pendingIterator);
                    }
                    
                    return;
                }
                
                // Otherwise, with minHeight at 800 for example, processing starts once baseX
                // reaches 800.
                if (this.env.baseX >= this.env.minHeight) {
                    this.layouter.processNodes(this.env.pendingIterator);
                }
            }
            
        } else {
            this.env.cursorRange.clear();
            this.layouter.indexHandler.end();
            this.env.baseX = this.env.pendingIterator.value().getBottom();
            this.env.pendingIterator.next();
        }
    }
    
    @Override
    protected final void initSubLayouters() {
        this.childLayouter = new PageRowLayout(this.state, this.layouter.styleCache);
    }
}
