/*
 * Steps a position through run indices startIndex..endIndex of one CellRange and resolves the
 * current run to an index under the document lock. It begins one before startIndex so that the
 * first next lands on startIndex; startIndex 2 and endIndex 4 give 2, 3, 4.
 */
package unnamed;

public final class PositionRangeIterator implements PositionIterator {
	int position = -1;
	DocumentView document;
	CellRange cellRange;

	public PositionRangeIterator(DocumentView document,
			CellRange cellRange) {
		this.document = document;
		this.cellRange = cellRange;
		this.position = this.cellRange.startIndex - 1;
	}

	@Override
	public final int getPosition() {
		int i = -1;
		// Outside the range, including before the first next, the result is -1.
		if ((this.position >= this.cellRange.startIndex)
				&& (this.position <= this.cellRange.endIndex)) {
			this.document.getDocumentLock().lock();
			try {
			Block brk = this.document.getFieldSet().findParent(
					this.cellRange.range.start,
					this.cellRange.range.end);
			if (null != brk) {
				TableCell3 run = brk.findLineAt(this.cellRange.range.start)
						.getRun(this.position);
				if (null != run)
					i = this.document.getPageModel()
							.toIndex(run.getRangeEnd() - 1);
			}
			} finally {
				this.document.getDocumentLock().unlock();
			}
		}
		return i;
	}

	@Override
	public final boolean hasNext() {
		// False once position reaches endIndex, so next never moves past it.
		return this.position < this.cellRange.endIndex;
	}

	@Override
	public final boolean next() {
		if (!this.hasNext())
			return false;
		else {
			this.position += 1;
			return true;
		}
	}
}
