package unnamed;

/**
 * Shifts rows around a grid.
 */
public final class RowShifter {

  private CellGrid grid;
  private final CellRange4 bounds;

  /**
   * Construct a RowShifter for a CellGrid.
   *
   * @param grid the grid to shift rows on
   * @param bounds the bounds of the grid
   */
  RowShifter(CellGrid grid, CellRange4 bounds) {
    this.grid = grid;
    this.bounds = bounds;
  }

  /**
   * Insert rows of cells at <code>row</code> within the columns
   * <code>minCol</code> to <code>minCol + numCols - 1</code>, moving the
   * cells below down.
   *
   * @param row row index
   * @param minCol the first column to include
   * @param numCols the number of columns to include
   * @param rowsToInsert rows to insert
   */
  public final void insertRows(int row, int minCol, int numCols, int rowsToInsert) {
    if (row <= bounds.bottomRight.row) {
      // from backwards, copy & clear rows

      if (row <= bounds.bottomRight.row) {
        // The end grows by the inserted rows, capped at 65536.
        bounds.bottomRight.row = Math.min(bounds.bottomRight.row + rowsToInsert, 65536);
      }

      // Runs bottom-up so each row is copied before it is overwritten.
      for (int y = bounds.bottomRight.row; y >= row + rowsToInsert;) {
        int advance = grid.moveRange(y - rowsToInsert, y, minCol, minCol + numCols - 1, false);

        y -= advance;
      }

      // clear out new rows
      for (int y = row; y < row + rowsToInsert;) {
        // clearSpan returns 16 when the row's chunk is missing, skipping ahead.
        int s = grid.clearSpan(y, minCol, minCol + numCols - 1);

        y += s;
      }
    }
  }

  /**
   * Delete rows of cells at <code>row</code> within the columns
   * <code>minCol</code> to <code>minCol + numCols - 1</code>, moving the
   * cells below up.
   *
   * @param row row index
   * @param minCol the first column to include
   * @param numCols the number of columns to include
   * @param rowsToDelete how many rows to delete
   */
  public final void deleteRows(int row, int minCol, int numCols, int rowsToDelete) {
    // copy rows up, then clear the freed rows at the end
    if (row < bounds.bottomRight.row) {
      for (int x = 0; x < bounds.bottomRight.row - row - rowsToDelete; x++) {
        // Runs top-down so each source row is read before being overwritten; each source is then
        // emptied.
        grid.moveRange(row + x + rowsToDelete, row + x, minCol, minCol + numCols - 1, true);
      }

      int del = rowsToDelete;

      for (int y = 0; y < del; y++) {
        // Clears the last rows before the bounds' end, only those at or below row.
        int _y = bounds.bottomRight.row - 1 - y;

        if (_y >= row) {
          grid.clearSpan(_y, minCol, minCol + numCols - 1);
        }
      }
    }
  }
}
