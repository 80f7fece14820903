/*
 * Iterates over a list of CellProps entries, converting each entry's propsIndex to a position and
 * walking run indices 0 up to the size of the line found there minus one. As in the other cell
 * iterator, findNext stores a pending step in the next* fields so hasNext does not move, and next
 * commits it into columnIndex and cellIndexInColumn. Document lookups in findNext and getCellIndex
 * run while the document lock is held. Iteration ends when the last entry is exhausted, or as soon
 * as the current entry has no position or no enclosing block, without trying later entries.
 */
package unnamed;

import java.util.ArrayList;

public final class ColumnCellIterator implements CellIterator {
    private DocumentView document;
    private ArrayList<CellProps> cells;
    private int columnIndex = -1;
    private int cellIndexInColumn = -1;
    /**
     * True while nextColumnIndex and nextCellIndex hold a step that next has not yet taken.
     */
    private boolean hasPending = false;
    private int nextColumnIndex = -1;
    private int nextCellIndex = -1;

    public ColumnCellIterator(DocumentView document,
            ArrayList<CellProps> cells) {
        this.document = document;
        this.cells = cells;
    }

    // Looks ahead to the next cell in the current line, or the first cell of the next entry.
    private boolean findNext() {
        if (this.hasPending) {
            return true;
        }

        if (-1 == this.columnIndex) {
            // The first step is entry 0, run 0, chosen without looking up its line; an empty list
            // leaves nothing pending.
            if (this.cells.size() > 0) {
                this.nextColumnIndex = 0;
                this.nextCellIndex = 0;
                this.hasPending = true;
            }
        } else {
            // Released in the finally, so an exception during lookup cannot leave the lock held.
            this.document.getDocumentLock().lock();
            try {
            if (this.columnIndex < this.cells.size()) {
                int cellPosition = this.cells
                        .get(this.columnIndex).propsIndex;
                int position = this.document.getPageModel()
                        .toPosition(cellPosition);
                // If the entry has no position (-1) or no enclosing block, no lookahead is set and
                // iteration stops here.
                Block brk;
                if (-1 != position
                        && (brk = this.document.getFieldSet()
                                .findParent(position, position)) != null) {
                    Line line = brk.findLineAt(position);
                    // With a line of 3 runs, index 1 steps to 2, while index 2 moves on to the
                    // next entry at run 0.
                    if (this.cellIndexInColumn < line.size() - 1) {
                        this.nextCellIndex = this.cellIndexInColumn + 1;
                        this.hasPending = true;
                    } else {
                        // After the last entry nextColumnIndex equals the list size and nothing is
                        // pending, so hasNext returns false.
                        this.nextColumnIndex = this.columnIndex + 1;
                        if (this.nextColumnIndex < this.cells.size()) {
                            this.nextCellIndex = 0;
                            this.hasPending = true;
                        }
                    }
                }
            }
            } finally {
            this.document.getDocumentLock().unlock();
            }
        }
        return this.hasPending;
    }

    @Override
    public final int getCellIndex() {
        this.document.getDocumentLock().lock();
        int index;
        if (this.columnIndex < this.cells.size()) {
            int cellPosition = this.cells
                    .get(this.columnIndex).propsIndex;
            int position = this.document.getPageModel().toPosition(cellPosition);
            Block brk;
            TableCell3 run;
            if (-1 != position
                    && (brk = this.document.getFieldSet()
                            .findParent(position, position)) != null
                    && (run = brk.findLineAt(position)
                            .getRun(this.cellIndexInColumn)) != null) {
                // Index of the last position of the run at cellIndexInColumn in the line at the
                // entry's position; -1 if the position, block or run is missing.
                index = this.document
                        .getPageModel().toIndex(run.getRangeEnd() - 1);
            } else {
                index = -1;
            }
        } else {
            index = -1;
        }
        // Paired with the lock taken at the start of the method.
        this.document.getDocumentLock().unlock();
        return index;
    }

    @Override
    public final boolean hasNext() {
        return this.findNext();
    }

    @Override
    public final boolean next() {
        boolean advanced = false;
        if (this.findNext()) {
            this.columnIndex = this.nextColumnIndex;
            this.cellIndexInColumn = this.nextCellIndex;
            // Clearing the flag makes the next findNext compute a fresh step from the new
            // position.
            this.hasPending = false;
            advanced = true;
        }
        return advanced;
    }
}
