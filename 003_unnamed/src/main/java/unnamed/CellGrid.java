package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stores a large grid in dynamically allocated Chunks & Blocks, and allows an
 * efficient look-up of their major properties,
 * i.e, the bounds of the current content of the grid.
 */
public class CellGrid extends CellBuffers {


  /**
   * A chunk of 32 rows, made of blocks of 16 columns each.
   */
  public final static class Chunk {

    /**
     * The blocks.
     */
    List<Block> blocks;

    /**
     * The origin.
     */
    int origin;

    /**
     * The table.
     */
    EngineConfig table;

    /**
     * Returns the live list, so changes made through it change this chunk.
     */
    public final List<Block> getBlocks() {
      return blocks;
    }

    /**
     * Afterwards findBlock returns null for every index, and blockAt recreates zero-filled blocks.
     */
    public final void clearBlocks() {
      blocks.clear();
    }

    /**
     * Initializes a new instance of the Chunk class.
     *
     * @param origin the origin for the chunk, must lie between 0 and 65535
     * @param table the table
     */
    public Chunk(int origin, EngineConfig table) {
      blocks = new ArrayList<>();

      assert origin >= 0 && origin <= 65535 : origin;

      assert table != null;

      this.origin = origin;
      this.table = table;
    }

    /**
     * Make sure there are all blocks from index 0 to
     * <code>index</code> inserted with correct data and return the block
     * found at index <code>index</code>.
     *
     * @param index the index
     * @return the block
     */
    public final Block blockAt(int index) {
      // Fills every gap so the list index equals the block number; block i starts at i * 16, e.g.
      // index 3 starts at 48.
      for (int i = blocks.size(); i <= index; i++) {
        blocks.add(Block.create(origin, (short) (i * 16), table));
      }

      return blocks.get(index);
    }

    /**
     * Finds the <code>Block</code> by its index, and if such
     * <code>Block</code> does not exist, returns <code>null</code>.
     *
     * @param index the index for the block
     * @return the block at given index, or <code>null</code> if it does not
     * exist
     */
    public final Block findBlock(int index) {
      // Never creates a block, unlike blockAt.
      return index >= blocks.size() ? null : blocks.get(index);
    }

  }

  /**
   * Returns <code>true</code> if at given <code>cell</code>, all of the
   * 7 bytes are zero.
   *
   * @param cell a cell with length == 7 (not asserted though!)
   * @return <code>true</code> if <code>cell</code> is zeroed out.
   */
  public static boolean isZero(byte[] cell) {
    // An empty array counts as zero, since the loop never breaks out.
    boolean result = false;

    ZERO:
    {
      for (byte b : cell) {
        if (b != 0) {
          break ZERO;
        }
      }

      // only reached when all bytes are zero
      result = true;
    }

    return result;
  }

  /**
   * The bounds of the grid's content.
   */
  final CellRange4 bounds;

  /**
   * The chunks.
   */
  List<Chunk> chunks = new ArrayList<>();

  /**
   * The table.
   */
  EngineConfig table;

  /**
   * Initializes a new instance of the CellGrid class.
   *
   * @param bounds the bounds
   * @param table the table
   */
  public CellGrid(CellRange4 bounds, EngineConfig table) {
    this.bounds = bounds;
    this.table = table;
  }

  /**
   * Make sure there are all chunks from index 0 to
   * <code>numChunks</code> inserted with correct data and return the chunk
   * found at index <code>numChunks</code>.
   *
   * @param numChunks the index for the chunk
   * @return a chunk, with all necessary preceeding chunks created
   */
  private Chunk ensureChunk(int numChunks) {
    // Chunk i gets origin i * 32, e.g. index 2 starts at 64.
    for (int i = chunks.size(); i <= numChunks; i++) {
      chunks.add(new Chunk(i * 32, table));
    }

    return chunks.get(numChunks);
  }

  /**
   * Gets a cursor for going trough a subset of this CellGrid.
   *
   * @param minRow minimum row to advance from, inclusive
   * @param maxRow maximum row to advance to, as inclusive
   * @param minCol minimum column to advance from
   * @param maxCol maximum column to advance to
   *
   * @return the cursor
   */
  public final CellCursor cursor(int minRow, int maxRow, int minCol, int maxCol) {
    return new CellCursor(this, minRow, maxRow, minCol, maxCol);
  }

