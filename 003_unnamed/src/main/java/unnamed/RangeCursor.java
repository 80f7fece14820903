/*
 * Maps a fill onto sheet cells: open takes a source range and a larger target range and builds
 * ordered row and column index lists, and the SheetView methods turn a position along the fill
 * direction plus one across it into a sheet cell. applyStyle writes or clears cells outside the
 * source, while beginUpdate and endUpdate paste the source into the rest of the target, drop
 * merges there and carry comments over. open must come first, since every accessor reads the lists
 * it fills.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class RangeCursor implements SheetView {

  /**
   * Filled by open's formula-ops query for the source; a hidden line inside any of these ranges
   * stays in the lists.
   */
  private List<CellRange4> ranges;
  /**
   * Sheet columns and rows in walk order; along the fill direction, position 0 is the target's
   * edge on the source side.
   */
  private List<Integer> colIndexes = new ArrayList<>();
  private CellRange4 endRange;
  /**
   * rowCount counts kept lines along the fill direction and colC those across it, so in horizontal
   * mode rowCount counts columns.
   */
  private int colC;
  private int rowCount;
  private CellRange4 startRange;
  private boolean vertical;
  private boolean reverse;
  private boolean skipHidden;
  /**
   * Copy of the source that applyStyle widens toward the fill area when restyle is set.
   */
  private CellRange4 expandedRange;
  private List<Integer> rowIndexes = new ArrayList<>();
  private Sheet sheet;

  public RangeCursor(Sheet sheet) {
    this.sheet = sheet;
  }

  private boolean containsIndex(int value, boolean isRow) {
    boolean result;
    boolean flag = false;
    for (CellRange4 range : ranges) {
      if (isRow && range.containsRow(value)) {
        result = true;
        return result;
      }
      if (!isRow && range.containsColumn(value)) {
        result = true;
        return result;
      }
    }
    return flag;
  }

  /**
   * Rebuilds both lists and returns how many kept lines along the fill direction lie inside
   * refRange, or 0 when nothing is kept. The walk starts at range's top or left edge when reverse,
   * bottom or right otherwise, and yields 0 if the first kept line is outside refRange.
   */
  private int collectIndexes(CellRange4 refRange, CellRange4 range) {
    int rangeIndex;
    int refIndex;
    int currentIndex;
    rowCount = 0;
    colC = 0;
    rowIndexes.clear();
    colIndexes.clear();
    if (vertical) {
      if (reverse) {
        rangeIndex = 0;
        // E.g. range rows 2..9, refRange rows 2..4: rows 2..4 count 3, rows 5..9 are appended
        // uncounted, rowCount is 8 and 3 is returned.
        for (refIndex = range.topLeft.row; refIndex <= range.bottomRight.row; refIndex++) {
          if (!skipHidden || !sheet.isRowHidden(refIndex) || containsIndex(refIndex, true)) {
            rowIndexes.add(refIndex);
            rowCount++;
            if (refRange.containsRow(refIndex))
              rangeIndex++;
            else if (rangeIndex == 0)
              break;
          }
        }
        if (rowCount == 0)
          return 0;
      } else {
        rangeIndex = 0;
        // Walks upward, so refRange rows 6..9 within rows 2..9 give the list 9, 8, ..., 2 and a
        // result of 4.
        refIndex = range.bottomRight.row;
        while (true) {
          if (refIndex < range.topLeft.row) {
            if (rowCount != 0)
              break;
            return 0;
          }
          // A hidden line is skipped only while filtering is active and no queried range covers
          // it; skipped lines take no list position.
          if (skipHidden && sheet.isRowHidden(refIndex) && !containsIndex(refIndex, true)) {
            --refIndex;
            continue;
          }
          rowIndexes.add(refIndex);
          rowCount++;
          if (refRange.containsRow(refIndex)) {
            rangeIndex++;
            refIndex--;
            continue;
          }
          if (rangeIndex != 0)
            --refIndex;
          else break;
        }
      }
      for (currentIndex = range.topLeft.column; currentIndex <= range.bottomRight.column; currentIndex++) {
        if (!skipHidden || !sheet.isColumnHidden(currentIndex) || containsIndex(currentIndex, false)) {
          colIndexes.add(currentIndex);
          colC++;
        }
      }
      if (colC == 0)
        return 0;
      return rangeIndex;
    }
    // Horizontal mode repeats the walk on columns, still counting in rowCount; rows, gathered only
    // if some column was kept, are counted in colC.
    if (reverse) {
      rangeIndex = 0;
      refIndex = range.topLeft.column;
      while (true) {
        if (refIndex > range.bottomRight.column) {
          if (rowCount != 0)
            break;
          return 0;
        }
        if (skipHidden && sheet.isColumnHidden(refIndex) && !containsIndex(refIndex, false)) {
          ++refIndex;
          continue;
        }
        colIndexes.add(refIndex);
        rowCount++;
        if (refRange.containsColumn(refIndex)) {
          rangeIndex++;
          ++refIndex;
          continue;
        }
        if (rangeIndex != 0)
          ++refIndex;
        else break;
      }
    } else {
      rangeIndex = 0;
      for (refIndex = range.bottomRight.column; refIndex >= range.topLeft.column; refIndex--) {
        if (!skipHidden || !sheet.isColumnHidden(refIndex) || containsIndex(refIndex, false)) {
          colIndexes.add(refIndex);
          rowCount++;
          if (refRange.containsColumn(refIndex))
            rangeIndex++;
          else if (rangeIndex == 0)
            break;
        }
      }
    }
    if (rowCount != 0) {
      refIndex = range.topLeft.row;
      while (refIndex <= range.bottomRight.row) {
        if (!skipHidden || !sheet.isRowHidden(refIndex) || containsIndex(refIndex, true)) {
          rowIndexes.add(refIndex);
          colC++;
        }
        ++refIndex;
      }
      if (colC == 0)
        return 0;
    }
    return rangeIndex;
  }

  /**
   * Returns collectIndexes' count of source lines; the queried ranges are loaded before that walk,
   * which reads them.
   */
  public final int open(CellRange4 aRange, CellRange4 bRange, boolean isVertical, boolean isReverse) {
    startRange = aRange;
    endRange = bRange;
    expandedRange = new CellRange4(aRange);
    vertical = isVertical;
    reverse = isReverse;
    if (sheet.getEditor().hasFilter())
      skipHidden = sheet.getEditor().getFilter().hasFilters();
    ranges = new ArrayList<>();
    sheet.getCellStore().getFormulaOps().query(aRange, ranges);
    return collectIndexes(aRange, bRange);
  }

  @Override
  public final void applyStyle(int a_index, int b_index, CellRecord style, boolean restyle) {
    // a_index is a position along the fill direction and b_index one across it; cells inside the
    // source are never touched.
    int currentIndex = rowIndexes.get(vertical ? a_index : b_index);
    int destIndex = colIndexes.get(vertical ? b_index : a_index);
    if (!startRange.containsCell(currentIndex, destIndex)) {

      // With restyle set nothing is written; expandedRange only grows to the target line, toward
      // larger indexes when reverse.
      if (restyle) {
        if (vertical) {
          if (reverse)
            expandedRange.bottomRight.row = Math.max(currentIndex, expandedRange.bottomRight.row);
          else
            expandedRange.topLeft.row = Math.min(currentIndex, expandedRange.topLeft.row);
        } else if (reverse)
          expandedRange.bottomRight.column = Math.max(destIndex, expandedRange.bottomRight.column);
        else
          expandedRange.topLeft.column = Math.min(destIndex, expandedRange.topLeft.column);
      } else if (style == null && !sheet.hasCellValue(currentIndex, destIndex))
        return;
      else {
        int valType;
        // Reached with a non-null style or an existing value; a style landing in a merged region
        // goes to the merge's top-left cell, and a null style writes id 0 and value type 0.
        CellRange4 curRange = sheet.getMergeAt(currentIndex, destIndex);
        if (curRange != null && style != null) {
          currentIndex = curRange.topLeft.row;
          destIndex = curRange.topLeft.column;
        }
        int xfIndex = style == null ? 0 : style.id;
        valType = style == null ? 0 : style.valueType;
        CellRecord copyStyle = sheet.getCellInfo(currentIndex, destIndex);
        ChainCalculator chainCalculator = sheet.getWorkbook().getTableCache();
        // The old value type is tested before being overwritten: a nonzero one removes the cell's
        // chain link, and a link is added after updateCell only when IdRegistry gives type 2 for
        // the new id; both need a table cache.
        if (copyStyle.valueType != 0 && chainCalculator != null)
          chainCalculator.removeChainLink(sheet.getSheetIndex(), currentIndex, destIndex);
        copyStyle.valueType = valType;
        copyStyle.id = xfIndex;
        sheet.updateCell(currentIndex, destIndex, copyStyle);
        if (IdRegistry.typeOf(xfIndex) == 2 && chainCalculator != null)
          chainCalculator.addChainLink(sheet.getSheetIndex(), currentIndex, destIndex);
      }
    }
  }

  @Override
  public final int getFirstRow() { // return rowCount
    return rowCount;
  }

  @Override
  public final int getLastRow() { // return colC
    return colC;
  }

  @Override
  public final void beginUpdate() {
    // Subtracting must yield two ranges; the one not equal to the source is the slice to fill.
    assert endRange.containsRange(startRange);
    List<CellRange4> safeSlices = CellRange4.subtract(startRange, endRange);
    assert safeSlices.size() == 2;
    CellRange4 bigSlice;
    RangeMover rangeMover;
    if (safeSlices.get(0).equals(startRange))
      bigSlice = safeSlices.get(1);
    else
      bigSlice = safeSlices.get(0);
    // The RangeMover comes from the workbook's getPrinterSettings(); merged cells are then removed
    // in each range the formula-ops query returns for the slice.
    rangeMover = sheet.getWorkbook().getPrinterSettings();
    rangeMover.pasteRange(sheet.getSheetIndex(), startRange, sheet.getSheetIndex(), bigSlice);
    List<CellRange4> mergeEntries = new ArrayList<>();
    sheet.getCellStore().getFormulaOps().query(bigSlice, mergeEntries);
    for (CellRange4 curMerge : mergeEntries) {
      sheet.getMergedCells().removeInRange(curMerge, false);
    }
  }

  /**
   * Chooses the same slice as beginUpdate and moves the sheet's comments along a COPYPASTE change
   * from the source to it.
   */
  @Override
  public final void endUpdate() {
    assert endRange.containsRange(startRange);
    List<CellRange4> safeSlices =
        CellRange4.subtract(startRange, endRange);
    assert safeSlices.size() == 2;
    CellRange4 bigSlice;
    if (safeSlices.get(0).equals(startRange))
      bigSlice = safeSlices.get(1);
    else
      bigSlice = safeSlices.get(0);
    RangeChange rangeChange =
        new RangeChange(startRange, bigSlice, RangeChange.ChangeKind.COPYPASTE);
    sheet.getComments().transfer(rangeChange, sheet.getComments());
  }

  @Override
  public final boolean isEditing() { // return vertical
    return vertical;
  }

  @Override
  public final void setStyle(int a_index, int b_index, CellRecord style) {
    // Same position mapping as applyStyle, but the record is stored directly, with no source,
    // merge or link checks.
    int currentIndex = rowIndexes.get(vertical ? a_index : b_index);
    int destIndex = colIndexes.get(!vertical ? a_index : b_index);
    sheet.storeCell(currentIndex, destIndex, style);
  }

  @Override
  public final int getRowSpan(int a_index, int b_index) {
    int currentIndex = rowIndexes.get(vertical ? a_index : b_index);
    int destIndex = colIndexes.get(!vertical ? a_index : b_index);
    return sheet.getCellDisplayWidth(currentIndex, destIndex);
  }

  @Override
  public final int getColumnSpan(int a_index, int b_index) {
    int destIndex;
    int j = rowIndexes.get(vertical ? a_index : b_index);
    int currentIndex = colIndexes.get(!vertical ? a_index : b_index);
    if (sheet.hasCellValue(j, currentIndex))
      destIndex = sheet.getCellInfo(j, currentIndex).id;
    else
      destIndex = 0;
    return destIndex;
  }

  @Override
  public final int getColumnWidth(int index) {
    // Turns a position along the fill direction into a sheet row when vertical, otherwise a
    // column; getRowHeight does the opposite.
    return vertical ? rowIndexes.get(index) : colIndexes.get(index);
  }
  @Override
  public final int getRowHeight(int index) {
    return vertical ? colIndexes.get(index) : rowIndexes.get(index);
  }

}
