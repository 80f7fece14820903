package unnamed;

/**
 * Records the references of one formula cell as they are found: single cells into the row
 * index, areas into the area index, each keyed by sheet id with the cell as its value; notes
 * whether the formula is volatile.
 */
public final class DependencyTracker implements PtgWalker.Handler2 {

    private final RowUpdater cells;
    private final SquareUpdater areas;
    private Cell5 cell;
    private boolean active;

    public DependencyTracker(RowUpdater cells, SquareUpdater areas, Cell5 cell) {
        this.cells = cells;
        this.areas = areas;
        this.cell = cell;
    }

    /** Starts over for another formula cell. */
    public void include(Cell5 cell) {
        this.cell = cell;
        this.active = false;
    }

    /** True when the formula calls a volatile function or builds a reference with ':'. */
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean wantsRefs() {
        return true;
    }

    @Override
    public void addRef() {
        active = true;
    }

    @Override
    public boolean wantsCells() {
        return true;
    }

    @Override
    public boolean wantsAreas() {
        return true;
    }

    @Override
    public void addAreaRef(int sheet, int firstRow, int lastRow, int firstColumn, int lastColumn) {
        areas.add(sheet, firstRow, lastRow, firstColumn, lastColumn, cell);
    }

    @Override
    public void addCellRef(int sheet, int row, int column) {
        cells.add(sheet, row, column, cell);
    }
}