  /**
   * Moves data from one column to another, clearing the source. Done in cell
   * batches, per Chunk and Block.
   *
   * @param col the original (source) column
   * @param row the destination (target) column
   * @param minY minimum y to fill
   * @param maxY maximum y to fill
   */
  public final void copyColumns(int col, int row, int minY, int maxY) {
    // Example: minY 40 and maxY 100 cover chunks 1 to 3.
    final int minCY = minY / 32;
    final int maxCY = maxY / 32;

    final byte[] src = getScratch();
    byte[] scr = src;
    final byte[] zeroc = new byte[7];
    Chunk fc = null;

    // Chunks past the end of the list hold no data, so they are skipped.
    for (int cy = minCY; cy <= maxCY && cy < chunks.size(); cy++) {
      fc = chunks.get(cy);

      // we don't want to really initialize the block yet since we're just copying
      // to a column that most likely has 0 cells anyway
      Block oblx = fc.findBlock(col / 16);
      Block tblx = fc.findBlock(row / 16);

      // With neither block present, the source is empty and the target has nothing to clear.
      if (oblx != null || tblx != null) {
        // Only the first chunk starts part way and only the last ends part way; e.g. minY 40
        // starts at 8 in chunk 1.
        int i = cy == minCY ? minY % 32 : 0;
        int max = cy == maxCY ? maxY % 32
                : 31;

        final int ccol = col % 16;
        final int crow = row % 16;

        // The target block is created only once one of the two blocks is known to exist.
        final Block bl = fc.blockAt(row / 16);

        for (; i <= max; i++) {
          if (oblx != null) {
            scr = src;
            oblx.readCell(i, ccol, scr);
          } else {
            // With no source block, the target cells receive zeros.
            scr = zeroc; // cell range is totally blank...
          }

          // The source cell is zeroed only after its value has been read and written to the
          // target.
          bl.putCell(i, crow, scr);

          if (oblx != null) {
            oblx.putCell(i, ccol, zeroc);
          }
        }
      }
    }
  }

