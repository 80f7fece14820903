/*
 * Holds Hyperlink blocks in a RangeMap keyed by their cell range, and keeps the quotePrefix flag
 * set on each cell a block covers. add sets the flag on every covered cell before indexing the
 * block. remove clears the flag on every flagged cell in the block's range, even where another
 * block still covers that cell. For that reason, transfer and copyBlocks end with repaint, which
 * sets the flag again for blocks overlapping the selection. transfer moves blocks through a
 * RangeChange or hands copy-pastes to copyBlocks, which tiles one-cell copies across the
 * destination.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// Keeps track of cell blocks on a sheet and flags the cells they cover.
public class BlockStore {

  /**
   * Sheet whose cells carry the flag; its selection also limits which blocks iterateAll returns.
   */
  private Sheet sheet;
  /**
   * Keyed by each block's range at the time it was added; the stored Hyperlink objects are the
   * ones transfer later moves and resizes.
   */
  private RangeMap<Hyperlink> blocks = new RangeMap<Hyperlink>();


  public BlockStore(Sheet sheet) {
    this.sheet = sheet;
  }


  /**
   * A copy-paste goes to copyBlocks with pastedRange.range as the source area and
   * pastedRange.source as the destination area, untransposed. Any other change maps each block
   * overlapping the selection through RangeShifter. A null result drops the block. An unchanged
   * range in the same store leaves it alone. Any other result moves the block, possibly into
   * destStore.
   */
  public final void transfer(RangeChange pastedRange, BlockStore destStore) {
    assert destStore != null;
    if (pastedRange.kind == RangeChange.ChangeKind.COPYPASTE) {
      copyBlocks(pastedRange.range, destStore, pastedRange.source, false);
    } else {
      // iterateAll returns an iterator over a fresh list, so removing blocks from the map inside
      // this loop does not disturb it.
      Iterator<Hyperlink> i = iterateAll();
      while (i.hasNext()) {
        Hyperlink block = i.next();
        CellRange4 old = new CellRange4(block.getFirstRow(), block.getFirstColumn(), block.getLastRow(), block.getLastColumn());
        CellRange4 adjusted = RangeShifter.applyChange(pastedRange, old);
        if (adjusted == null) {
          assert pastedRange.kind != RangeChange.ChangeKind.CUTPASTE;
          remove(block);
        } else if (this == destStore && old.equals(adjusted)) {
          // No-op
        } else {
          // remove must run before the setters, because it clears flags and addresses the map
          // entry using the block's current, old coordinates.
          remove(block);
          block.setFirstRow(adjusted.topLeft.row);
          block.setLastRow(adjusted.bottomRight.row);
          block.setFirstColumn(adjusted.topLeft.column);
          block.setLastColumn(adjusted.bottomRight.column);
          // Adding to destStore flags the cells of the new range and indexes the block under it.
          destStore.add(block);
        }
      }
      // Moving or dropping a block may have cleared flags on cells that another block still
      // covers; repaint sets them again.
      repaint();
    }
  }


  /**
   * One CellRecord is reused for every cell: it is handed to storeCell, then quotePrefix is set on
   * it and updateCell writes it back. The map entry is added only after all cells are flagged.
   */
  public final void add(Hyperlink block) {
    CellRecord cell = new CellRecord();
    for (int row = block.getFirstRow(); row <= block.getLastRow(); row++) {
      for (int col = block.getFirstColumn(); col <= block.getLastColumn(); col++) {
        sheet.storeCell(row, col, cell);
        cell.quotePrefix = true;
        sheet.updateCell(row, col, cell);
      }
    }
    blocks.add(new CellRange4(block.getFirstRow(), block.getFirstColumn(), block.getLastRow(), block.getLastColumn()), block);
  }


  /**
   * Each source cell lying in a block yields one-cell clones of that block at the same offset in
   * every tile of destRange, stepping by the source height and width. Example: source rows 1-2,
   * cols 1-2 and destRange rows 5-8, cols 3-4 give deltaRow 2 and deltaCol 2. A block covering
   * (2,1) is then cloned to (6,3) and (8,3). Blocks in dest overlapping destRange are removed
   * first.
   */
  public final void copyBlocks(CellRange4 source, BlockStore dest, CellRange4 destRange,
      boolean transpose) {
    // destRange must hold a whole number of source tiles in each direction.
    assert destRange.height() % source.height() == 0 && destRange.width() % source.width() == 0;
    CellRange4 newRange = new CellRange4(destRange);
    // Swapping the bounds here and swapping each clone's coordinates back in the setters below
    // sends a row offset inside a tile to a column offset, and a column offset to a row offset.
    if (transpose) {
      int minRow = newRange.topLeft.row;
      newRange.topLeft.row = newRange.topLeft.column;
      newRange.topLeft.column = minRow;
      int maxRow = newRange.bottomRight.row;
      newRange.bottomRight.row = newRange.bottomRight.column;
      newRange.bottomRight.column = maxRow;
    }
    List<Hyperlink> blocksOfInterest = new ArrayList<Hyperlink>();
    blocks.findOverlapping(source, blocksOfInterest);
    List<Hyperlink> blocksToRemove = new ArrayList<Hyperlink>();
    // Blocks to replace are looked up with destRange as given, not with the swapped newRange.
    dest.blocks.findOverlapping(destRange, blocksToRemove);
    for (int i = 0, l = blocksToRemove.size(); i < l; i++) {
      dest.remove(blocksToRemove.get(i));
    }
    int deltaRow = source.height();
    int deltaCol = source.width();
    for (int row = source.topLeft.row; row <= source.bottomRight.row &&
        blocksOfInterest.size() != 0; row++) {
      for (int col = source.topLeft.column; col <= source.bottomRight.column &&
          blocksOfInterest.size() != 0; col++) {
        // Find a block that contains (row, col) and copy it to all equivalent cells.
        Hyperlink srcBlock = null;
        for (int i = 0; i < blocksOfInterest.size(); i++) {
          Hyperlink b = blocksOfInterest.get(i);
          if (b.getFirstRow() <= row && row <= b.getLastRow() &&
              b.getFirstColumn() <= col && col <= b.getLastColumn()) {
            srcBlock = b;
            // A one-cell block contains only this cell, so it is dropped once used. Larger blocks
            // stay in the list and are found again for each of their cells, each time giving
            // one-cell copies.
            if (b.getFirstColumn() == b.getLastColumn() &&
                b.getFirstRow() == b.getLastRow()) {
              // This block will give all the copies we need.
              blocksOfInterest.remove(i);
            }
            // When several blocks contain the cell, only the first in list order is copied.
            break;
          }
        }
        if (srcBlock != null) {
          // dr serves as a one-cell cursor, moved in tile-sized steps starting from this cell's
          // offset within newRange.
          CellRange4 dr = new CellRange4(newRange);
          for (dr.topLeft.row = newRange.topLeft.row + row - source.topLeft.row;
               dr.topLeft.row <= newRange.bottomRight.row;
               dr.topLeft.row += deltaRow) {
            dr.bottomRight.row = dr.topLeft.row;
            for (dr.topLeft.column = newRange.topLeft.column + col - source.topLeft.column;
                 dr.topLeft.column <= newRange.bottomRight.column;
                 dr.topLeft.column += deltaCol) {
              dr.bottomRight.column = dr.topLeft.column;
              // Each clone is cut down to a single cell before add flags it and indexes it in
              // dest.
              Hyperlink newBlock = (Hyperlink)srcBlock.clone();
              newBlock.setFirstRow(transpose ? dr.topLeft.column : dr.topLeft.row);
              newBlock.setFirstColumn(transpose ? dr.topLeft.row : dr.topLeft.column);
              newBlock.setLastRow(transpose ? dr.bottomRight.column : dr.bottomRight.row);
              newBlock.setLastColumn(transpose ? dr.bottomRight.row : dr.bottomRight.column);
              dest.add(newBlock);
            }
          }
        }
      }
    }
    // repaint runs on this store and restores flags for its own blocks that overlap the selection.
    repaint();
  }


  /**
   * Matches are added to the caller's refs list.
   */
  public final void collect(CellRange4 changedRange, List<Hyperlink> refs) {
    blocks.findOverlapping(changedRange, refs);
  }


  /**
   * Only blocks overlapping the current selection are visited, through iterateAll; cells already
   * flagged are not written.
   */
  public final void repaint() {
    // Sets the flag again on every cell covered by a block where it is missing.
    Iterator<Hyperlink> i = iterateAll();
    while (i.hasNext()) {
      Hyperlink block = i.next();
      int row = block.getFirstRow();
      int col = block.getFirstColumn();
      int lastRow = block.getLastRow();
      int lastCol = block.getLastColumn();
      CellRecord cell = new CellRecord();
      for ( ; row <= lastRow; row++) {
        for (int col2 = col; col2 <= lastCol; col2++) {
          sheet.storeCell(row, col2, cell);
          if (cell.quotePrefix) {
            continue;
          }
          cell.quotePrefix = true;
          sheet.updateCell(row, col2, cell);
        }
      }
    }
  }


  /**
   * Returns only the blocks overlapping the sheet's current selection, gathered into a new list on
   * each call.
   */
  public final Iterator<Hyperlink> iterateAll() {
    List<Hyperlink> overlapping = new ArrayList<Hyperlink>();
    blocks.findOverlapping(sheet.getSelectionCopy(), overlapping);
    return overlapping.iterator();
  }


  /**
   * Clears the flag on every flagged cell in the block's range, whatever other blocks cover it,
   * then passes the block's current range to replace on the map. Callers change the block's
   * coordinates only after this call.
   */
  public final void remove(Hyperlink block) {
    Sheet.CellIterator i = sheet.iterateCells(
      block.getFirstRow(), block.getLastRow(),
      block.getFirstColumn(), block.getLastColumn());
    while (i.hasNext()) {
      i.advance();
      // Clear the flag that add() set on this cell.
      if (i.getCell().quotePrefix) {
        i.getCell().quotePrefix = false;
        sheet.updateCell(i.getRow(), i.getColumn(), i.getCell());
      }
    }
    blocks.replace(
      new CellRange4(block.getFirstRow(), block.getFirstColumn(), block.getLastRow(), block.getLastColumn()),
      block);
  }


  /**
   * When several blocks cover the cell, the last one findAt reports is returned; null when none
   * do.
   */
  public final Hyperlink blockAt(int row, int col) {
    List<Hyperlink> blocksFound = new ArrayList<Hyperlink>();
    blocks.findAt(new Position(row, col), blocksFound);
    return blocksFound.size() > 0
           ? blocksFound.get(blocksFound.size() - 1)
           : null;
  }
}
