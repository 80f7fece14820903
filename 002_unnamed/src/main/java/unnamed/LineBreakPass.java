/*
 * Line layouter paired with PageLayoutController, whose row renderer prepareLayout starts before
 * the base preparation. After the base work, finishLine decides whether to send the pending
 * iterator to processNodes again. The checks run in a fixed order and only the first matching
 * branch acts on a line: a last-row end reached, a started line with no placed segments, a
 * trailing run of type 6 that notifies the row renderer, a pending page break reached, or a
 * flagged paragraph while baseX exceeds minHeight.
 */
package unnamed;

public final class LineBreakPass extends LineLayouter
{
	public LineBreakPass(final LayoutCoordinator callback)
	{
		super(callback);
	}
	
	@Override
	protected final void prepareLayout()
	{
		((PageLayoutController) this.layouter).rowRenderer.start();
		super.prepareLayout();
	}
	
	@Override
	protected final void finishLine()
	{
		super.finishLine();
		PageLayoutState tableState = (PageLayoutState) this.env;
		if (!this.finished)
		{
			// Clearing isLastRow before reprocessing keeps this branch from firing again on the
			// next line.
			if (this.env.isLastRow && this.env.lastLineEnd >= this.env.lastColIndex)
			{
				this.env.isLastRow = false;
				this.layouter.processNodes(this.env.pendingIterator);
			}
			else if (this.lineStarted && this.placedSegments == 0)
			{
				if (this.env.baseX > this.env.minHeight && this.env.section.hasChildren())
				{
					this.layouter.processNodes(this.env.pendingIterator);
				}
			}
			else if (this.env.section.hasChildren() && 6 == this.currentLine.getLastChild().getRunType())
			{
				(( PageLayoutController ) this.layouter).rowRenderer.onLayoutChanged();
			}
			else if (tableState.hasPendingBreak)
			{
				// The break set by prepareNextEntry is consumed only once the line end reaches its
				// offset.
				if (this.env.lastLineEnd >= tableState.breakIndex)
				{
					tableState.hasPendingBreak = false;
					this.layouter.processNodes(this.env.pendingIterator);
				}
			}
			else
			{
				BlockNode paragraph;
				if (this.env.pendingIterator.isEnd())
				{
					paragraph = (BlockNode) this.env.section.getChildren().last();
				}
				else
				{
					// Steps back one and forward one to reread the node just passed; at the end of
					// the iterator the section's last child is used instead.
					this.env.pendingIterator.previous();
					paragraph = (BlockNode) this.env.pendingIterator.next();
				}
				if (!(this.env.baseX <= this.env.minHeight))
				{
					if (paragraph.isFlagOne())
					{
						// Column index -1 is set before reprocessing a flagged paragraph that
						// overflows.
						this.env.lastColIndex = -1;
						this.layouter.processNodes(this.env.pendingIterator);
					}
				}
			}
		}
	}
}
