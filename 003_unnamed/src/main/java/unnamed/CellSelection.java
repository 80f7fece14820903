/*
 * Keeps a list of cells placed on a sheet and mirrors each one in the sheet's record at that
 * position: addCellReplacing sets the record's hidden flag and removeCell clears it, each writing
 * the record back with updateCell. transferTo applies a RangeChange to every cell, either tiling a
 * region into a target through copyRegion or moving cells one by one to their shifted positions.
 * removeInRange does not touch the list; it deletes entries from the sheet's hyperlink map by the
 * shape ids of the cells in a range.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CellSelection implements Iterable<Cell4> {
    private List<Cell4> cells;
    private Sheet sheet;

    public CellSelection(Sheet sheet) {
        this.cells = new CellList2<>();
        this.sheet = sheet;
    }

    // Tiles the cells inside sourceRange over destRange into the target selection.
    private void copyRegion(CellRange4 sourceRange, CellSelection target, CellRange4 destRange) {
        // Destination sides must be whole multiples of the source sides; a 2x3 source over a 4x6
        // destination gives 2 row repeats and 2 column repeats.
        assert destRange.height() % sourceRange.height() == 0 && destRange.width() % sourceRange.width() == 0;

        // Matches are gathered first, so adding to target, which may be this same selection, does
        // not change the list being scanned.
        List matching = new ArrayList();
        Iterator iterator = this.cells.iterator();

        while(iterator.hasNext()) {
            Cell4 cell = (Cell4)iterator.next();
            if (sourceRange.containsCell(cell.getRow(), cell.getColumn())) {
                matching.add(cell);
            }
        }

        int rowRepeats = destRange.height() / sourceRange.height();
        int colRepeats = destRange.width() / sourceRange.width();

        iterator = matching.iterator();

        while(true) {
            while(iterator.hasNext()) {
                Cell4 cell = (Cell4)iterator.next();
                int rowOffset = cell.getRow() - sourceRange.topLeft.row;
                int colOffset = cell.getColumn() - sourceRange.topLeft.column;

                for(int rowCopy = 0; rowCopy < rowRepeats; ++rowCopy) {
                    for(int colCopy = 0; colCopy < colRepeats; ++colCopy) {
                        // With the source top-left at row 10 and height 2, a cell on row 11 has
                        // offset 1; with the destination top at row 20 and 2 row repeats, copies
                        // land on rows 21 and 23.
                        int newRow = destRange.topLeft.row + rowOffset + sourceRange.height() * rowCopy;
                        int newCol = destRange.topLeft.column + colOffset + sourceRange.width() * colCopy;
                        // Each placement gets its own clone, so the source cell keeps its position
                        // in this selection.
                        Cell4 copy = (Cell4)cell.clone();
                        copy.setRow(newRow);
                        copy.setColumn(newCol);
                        target.addCell(copy);
                    }
                }
            }

            return;
        }
    }

    public final void clearRange(CellRange4 range) {
        // Passing true also covers a cell at the range's top-left corner.
        this.removeInRange(range, true);
    }

    public final boolean intersects(CellRange4 range) {
        boolean found = false;

        for(int i = 0; i < this.cells.size(); ++i) {
            Cell4 cell = (Cell4)this.cells.get(i);
            if (range.containsCell(cell.getRow(), cell.getColumn())) {
                found = true;
                break;
            }
        }

        return found;
    }

    public final void transferTo(RangeChange change, CellSelection target) {
        assert target != null;

        if (change.kind == RangeChange.ChangeKind.COPYPASTE) {
            // change.range is passed as the tiled source and change.source as the destination
            // area.
            this.copyRegion(change.range, target, change.source);
        } else {
            // Walks backward, so removing index i leaves the indexes still to visit unchanged.
            for(int i = this.cells.size() - 1; i >= 0; --i) {
                Cell4 cell = (Cell4)this.cells.get(i);
                // Each cell is shifted as a one-cell range; a null result means the change removes
                // that position, and the cell is dropped from the list.
                CellRange4 oldRange = new CellRange4(cell.getRow(), cell.getColumn(), cell.getRow(), cell.getColumn());
                CellRange4 newRange = RangeShifter.applyChange(change, oldRange);
                if (newRange == null) {
                    assert change.kind != RangeChange.ChangeKind.CUTPASTE;

                    this.cells.remove(i);
                } else if (this != target || !oldRange.equals(newRange)) {
                    this.removeCell(cell);
                    cell.setRow(newRange.topLeft.row);
                    cell.setColumn(newRange.topLeft.column);
                    // Only a cut-paste replaces a cell already at the new position.
                    target.addCellReplacing(cell, change.kind == RangeChange.ChangeKind.CUTPASTE);
                }
            }

        }
    }

    public final void addCell(Cell4 cell) {
        this.addCellReplacing(cell, true);
    }

    public final void addCellReplacing(Cell4 cell, boolean replace) {
        if (replace) {
            // Dropping any cell already at these coordinates keeps one cell per position; addCell
            // always takes this path.
            Cell4 existing = this.findCell(cell.getRow(), cell.getColumn());
            if (existing != null) {
                this.removeCell(existing);
            }
        }

        this.cells.add(cell);
        // The record is read, changed and written back, so the flag only takes effect through
        // updateCell.
        CellRecord record = this.sheet.getCellInfo(cell.getRow(), cell.getColumn());
        record.hidden = true;
        this.sheet.updateCell(cell.getRow(), cell.getColumn(), record);
    }

    public final void markAll() {
        Iterator iterator = this.cells.iterator();

        while(iterator.hasNext()) {
            Cell4 cell = (Cell4)iterator.next();
            CellRecord record = this.sheet.getCellInfo(cell.getRow(), cell.getColumn());
            record.hidden = true;
            this.sheet.updateCell(cell.getRow(), cell.getColumn(), record);
        }

    }

    public final int size() {
        return this.cells.size();
    }

    public final void removeCell(Cell4 cell) {
        this.cells.remove(cell);
        CellRecord record = this.sheet.getCellInfo(cell.getRow(), cell.getColumn());
        record.hidden = false;
        this.sheet.updateCell(cell.getRow(), cell.getColumn(), record);
    }

    public final void collectCells(CellRange4 range, List<Cell4> result) {
        assert result != null;

        Iterator iterator = this.cells.iterator();

        while(iterator.hasNext()) {
            Cell4 cell = (Cell4)iterator.next();
            if (range.containsCell(cell.getRow(), cell.getColumn())) {
                result.add(cell);
            }
        }

    }

    public final Cell4 findCell(int row, int column) {
        Iterator iterator = this.cells.iterator();

        Cell4 cell;
        // Linear scan that returns the first cell at these coordinates, or null when none matches.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            cell = (Cell4)iterator.next();
        } while(cell.getRow() != row || cell.getColumn() != column);

        return cell;
    }

    public final void removeInRange(CellRange4 range, boolean includeTopLeft) {
        // Shape ids are gathered in one pass and the map entries removed in a second.
        ArrayList ids = new ArrayList();

        for(int i = this.cells.size() - 1; i >= 0; --i) {
            Cell4 cell = (Cell4)this.cells.get(i);
            // With includeTopLeft false, a cell at the range's top-left corner is skipped.
            if (range.containsCell(cell.getRow(), cell.getColumn()) && (includeTopLeft || range.topLeft.row != cell.getRow() || range.topLeft.column != cell.getColumn())) {
                ids.add(cell.getShapeId());
            }
        }

        Iterator iterator = ids.iterator();

        while(iterator.hasNext()) {
            Integer id = (Integer)iterator.next();
            this.sheet.getHyperlinkMap().removeItem(id);
        }

    }

    public final Iterator<Cell4> iterator() {
        return this.cells.iterator();
    }

    public final Cell4 cellAt(int index) {
        return (Cell4)this.cells.get(index);
    }
}