  /**
   * Calculates the bounds of the current content of the grid.
   *
   * @param patterns source of rect patterns to add into the grid
   */
  public final void recalcBounds(RectSet patterns) {
    int minX = -1;
    int maxX = -1;
    int minY = -1;
    int maxY = -1;

    // set minX to first non-empty cell from left to right, top to bottom

    byte[] bytes;
    // we use labels for these loops since we do multi-level breaks..
    int limChunks = chunks.size();
    List<Block> rblocks;
    int limBlocks;
    StartX:
    {
      for (int cy = 0; cy < limChunks; cy++) {
        Chunk fc = chunks.get(cy);

        if (fc != null) {
          rblocks = fc.blocks;
          limBlocks = rblocks.size();

          for (int y = 0; y < 32; y++) {
            for (int bx = 0; bx < limBlocks; bx++) {
              Block fbl = rblocks.get(bx);

              if (fbl != null) {
                bytes = fbl.getBytes();

                for (int cx = 0; cx < 16; cx++) {
                  int foff = ((y * 16
                          + cx) * 7);

                  for (int b = 0; b < 7; b++) {
                    if (bytes[foff + b] != 0) {
                      // Example: a hit in chunk 2 at row 5 gives minX 69.
                      minX = cy * 32 + y;

                      break StartX;
                    }
                  }
                }
              }
            }
          }
        }
      }
    }

    // minX stays -1 only when no block holds a non-zero byte; the bounds then become all zero.
    if (minX >= 0) {
      // set maxX to first non-empty cell from bottom to top, right to left

      // we use labels for these loops since we do multi-level breaks..
      EndX:
      {
        for (int cy = limChunks - 1; cy >= 0; cy--) {
          Chunk fc = chunks.get(cy);

          if (fc != null) {
            rblocks = fc.blocks;
            limBlocks = rblocks.size();

            for (int y = 31; y >= 0; y--) {
              for (int bx = 0; bx < limBlocks; bx++) {
                Block fbl = rblocks.get(bx);

                if (fbl != null) {
                  bytes = fbl.getBytes();

                  for (int cx = 0; cx < 16; cx++) {
                    int foff = ((y * 16
                            + cx) * 7);

                    for (int b = 0; b < 7; b++) {
                      if (bytes[foff + b] != 0) {
                        maxX = cy * 32 + y;

                        break EndX;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }

      {
        // maxCX is the chunk holding minX and minCX the one holding maxX; the y scans run from the
        // first to the second.
        final int maxCX = minX / 32;
        final int minCX = maxX / 32;

        // set minY to first non-empty cell from left to right, top to bottom
        // we use labels for these loops since we do multi-level breaks..
        StartY:
        {
          for (int x = 0; x < 256; x++) {
            for (int cy = maxCX; cy <= minCX; cy++) {
              Chunk fc = chunks.get(cy);

              if (fc != null) {
                rblocks = fc.blocks;

                // Blocks form a prefix of the list, so 3 blocks cover x 0 to 47 and higher x have
                // no block.
                if (x < rblocks.size() * 16) {
                  Block fbl = rblocks.get(x / 16);

                  if (fbl != null) {
                    bytes = fbl.getBytes();

                    for (int y = 0; y < 32; y++) {
                      int foff = (y * 16
                              + (x % 16))
                              * 7;

                      for (int b = 0; b < 7; b++) {
                        if (bytes[foff + b] != 0) {
                          minY = x;

                          break StartY;
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }

        // set maxY to first non-empty cell from right to left, top to bottom
        // we use labels for these loops since we do multi-level breaks..
        EndY:
        {
          for (int x = 255; x >= 0; x--) {
            // set to true if at least one chunk has a block for this x
            boolean findex = false;

            for (int cy = maxCX; cy <= minCX; cy++) {
              Chunk fc = chunks.get(cy);

              if (fc != null) {
                rblocks = fc.blocks;

                if (x < rblocks.size() * 16) {
                  findex = true;

                  Block fbl = rblocks.get(x / 16);

                  if (fbl != null) {
                    bytes = fbl.getBytes();

                    for (int y = 0; y < 32; y++) {
                      int foff = (y * 16
                              + (x % 16))
                              * 7;

                      for (int b = 0; b < 7; b++) {
                        if (bytes[foff + b] != 0) {
                          maxY = x;

                          break EndY;
                        }
                      }
                    }
                  }
                }
              }
            }

            // Since block lists are prefixes, no chunk has a block for any column of this 16-wide
            // block; e.g. from 255 the next x checked is 239.
            if (!findex) {
              // if no blocks were found for this x, we skip the rest
              // of the block
              x -= (16 - 1);
            }
          }
        }
      }

      // The far edges are exclusive, so content in rows 69 to 70 gives 71.
      bounds.set(minX, minY, maxX + 1, maxY + 1);
    } else {
      bounds.set(0, 0, 0, 0);
    }

    // expand the bounds to include the pattern rects as well
    final List<CellRange4> ls = new ArrayList<>();
    // Pattern rects are merged in even when the grid holds no non-zero cell.
    patterns.query(new CellRange4(0, 0, 65535,
            255), ls);

    for (CellRange4 lsr : ls) {
      bounds.expandToIncludeExclusive(lsr);
    }

  }

  /**
   * Writes a cell to the grid.
   *
   * @param x the x
   * @param y the y
   * @param cel the byte array to use as source
   *
   * @return <code>cel</code>
   */
  public final byte[] writeCell(int x, int y, byte[] cel) {
    // Bounds grow even when cel is all zero.
    bounds.expandToExclusive(x, y);

    final Chunk c = ensureChunk(x / 32);

    // Example: x 70, y 20 goes to chunk 2, block 1, cell (6, 4).
    return c.blockAt(y / 16).writeCell(x
            % 32, y % 16, cel);

  }

  /**
   * Clear out cells in the range of <code>minY, maxY</code>.
   *
   * @param col the column
   * @param minY the minimum (starting) row
   * @param maxY the maximum (ending) row
   */
  public final void clearRange(int col, int minY, int maxY) {
    final int minCY = minY / 32;
    final int maxCY = maxY / 32;

    // Missing chunks and blocks are already empty and are never created here.
    for (int cy = minCY; cy <= maxCY && cy < chunks.size(); cy++) {
      final Chunk fc = chunks.get(cy);
      final Block oblx = fc.findBlock(col / 16);

      if (oblx != null) {
        int i = cy == minCY ? minY % 32 : 0;
        int max = cy == maxCY ? maxY % 32
                : 31;

        final int ccol = col % 16;

        for (; i <= max; i++) {
          // getScratch returns a zeroed buffer on each call, so zeros are written.
          oblx.putCell(i, ccol, getScratch());
        }
      }
    }
  }

  /**
   * Clear out a run of cells on a row.
   *
   * @param row the row
   * @param minX the first column to include
   * @param maxX the last column to include
   *
   * @return 16 if the row's chunk does not exist, else 1
   */
  public final int clearSpan(int row, int minX, int maxX) {
    int result = 0;

    Chunk chunk;
    int rowz = row / 32;

    // Chunks form a prefix of the list, so a missing index means no data in this row.
    if (rowz >= chunks.size()) {
      chunk = null;
    } else {
      chunk = chunks.get(rowz);
    }

    // Callers add the result to their row counter: 16 with no chunk, 1 otherwise.
    if (chunk == null) {
      result = 16;
    } else {
      int minCX = minX / 16;
      final int maxCX = maxX / 16;

      for (int cx = minCX; cx <= maxCX; cx++) {
        // Example: minX 20, maxX 50 clears columns 4 to 15 of block 1, all of block 2 and 0 to 2
        // of block 3.
        final int i = cx == minCX ? minX % 16 : 0;
        final int max = cx == maxCX ? maxX % 16 : 15;

        Block block = chunk.findBlock(cx);

        if (block != null) {
          block.zeroCells(row % 32, i, max);
        }
      }

      result = 1;
    }

    return result;
  }

  /**
   * Writes a cell to the grid.
   *
   * @param x the x
   * @param y the y
   * @param cel the byte array to use as source
   * @return <code>cel</code>
   */
  public final byte[] putCell(int x, int y, byte[] cel) {
    assert isValidX(x);
    assert isValidY(y);
    assert cel.length == 7;

    // Only non-zero cells grow the bounds, but zero cells still create chunks and blocks below.
    if (!isZero(cel)) {
      assert x >= 0 && x <= 65535 : x;
      assert y >= 0 && y <= 255 : y;

      // Clamping keeps the bounds in range when assertions are disabled.
      int xx = x < 0 ? 0 : (x > 65535 ? 65535 : x);
      int yy = y < 0 ? 0 : (y > 255 ? 255 : y);

      // A bottom-right row of 0 marks empty bounds, so the first non-zero cell sets a 1x1 range
      // instead of uniting with the origin.
      if (bounds.bottomRight.row == 0) {
        bounds.setBounds(xx, yy, xx + 1, yy + 1);
      } else {
        bounds.expandToExclusive(xx, yy);
      }
    }

    int cy = x / 32;
    // Creates every chunk up to cy and every block up to y / 16.
    Chunk fc = ensureChunk(cy);
    Block res = fc.blockAt(y / 16);

    return res.putCell(x % 32, y % 16, cel);
  }

  /**
   * Gets the chunks.
   *
   * @return the chunks
   */
  public final List<Chunk> getChunks() {
    return chunks;
  }

  /**
   * Read a cell from the grid.
   *
   * @param x the x
   * @param y the y
   * @param cel the array to store the cell data into
   * @return <code>true</code> if the cell's block exists and was read
   */
  public final boolean readCell(int x, int y, byte[] cel) {
    assert isValidX(x);
    assert isValidX(y);
    assert cel.length == 7;

    int cy = x / 32;
    boolean result = true;

    // When false is returned, cel is left untouched and keeps whatever it held.
    if (cy >= chunks.size()) {
      result = false;
    } else {
      Chunk fc = chunks.get(cy);
      int ly = y / 16;

      if (ly >= fc.blocks.size()) {
        result = false;
      } else {
        final Block bl = fc.blocks.get(ly);

        bl.readCell(x % 32, y % 16, cel);
      }
    }

    return result;
  }

  /**
   * Moves a stretch of cells from one row to another.
   *
   * @param srcRow the source row
   * @param destRow the destination row
   * @param minX minimum column (x) to include
   * @param maxX maximum column (x) to include
   * @param clearOnOriginalRow true if the original row should be emptied
   *
   * @return always 1, for the time being
   */
  public final int moveRange(int srcRow, int destRow, int minX, int maxX,
          boolean clearOnOriginalRow) {
    int result = 1;

    Chunk sChunk;
    int sRow = srcRow / 32;

    if (sRow >= chunks.size()) {
      sChunk = null;
    } else {
      sChunk = chunks.get(sRow);
    }

    Chunk dChunk;
    int dRow = destRow / 32;

    if (dRow >= chunks.size()) {
      dChunk = null;
    } else {
      dChunk = chunks.get(dRow);
    }

    // With neither chunk present there is nothing to copy and nothing to clear.
    if (sChunk != null || dChunk != null) {
      byte[] buf;
      int minCX = minX / 16;
      final int maxCX = maxX / 16;

      for (int cx = minCX; cx <= maxCX; cx++) {
        Block sBlock = sChunk == null ? null : sChunk.findBlock(cx);
        Block dBlock = dChunk == null ? null : dChunk.findBlock(cx);

        if (sBlock != null || dBlock != null) {
          final int i = cx == minCX ? minX % 16 : 0;
          final int max = cx == maxCX ? maxX % 16 : 15;

          // no source block: clear the destination range
          if (sBlock == null) {
            buf = new byte[(max - i + 1) * 7];
            dBlock.writeRange(destRow % 32, i, max, buf, 0);
          } else {
            // The destination chunk is created only when there is source data to copy.
            if (dChunk == null) {
              dChunk = ensureChunk(destRow / 32);
            }

            final Block block = dChunk.blockAt(cx);

            // Example: columns 4 to 15 need a 12-cell buffer of 84 bytes. The source is read in
            // full before any write.
            buf = new byte[(max - i + 1) * 7];
            sBlock.readRange(srcRow % 32, i, max, buf, 0);
            block.writeRange(destRow % 32, i, max, buf, 0);

            if (clearOnOriginalRow) {
              sBlock.zeroCells(srcRow % 32, i, max);
            }
          }
        }
      }
    }

    return result;
  }

  /**
   * Reports whether a cell is empty.
   *
   * @param x the x
   * @param y the y
   *
   * @return boolean
   */
  public final boolean isCellEmpty(int x, int y) {
    int cy = x / 32;
    boolean result = true;

    // A missing chunk or block counts as an empty cell.
    if (cy >= chunks.size()) {
      result = true;
    } else {
      Chunk fc = chunks.get(cy);
      int ly = y / 16;

      if (ly >= fc.blocks.size()) {
        result = true;
      } else {
        int xx = x % 32;
        int yy = y % 16;
        // Uses the thread's scratch buffer, so a caller's own scratch contents are wiped.
        byte[] vlx = getScratch();
        final Block bl = fc.blocks.get(ly);

        bl.readCell(xx, yy, vlx);
        result = isZero(vlx);
      }
    }

    return result;
  }

  /**
   * Clear the chunks lying wholly within the given range.
   *
   * @param minY the minimum y starting from which to start clearing chunks
   * @param maxY the maximum y at which to stop clearing chunks
   */
  public final void clearChunks(int minY, int maxY) {
    int minCY = minY / 32; // floor

    // Rounds up to whole chunks; e.g. minY 40 starts at chunk 2, whose first row is 64.
    if (minCY * 32 < minY) {
      minCY++; // use ceiling of min Y
    }

    int maxCY = maxY / 32; // floor

    // Example: maxY 100 gives floor 3, but chunk 3 ends at 127, so the last chunk is 2.
    if ((maxCY + 1) * 32 - 1 > maxY) {
      maxCY--; // only whole chunks up to max Y
    }

    // Chunks past the end of the list are already empty and are skipped. The chunks stay in
    // the list, so later chunk indices never shift.
    for (int cy = minCY; cy <= maxCY && cy < chunks.size(); cy++) {
      final Chunk fc = chunks.get(cy);

      fc.clearBlocks();
    }
  }

  /**
   * A block of 32 rows by 16 columns of cells.
   */
  public final static class Block extends UndoAction<Cells2> {

    private static final byte[] scratchA = new byte[7];
    private static final byte[] scratchB = new byte[7];

    /**
     * The position.
     */
    private int position;
    /**
     * The table.
     */
    EngineConfig table;

    /**
     * Initializes a new instance of the Block class.
     *
     * @param startX the start minX
     * @param startY the start minY
     * @param table the table
     */
    Block(int startX, short startY, EngineConfig table) {
      // Each block starts with its own zero-filled Cells2.
      super(new Cells2());
      assert startX >= 0 && startX <= 65535 : startX;
      assert startY >= 0 && startY <= 255 : (int) startY;

      assert table != null;

      // Packs startX into the high 16 bits and startY into the low ones; e.g. 64 and 32 give
      // 4194336.
      position = (startX << 16) + startY;
      this.table = table;

    }

    /**
     * Creates a {@link Block} with given origin and a 0-filled backing
     * array for the data, and returns the newly created block.
     *
     * @param startX the start minX
     * @param startY the start minY
     * @param table the table
     *
     * @return a Block
     */
    public static Block create(int startX, short startY, EngineConfig table) {
      Block block = new Block(startX, startY, table);

      block.getAtom().resetLevel();

      return block;
    }

    public final byte[] writeRange(int y, int minX, int maxX,
            byte[] bytes, int offset) {
      // prepareChange runs before the array is modified.
      record();

      System.arraycopy(bytes, offset, ((Cells2) getAtom()).cells,
              (y * 16 + minX) * 7,
              (maxX - minX + 1) * 7);

      return bytes;
    }

    /**
     * Cell (i, j) sits at (i * 16 + j) * 7, e.g. (2, 3) at 245. Unlike putCell, this does not call
     * record.
     */
    public final byte[] writeCell(int i, int j, byte[] bytes) {
      System.arraycopy(bytes, 0, ((Cells2) getAtom()).cells, (i
              * 16 + j) * 7,
              7);

      return bytes;
    }

    public final void zeroCells(int i, int minX, int maxX) {
      record();

      // The end index is exclusive, so column maxX is cleared as well.
      Arrays.fill(((Cells2) getAtom()).cells,
              (i * 16 + minX) * 7,
              (i * 16 + maxX + 1) * 7, (byte) 0);
    }

    public final byte[] readRange(int i, int minX, int maxX,
            byte[] bytes, int offset) {
      System.arraycopy(((Cells2) getAtom()).cells, (i
              * 16 + minX) * 7,
              bytes, offset, (maxX - minX + 1) * 7);

      return bytes;
    }

    public final byte[] putCell(int i, int j, byte[] bytes) {
      record();

      System.arraycopy(bytes, 0, ((Cells2) getAtom()).cells, (i
              * 16 + j) * 7,
              7);

      return bytes;
    }

    /**
     * Gets the bytes. Do not use for anything other than reading these.
     *
     * @return the bytes
     */
    public final byte[] getBytes() {
      // Returns the live array rather than a copy.
      return ((Cells2) getAtom()).cells;
    }

    public final byte[] readCell(int i, int j, byte[] bytes) {
      System.arraycopy(((Cells2) getAtom()).cells, (i
              * 16 + j) * 7,
              bytes, 0, 7);

      return bytes;
    }

    @Override
    public final void beforeApply(boolean signalOnly) {
      if (this.table != null) {
        int x = this.position;
        int y = this.position;
        EngineConfig layer = this.table;
      }
    }

    @Override
    public final void afterApply(boolean signalOnly) {
      if (this.table != null) {
        int x = this.position;
        int y = this.position;
        EngineConfig layer = this.table;
      }
    }
  }

  /**
   * The atom containing the data for a block.
   */
  public static final class Cells2 extends UndoAtom {

    /**
     * The cells.
     */
    protected byte[] cells = new byte[3584];

    /**
     * Snapshots the state of this atom, and returns a new deep-cloned copy.
     *
     * @return copy of this atom
     */
    @Override
    public final UndoAtom snapshot() {
      Cells2 snap = new Cells2();

      // A full copy, so later edits to the block leave the snapshot unchanged.
      System.arraycopy(cells, 0, snap.cells, 0, cells.length);

      return snap;
    }

  }
}
