package unnamed;

/**
 * Cursor for iterating the non-empty cells of a region of the grid.
 */
public final class CellCursor {
  final CellGrid grid;
  final int minRow;
  final int minCol;
  final int maxRow;
  final int maxCol;
  int currentRow;
  int currentCol;
  int nextRow;
  int nextCol;
  final byte[] cell = new byte[7];
  CellGrid.Block block = null;

  public CellCursor(CellGrid grid, int minRow, int maxRow, int minCol, int maxCol) {
    this.grid = grid;
    this.minRow = minRow;
    this.minCol = minCol;
    this.maxRow = maxRow;
    this.maxCol = maxCol;
    // Both are -1 until the first advance.
    currentRow = -1;
    currentCol = -1;
    nextRow = this.minRow;
    nextCol = this.minCol;

    // An empty range starts past the end, so hasNext is false at once.
    if (this.minCol > this.maxCol || this.minRow > this.maxRow) {
      nextRow = this.maxRow + 1;
    }

  }

  /**
   * Gets the current row.
   *
   * @return the current row for the cell that is being examined
   */
  public final int getCurrentRow() {
    return currentRow;
  }

  /**
   * Gets the current column.
   *
   * @return the current column for the cell that is being examined
   */
  public final int getCurrentCol() {
    return currentCol;
  }

  /**
   * Advances to next cell, skipping empty cells.
   *
   * @throws IllegalStateException if the current position is already at end
   * {@link #hasNext()}
   */
  public final void advance() {
    if (nextRow > maxRow) {
      throw new IllegalStateException("There is NO next step!");
    }

    do {
      currentRow = nextRow;
      currentCol = nextCol;

      // Until a block is located, cells are read through the grid; after that, through the cached
      // block.
      if (block == null) {
        grid.readCell(nextRow, nextCol, cell);
      } else {
        block.readCell(nextRow % 32,
                nextCol % 16, cell);
      }

      // Example: row 70 lies in the chunk starting at 64 and column 20 in the block starting at
      // 16.
      int minChunkRow = nextRow - (nextRow % 32);
      int minBlockCol = nextCol - (nextCol % 16);
      nextCol++;

      // Order is columns within a block, then rows of that block, then the block to the right,
      // then the next chunk.
      if (nextCol >= minBlockCol + 16 || nextCol > maxCol) {
        // next row
        nextCol = Math.max(minBlockCol, minCol);
        nextRow++;

        if (nextRow >= minChunkRow + 32 || nextRow > maxRow) {
          // next block
          nextCol = minBlockCol + 16;
          nextRow = Math.max(minChunkRow, minRow);

          if (nextCol > maxCol) {
            // next chunk
            nextCol = minCol;
            nextRow = minChunkRow + 32;
          }

          // try to locate chunk and block based on next coords
          int chunk = nextRow / 32;
          int block = nextCol / 16;

          blockz:
          {
            Chunks: for (;;) {
              int chunks = grid.chunks.size();

              if (chunk >= chunks) {
                break Chunks;
              }

              CellGrid.Chunk c = grid.chunks.get(chunk);

              // Skips the rest of a chunk that lacks the block or whose block lies past maxCol.
              if (c == null || block >= c.blocks.size() || block * 16 > maxCol) {
                block = minCol / 16;

                // increment chunk immediately
                chunk++;
                nextRow = chunk * 32;
                nextCol = minCol;
              } else {
                CellGrid.Block b = c.blocks.get(block);

                if (b == null) {
                  // increment block immediately
                  block++;
                  nextRow = Math.max(chunk * 32, minRow);
                  nextCol = block * 16;
                } else {
                  this.block = b;

                  break blockz;
                }
              }
            }

            // after loop, there is no chunk to look for data
            nextRow = maxRow + 1;

            return;
          }
        }
      }

      // The cell just read stays current here, even when it is all zero.
      if (nextRow > maxRow) {
        return;
      }

      boolean allZero = true;
      int J = cell.length;

      for (int K = 0; K < J; K++) {
        if (cell[K] != 0) {
          allZero = false;
          break;
        }
      }

      if (!allZero) {
        break;
      }
    } while (true);
  }

  /**
   * Gets the cell contents
   *
   * @return the value of the cell currently examined
   */
  public final byte[] getCell() {
    return cell;
  }

  /**
   * Reports whether there is more stuff for this cursor.
   *
   * @return true if the next {@link #advance()} succeeds, else false
   */
  public final boolean hasNext() {
    return nextRow <= maxRow;
  }

}
