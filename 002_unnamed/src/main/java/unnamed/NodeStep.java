/*
 * After each line ends, decides whether to keep processing section nodes and from which block to
 * resume.
 */
package unnamed;

public final class NodeStep extends LineLayouter {
	public NodeStep(LayoutCoordinator layouter) {
		super(layouter);
	}

	@Override
	protected final void finishLine() {
		super.finishLine();
		if (!this.finished) {
			// Once the last row's end column has been reached, last-row mode is switched off and
			// processing continues from the pending iterator.
			if (this.env.isLastRow && this.env.lastLineEnd >= this.env.lastColIndex) {
				this.env.isLastRow = false;
				this.layouter.processNodes(this.env.pendingIterator);
				return;
			}
			if (!this.lineStarted || this.placedSegments != 0) {
				// Takes the block just before the pending iterator's position, or the last child
				// when the iterator is at its end.
				BlockNode child;
				if (!this.env.pendingIterator.isEnd()) {
					this.env.pendingIterator.previous();
					child = (BlockNode) this.env.pendingIterator.next();
				} else {
					child = (BlockNode) this.env.section.getChildren().last();
				}
				
				// No restart happens while baseX has not grown past minHeight, or while a split is
				// in progress.
				if (this.env.baseX <= this.env.minHeight || this.env.isSplitting) {
					return;
				}
				// The first child of an open state is not restarted; processing simply continues.
				if (child == this.env.section.getChildren().first() && ((TaskState2) this.env).isOpen) {
					this.layouter.processNodes(this.env.pendingIterator);
					return;
				}
				
				// Restart layout from the last placed block
				this.env.lastLineEnd = child.getStartOffset();
				this.env.endCacheIndex = child.getPrimaryIndex();
				this.env.cursorRange.clear();
				
				if (child.isFlagZero()) {
					this.layouter.indexHandler.end();
				}
				
				// Setting lastColIndex to -1 clears the saved end column before layout restarts at
				// this child.
				this.env.lastColIndex = -1;
				this.env.pendingIterator.moveTo(child);
				this.layouter.processNodes(this.env.pendingIterator);
				return;
			}
			if (this.env.baseX <= this.env.minHeight || this.env.isSplitting) {
				return;
			}
			
			this.layouter.processNodes(this.env.pendingIterator);
		}
	}

}
