/*
 * Walks the cells of a list of CellRange entries in order, visiting run indices startIndex through
 * endIndex of each entry and skipping entries whose startIndex is -1. findNext computes the
 * following step into the next* fields and marks it pending, so repeated hasNext calls do not
 * advance. next copies the pending values into rangeIndex and cellPosition and clears the flag.
 * getCellIndex resolves the current run to an index under the document lock. Before the first
 * next, rangeIndex is -1 and getCellIndex returns -1.
 */
package unnamed;

import java.util.ArrayList;

public final class CellRangeIterator implements CellIterator {
    private ArrayList<CellRange> ranges;
    private DocumentView document;
    private int rangeIndex = -1;
    private int cellPosition = -1;
    /**
     * True while the next* fields hold a computed step that next has not yet taken.
     */
    private boolean hasPending = false;
    private int nextRangeIndex = -1;
    private int nextCellPosition = -1;

    public CellRangeIterator(DocumentView document,
            ArrayList<CellRange> ranges) {
        this.document = document;
        this.ranges = ranges;
    }

    // Looks ahead to the next cell: the following cell of the current range,
    // or the first cell of the next range that has one.
    private boolean findNext() {
        if (this.hasPending) {
            return true;
        }

        // First call: start at the startIndex of the first entry that has one; if none has one,
        // nothing is pending.
        if (-1 == this.rangeIndex) {
            int size = this.ranges.size();
            for (this.nextRangeIndex = 0; this.nextRangeIndex < size; this.nextRangeIndex += 1) {
                CellRange cellRange = this.ranges.get(this.nextRangeIndex);
                if (cellRange.startIndex != -1) {
                    this.nextCellPosition = cellRange.startIndex;
                    this.hasPending = true;
                    break;
                }
            }
        } else {
            CellRange cellRange = this.ranges.get(this.rangeIndex);
            // At the end of the entry, move to the next entry with a set startIndex; e.g. entry 0
            // spanning 2..3 at position 3 moves on to entry 1's startIndex.
            if (this.cellPosition >= cellRange.endIndex) {
                this.nextRangeIndex = this.rangeIndex + 1;
                int size = this.ranges.size();
                while (this.nextRangeIndex < size) {
                    CellRange nextRange = this.ranges.get(this.nextRangeIndex);
                    if (nextRange.startIndex != -1) {
                        this.nextCellPosition = nextRange.startIndex;
                        this.hasPending = true;
                        break;
                    }
                    this.nextRangeIndex += 1;
                }
            } else {
                // Still inside the entry, so step one run; position 2 of 2..3 gives 3.
                this.nextCellPosition = this.cellPosition + 1;
                this.hasPending = true;
            }
        }
        return this.hasPending;
    }

    @Override
    public final int getCellIndex() {
        int i = -1;
        if (-1 == this.rangeIndex) {
            i = -1;
        } else {
            CellRange cellRange = this.ranges.get(this.rangeIndex);
            // The lookup runs under the document lock, and the finally releases it even if a
            // lookup throws.
            this.document.getDocumentLock().lock();
            try {
            Block brk = this.document.getFieldSet().findParent(
                    cellRange.range.start,
                    cellRange.range.end);
            TableCell3 run;
            // Gives -1 when there is no enclosing block or no run at cellPosition in the line at
            // the range start; otherwise the index of the run's last position.
            if (brk != null
                    && (run = brk.findLineAt(
                            cellRange.range.start).getRun(this.cellPosition)) != null)
                i = this.document.getPageModel().toIndex(
                        run.getRangeEnd() - 1);
            else
                i = -1;
            } finally {
                this.document.getDocumentLock().unlock();
            }
        }
        return i;
    }

    @Override
    public final boolean hasNext() {
        return this.findNext();
    }

    @Override
    public final boolean next() {
        boolean advanced = false;
        if (this.findNext()) {
            this.rangeIndex = this.nextRangeIndex;
            this.cellPosition = this.nextCellPosition;
            // Clearing the flag makes the next findNext compute a fresh step from the new
            // position.
            this.hasPending = false;
            advanced = true;
        }
        return advanced;
    }
}
