/*
 * Copies a source range into a target range of the same workbook, repeating the source block
 * across a larger target. pasteRange is the only public entry: it sets the shared fields (options,
 * both sheets, the visible source row and column lists, the final ranges), validates the target
 * and its protection through Access, then takes one of three paths. Fill mode writes reference
 * formulas into target cells; COLUMN_WIDTH copies column widths; every other case has
 * buildPasteData snapshot source cells and applyCells write them, optionally combining them
 * arithmetically with the target's values. All three paths end with finishPaste, and the private
 * helpers depend on the fields pasteRange sets first.
 */
package unnamed;

public class RangePaster
{
   private PasteOptions options;
   private Sheet sourceSheet;
   private Sheet targetSheet;
   /**
    * Sheet row numbers of the source that take part in the paste, in order; while filters are
    * active hidden rows are left out. Positions in this list are the row offsets used by the other
    * methods.
    */
   private IntList sourceRows;
   private IntList sourceCols;
   /**
    * Set in pasteRange when filtering drops a hidden row or column, then overwritten with whether
    * a single-cell source lands on a target equal to the merge at its top-left; the later value is
    * what buildPasteData and the fill formulas read.
    */
   private boolean skippedHidden;
   /**
    * Result of sourceSheet.isExactMergedArea over the source bounds; when true a single-cell fill
    * target is not expanded and every fill formula points absolutely at the source's top-left
    * cell.
    */
   private boolean hasFormulas;
   /**
    * True only when the source sheet's editor has a filter that reports active filters; then
    * hidden source rows and columns are skipped.
    */
   private boolean hideFiltered;
   private CellRange4 sourceRange;
   private CellRange4 targetRange;
   /**
    * Reusable buffer for reading target cells in resolveStyle and applyCells; each read overwrites
    * it, so its contents are valid only right after the read.
    */
   private byte[] scratch = CellGrid.newCell();
   /**
    * Receives the copied cell from the editor's copyCellTo in applyCells; only its id is read.
    */
   private CellRecord tmpResult = new CellRecord();
   private Workbook2 book;

   public RangePaster(Workbook2 book) { this.book = book; }

   /**
    * Returns the style index to store in a target cell, given the pasted index. The target cell's
    * current index is read with CellRecord.readRow from its stored bytes, or 0 if it has no
    * record. NUMFMT types and fill mode merge the two formats through mergeXf with only the hasXf
    * flag; FORMULA, VALUE and COLUMN_WIDTH keep the target's index; ALL and FORMAT keep the pasted
    * one; WITHOUT_BORDER merges with every flag except the cell group.
    */
   private int resolveStyle(int index, int row, int col)
   {
      int srcIndex;
      if (targetSheet.getCellStore().getStorage().readCell(row, col, scratch))
         srcIndex = CellRecord.readRow(scratch);
      else
         srcIndex = 0;

      Cell3 destFormat = book.getFormatStore().getXf(index);
      Cell3 srcFormat = book.getFormatStore().getXf(srcIndex);

      if (options.pasteType == PasteOptions.PasteType.FORMULA_NUMFMT || options.pasteType == PasteOptions.PasteType.VALUE_NUMFMT || options.fillMode)
      {
         XfFlags edits = new XfFlags();
         edits.setHasXf(true);
         index = book.getFormatStore().mergeXf(srcFormat, destFormat, edits);
      }
      else if (options.pasteType == PasteOptions.PasteType.FORMULA || options.pasteType == PasteOptions.PasteType.VALUE || options.pasteType == PasteOptions.PasteType.COLUMN_WIDTH)
         index = srcIndex;
      else if (options.pasteType == PasteOptions.PasteType.ALL || options.pasteType == PasteOptions.PasteType.FORMAT)
      {
         // no action required, index = index already
      }
      else
      {
         // WITHOUT_BORDER is the only type left after the branches above.
         assert options.pasteType == PasteOptions.PasteType.WITHOUT_BORDER;
         XfFlags edits = new XfFlags();
         edits.setAll(true);
         edits.setCellGroup(false);
         index = book.getFormatStore().mergeXf(srcFormat, destFormat, edits);
      }
      return index;
   }

   /**
    * Writes the snapshot from buildPasteData into targetRange inside one event batch. Each entry
    * is written at its offset and repeated every rowStep rows and colStep columns up to the
    * target's bottom-right corner, skipping positions where the target RectSet's isEmptyAt is
    * false. For each written cell the calculation chain is kept in step: the old link is removed,
    * a new one is added when the result is a formula, and the cell is marked for calculation.
    */
   private void applyCells(IndexMap<byte[]> cells)
   {
      SparseArrayIterator<byte[]> it = cells.iterator();
      // Periods of the repeat in target orientation, where transposing swaps the source's row and
      // column counts. With 2 visible source rows and 3 columns, untransposed, rowStep is 2 and
      // colStep is 3.
      int rowStep = options.transposed ? sourceCols.size() : sourceRows.size();
      int colStep;
      if (options.transposed)
         colStep = sourceRows.size();
      else
         colStep = sourceCols.size();
      RectSet targetMerges = targetSheet.getCellStore().getFormulaOps();
      ChainCalculator chain = book.getTableCache();
      int sheetIndex = targetSheet.getSheetIndex();
      targetSheet.getEventBus().beginBatch();
      try
      {
         // Only ALL, FORMAT and WITHOUT_BORDER carry the source's RectSet entries and conditional
         // rule list over to the target; ALL and WITHOUT_BORDER also copy the comment blocks.
         if ((options.pasteType == PasteOptions.PasteType.ALL) || (options.pasteType == PasteOptions.PasteType.FORMAT) ||
                 (options.pasteType == PasteOptions.PasteType.WITHOUT_BORDER))
         {
            RectSet srcMergeIndex = sourceSheet.getCellStore().getFormulaOps();
            RectSet dstMergeIndex = targetSheet.getCellStore().getFormulaOps();
            srcMergeIndex.copyPaste(sourceRange, targetRange, dstMergeIndex, options.transposed);
            CondFormatRuleList srcRules = sourceSheet.getFormulaCache();
            CondFormatRuleList dstRules = targetSheet.getFormulaCache();
            srcRules.copyRulesTo(sourceRange, targetRange, dstRules, options.transposed);
         }
         if ((options.pasteType == PasteOptions.PasteType.ALL) || (options.pasteType == PasteOptions.PasteType.WITHOUT_BORDER))
         {
            BlockStore srcComments = sourceSheet.getComments();
            BlockStore dstComments = targetSheet.getComments();
            srcComments.copyBlocks(sourceRange, dstComments, targetRange, options.transposed);
         }
         // Entries of the target's merge table inside the target range are cleared before any cell
         // is written.
         targetSheet.getMergeTable().removeFormulaRanges(targetRange);
         CellRecord srcRecord = new CellRecord();
         while (it.hasNext())
         {
            it.advance();
            int key = it.key();
            // Unpacks the key packed by buildPasteData: the high bits give the row offset and the
            // low 8 bits the column offset, so key 0x0203 is row offset 2, column offset 3.
            Position pos = new Position(key >> 8, key & 0xff);
            // Sheet coordinates handed to the editor when a formula is rebuilt for the target;
            // under transposition they are read from the swapped offset lists.
            int srcRow;
            if (options.transposed)
               srcRow = sourceCols.get(pos.column);
            else
               srcRow = sourceRows.get(pos.row);
            int srcCol;
            if (options.transposed)
               srcCol = sourceRows.get(pos.row);
            else
               srcCol = sourceCols.get(pos.column);
            srcRecord.decode(it.value());
            // The first target position is the entry's offset (swapped when transposed) added to
            // the target's top-left, then advances by the periods. Example: row offset 1, target
            // rows 10 to 15 and rowStep 2 write rows 11, 13 and 15.
            for (int targetRow = (options.transposed ? pos.column : pos.row) + targetRange.topLeft.row; targetRow <= targetRange.bottomRight.row; targetRow += rowStep)
               for (int targetCol = (options.transposed ? pos.row : pos.column) + targetRange.topLeft.column; targetCol <=
                                                                                                              targetRange.bottomRight.column; targetCol += colStep)
                  if (targetMerges.isEmptyAt(targetRow, targetCol))
                  {
                     CellRecord cell = new CellRecord();
                     targetSheet.storeCell(targetRow, targetCol, cell);
                     // A nonzero valueType marks a formula, matching the rule near the end of this
                     // loop where bytes ids get valueType 1; such a position is unlinked from the
                     // chain before it is overwritten.
                     if (cell.valueType != 0) chain.removeChainLink(sheetIndex, targetRow, targetCol);
                     int newXf = 0;
                     // newXf starts as the target's existing value id, or 0 when it has no record;
                     // any path that assigns no new id leaves the target's value as it was, as
                     // with FORMAT and COLUMN_WIDTH.
                     if (targetSheet.getCellStore().getStorage().readCell(targetRow, targetCol, scratch))
                        newXf = CellRecord.readXfIndex(scratch);
                     if (options.pasteType != PasteOptions.PasteType.COLUMN_WIDTH && options.pasteType != PasteOptions.PasteType.FORMAT)
                     {
                        // Without an operation, the VALUE types store the source's resolved value
                        // id, other types copy a plain id directly, and a formula id is rebuilt
                        // for the target position through the editor's copyCellTo, whose result
                        // arrives in tmpResult.
                        if (options.operation == PasteOptions.Operation.NONE)
                           if ((options.pasteType == PasteOptions.PasteType.VALUE) || (options.pasteType == PasteOptions.PasteType.VALUE_NUMFMT))
                        {
                           if (IdRegistry.isBytesId(srcRecord.id))
                              newXf = sourceSheet.resolveSharedIndex(srcRecord.id);
                           else
                              newXf = srcRecord.id;
                        }
                        else if (!IdRegistry.isBytesId(srcRecord.id))
                           newXf = srcRecord.id;
                        else
                        {
                           sourceSheet.getEditor().copyCellTo(srcRow, srcCol, srcRecord, targetSheet, targetRow,
                              targetCol, tmpResult, options.transposed);
                           newXf = tmpResult.id;
                        }
                        else
                        {
                           // With an operation, valueOnly makes the source id go through
                           // resolveSharedIndex so the source's value rather than its formula is
                           // combined.
                           boolean valueOnly = false;
                           if ((options.pasteType == PasteOptions.PasteType.VALUE) || (options.pasteType == PasteOptions.PasteType.VALUE_NUMFMT))
                              valueOnly = true;
                           boolean needsOp = true;
                           int srcId = srcRecord.id;
                           {
                              // The target operand is unusable when it is a boolean, an error, or
                              // text that parseDouble rejects; then needsOp stays false and the
                              // cell keeps its value.
                              int dstId = newXf;
                              if (IdRegistry.isBooleanId(dstId) || IdRegistry.isErrorId(dstId))
                                 needsOp = false;
                              else if (IdRegistry.isTextId(dstId))
                              {
                                 Double dstValue = ValueConverter.parseDouble(book.getEventQueue().stringOf(dstId));
                                 if (dstValue == null) needsOp = false;
                              }
                              // the source operand is only examined when the target one is usable
                              if (needsOp)
                              {
                                 if (valueOnly)
                                    srcId = sourceSheet.resolveSharedIndex(srcId);
                                 if (IdRegistry.isBooleanId(srcId) || IdRegistry.isErrorId(srcId))
                                    needsOp = false;
                                 else if (IdRegistry.isTextId(srcId))
                                 {
                                    Double value = ValueConverter.parseDouble(book.getEventQueue().stringOf(srcId));
                                    if (value == null)
                                       needsOp = false;
                                 }
                                 // Two null operands also leave the target unchanged.
                                 if (IdRegistry.isNullId(srcId) && IdRegistry.isNullId(dstId))
                                    needsOp = false;
                              }
                           }
                           if (needsOp)
                           {
                              IdRegistry sharedStrings = book.getEventQueue();
                              int resolvedSrc;
                              if (valueOnly)
                                 resolvedSrc = sourceSheet.resolveSharedIndex(srcRecord.id);
                              else
                                 resolvedSrc = srcRecord.id;
                              // When either side is a formula the result is a new formula: each
                              // side becomes a token array, a plain number becoming one
                              // NumberPiece, and they are joined in postfix order as target
                              // tokens, source tokens, operator.
                              if (IdRegistry.isBytesId(resolvedSrc) || IdRegistry.isBytesId(newXf))
                              {
                                 FormulaToken[] srcTokens;
                                 if (IdRegistry.isBytesId(resolvedSrc))
                                    srcTokens = sourceSheet.getEditor().buildFormulaTokens(srcRow, srcCol, srcRecord,
                                       targetSheet, targetRow, targetCol, options.transposed);
                                 else
                                 {
                                    double srcNum = toNumber(resolvedSrc);
                                    srcTokens = new FormulaToken[]{new NumberPiece(srcNum)};
                                 }
                                 assert srcTokens != null;
                                 FormulaToken[] dstTokens;
                                 if (IdRegistry.isBytesId(newXf))
                                 {
                                    CellValue2 buf = ObjectPools.cellValuePool.obtain();
                                    sharedStrings.readValue(newXf, buf);
                                    dstTokens = FormulaToken.readTokens(buf.getRowIndex(), new PtgReader(buf.getData()));
                                    ObjectPools.cellValuePool.recycle(buf);
                                 }
                                 else
                                 {
                                    double dstNum = toNumber(newXf);
                                    dstTokens = new FormulaToken[]{new NumberPiece(dstNum)};
                                 }
                                 assert dstTokens != null;
                                 boolean srcWrap = needsOperandRef(srcTokens);
                                 boolean dstWrap = needsOperandRef(dstTokens);
                                 // Sizing example: a 3-token source and a single target token of
                                 // type 30 give 3 + 1 + 1 = 5 slots plus one for the source's
                                 // PARENS, 6 in all: target token, three source tokens, PARENS,
                                 // operator.
                                 int total = srcTokens.length + dstTokens.length + 1;
                                 if (srcWrap) total++;
                                 if (dstWrap) total++;
                                 FormulaToken[] combined = new FormulaToken[total];
                                 int k;
                                 for (k = 0; k < dstTokens.length; k++)
                                    combined[k] = dstTokens[k];
                                 if (dstWrap)
                                    combined[k++] = OperatorToken.PARENS;
                                 int pos2 = k;
                                 for (int j = 0; j < srcTokens.length; j++)
                                    combined[pos2++] = srcTokens[j];
                                 if (srcWrap)
                                    combined[pos2++] = OperatorToken.PARENS;
                                 FormulaToken operator;
                                 switch (options.operation)
                                 {
                                    case ADD:
                                       operator = OperatorToken.ADD;
                                       break;
                                    case DIV:
                                       operator = OperatorToken.DIV;
                                       break;
                                    case MUL:
                                       operator = OperatorToken.MUL;
                                       break;
                                    case SUB:
                                       operator = OperatorToken.SUB;
                                       break;
                                    default:
                                       throw new IllegalArgumentException();
                                 }
                                 combined[pos2++] = operator;
                                 // The array is encoded with FormulaToken.write, stored with its
                                 // codeLength through a pooled CellValue2, and the id returned by
                                 // storeValue becomes the cell's value.
                                 int byteLen = FormulaToken.encodedSize(combined);
                                 int rowIdx = FormulaToken.codeLength(combined);
                                 byte[] bytes = new byte[byteLen];
                                 FormulaToken.write(combined, bytes, 0);
                                 CellValue2 buf = ObjectPools.cellValuePool.obtain();
                                 buf.setRowAndData(rowIdx, bytes);
                                 newXf = sharedStrings.storeValue(buf);
                                 ObjectPools.cellValuePool.recycle(buf);
                              }
                              else
                              {
                                 // Both sides are plain values here; toNumber turns null into 0.0
                                 // and text into its parsed number. Target 10 with source 4 under
                                 // SUB stores 6 through addDouble.
                                 double srcNum = toNumber(resolvedSrc);
                                 double dstNum = toNumber(newXf);
                                 switch (options.operation)
                                 {
                                    case ADD:
                                       newXf = sharedStrings.addDouble(dstNum + srcNum);
                                       break;
                                    case DIV:
                                       // A zero divisor stores IdRegistry.errorCodeOf(7) instead
                                       // of a number.
                                       if (srcNum == 0.0)
                                          newXf = IdRegistry.errorCodeOf(7);
                                       else
                                          newXf = sharedStrings.addDouble(dstNum / srcNum);
                                       break;
                                    case MUL:
                                       newXf = sharedStrings.addDouble(dstNum * srcNum);
                                       break;
                                    case SUB:
                                       newXf = sharedStrings.addDouble(dstNum - srcNum);
                                       break;
                                    default:
                                       throw new IllegalArgumentException();
                                 }
                              }
                           }
                        }
                     }
                     // valueType follows the final id: 1 for a formula (bytes) id and 0 otherwise;
                     // the chain link added below depends on it.
                     if (IdRegistry.isBytesId(newXf))
                        cell.valueType = 1;
                     else
                        cell.valueType = 0;
                     cell.id = newXf;
                     // The snapshot's style index is adjusted against the target cell's current
                     // one by resolveStyle before updateCell writes value and style together.
                     cell.row = resolveStyle(srcRecord.row, targetRow, targetCol);
                     targetSheet.updateCell(targetRow, targetCol, cell);
                     if (cell.valueType != 0)
                        chain.addChainLink(sheetIndex, targetRow, targetCol);
                     chain.markCalc(sheetIndex, targetRow, targetCol);
                  }
         }
         // After all cells, the target range becomes the selection with its top-left as active
         // cell, the book is marked dirty and the chain's calculation marks are cleared.
         targetSheet.setSelection(targetRange, targetRange.topLeft.row, targetRange.topLeft.column);
         book.setDirty(true);
         chain.clearMarks();
      } finally
      {
         // The batch is closed even after an exception, with requestStart issued before endBatch.
         targetSheet.getEventBus().requestStart();
         targetSheet.getEventBus().endBatch();
      }
   }

   /**
    * Runs at the end of every paste path in pasteRange, after the cells are written.
    */
   private void finishPaste()
   {
      // If the paste overwrote part of its own source on the same sheet, the clipboard mark
      // is cleared now.
      if ((sourceSheet == targetSheet) && (targetRange.intersection(sourceRange) != null))
         book.getRecalcQueue().clear();
   }

   /**
    * Snapshots every kept source cell as raw bytes into a map that applyCells then consumes, keyed
    * by (rowOffset << 8) | columnOffset over the visible row and column lists.
    */
   private IndexMap<byte[]> buildPasteData()
   {
      IndexMap<byte[]> cells = new SparseIndexMap<>(sourceRows.size() * sourceCols.size());
      CellGrid grid = sourceSheet.getCellStore().getStorage();
      for (int ri = 0; ri < sourceRows.size(); ri++)
      {
         int srcRow = sourceRows.get(ri);
         for (int ci = 0; ci < sourceCols.size(); ci++)
         {
            int srcCol = sourceCols.get(ci);
            // Each cell gets its own buffer because the map keeps a reference to it.
            byte[] bytes = CellGrid.newCell();
            boolean hasCell = grid.readCell(srcRow, srcCol, bytes);
            int xf;
            if (hasCell)
               xf = CellRecord.readXfIndex(bytes);
            else
               xf = 0;
            // With skipBlanks a cell is left out only when there is no merge at its position and
            // its value id is null; left-out cells keep their target content, since applyCells
            // only visits map entries.
            if (!options.skipBlanks || sourceSheet.getMergeAt(srcRow, srcCol) != null || !IdRegistry.isNullId(xf))
            {
               // An absent or all-zero cell takes the row's style index, or failing that the
               // column's, whenever that index differs from 0xF.
               if (!hasCell || CellGrid.isZero(bytes))
               {
                  int rowXf = sourceSheet.getRowStyleIndex(srcRow);
                  if (rowXf != 0xF)
                     CellRecord.writeRow(bytes, rowXf);
                  else
                  {
                     int colXf = sourceSheet.getColumnStyleIndex(srcCol);
                     if (colXf != 0xF)
                        CellRecord.writeRow(bytes, colXf);
                  }
               }
               else if (skippedHidden)
                  CellRecord.writeXfIndex(bytes, sourceSheet.resolveSharedIndex(xf));
               cells.put((ri << 8) | ci, bytes);
            }
         }
      }
      return cells;
   }

   /**
    * Copies column widths only, in its own event batch.
    */
   private void pasteColumnWidths()
   {
      targetSheet.getEventBus().beginBatch();
      try
      {
         IntList widths = new IntList();
         // A hidden source column is recorded as width 0, which the loop below turns into a hidden
         // target column; a stored width of 0 is treated the same way.
         for (int k = 0; k < sourceCols.size(); k++)
         {
            int srcCol = sourceCols.get(k);
            if (sourceSheet.isColumnHidden(srcCol))
               widths.add(0);
            else
               widths.add(sourceSheet.getColumnWidth(srcCol));
         }
         int colCount = sourceCols.size();
         // Widths repeat across the target with period colCount: source columns B and C pasted
         // over target B to F give B, D and F the first width and C and E the second.
         for (int k = 0; k < colCount; k++)
            for (int col = targetRange.topLeft.column + k; col <= targetRange.bottomRight.column; col += colCount)
               if (widths.get(k) == 0)
                  targetSheet.setColumnHidden((short) col, true);
               else
                  targetSheet.setColumnWidthAndRefresh((short) col, widths.get(k));
      } finally
      {
         // Selection, dirty flag and endBatch run in finally, so they happen even when setting a
         // width fails.
         targetSheet.setSelection(targetRange, targetRange.topLeft.row, targetRange.topLeft.column);
         book.setDirty(true);
         targetSheet.getEventBus().endBatch();
      }
   }

   /**
    * Tells whether a token array must be followed by OperatorToken.PARENS when combined in
    * applyCells: true for any array except one holding a single token of type 30 or 31.
    */
   private static boolean needsOperandRef(FormulaToken[] tokens)
   {
      if (tokens.length != 1)
         return true;
      else
      {
         int type = tokens[0].getType();
         return (type != 31) && (type != 30);
      }
   }

   /**
    * Converts a non-formula value id to a double: null gives 0.0, a double id its stored number, a
    * text id its parsed number; unparsable text or any other kind throws IllegalArgumentException,
    * which applyCells avoids by checking operands before computing.
    */
   private double toNumber(int id)
   {
      double value;
      if (IdRegistry.isNullId(id))
         value = 0.0;
      else if (IdRegistry.isDoubleId(id))
         value = book.getEventQueue().doubleOf(id);
      else if (IdRegistry.isTextId(id))
      {
         Double parsed = ValueConverter.parseDouble(book.getEventQueue().stringOf(id));
         if (parsed == null)
            throw new IllegalArgumentException();
         value = parsed;
      }
      else
         throw new IllegalArgumentException();
      return value;
   }

   /**
    * Steps must stay in this order because later ones read fields set by earlier ones.
    * ChartException, CellRefException, PivotException or ImportException is thrown when the target
    * fails a check, before any cell is changed.
    */
   public final void pasteRange(int srcSheetIndex, CellRange4 srcRange, int dstSheetIndex, CellRange4 dstRange, PasteOptions options)
   {
      this.options = options;
      sourceSheet = book.getSheet(srcSheetIndex);
      targetSheet = book.getSheet(dstSheetIndex);
      CellRange4 src = new CellRange4(srcRange);
      CellRange4 dst = new CellRange4(dstRange);
      skippedHidden = false;
      hideFiltered = false;
      hasFormulas = sourceSheet.isExactMergedArea(src.topLeft.row, src.bottomRight.row, src.topLeft.column, src.bottomRight.column);
      if (sourceSheet.getEditor().hasFilter())
         hideFiltered = sourceSheet.getEditor().getFilter().hasFilters();
      sourceRows = new IntList();
      sourceCols = new IntList();
      // Builds the row and column lists; with hideFiltered a hidden row or column is left out and
      // skippedHidden records that it happened.
      for (int row = src.topLeft.row; row <= src.bottomRight.row; row++)
         if (hideFiltered && sourceSheet.isRowHidden(row))
            skippedHidden = true;
         else
            sourceRows.add(row);
      for (int column = src.topLeft.column; column <= src.bottomRight.column; column++)
         if (hideFiltered && sourceSheet.isColumnHidden(column))
            skippedHidden = true;
         else
            sourceCols.add(column);
      int rows;
      // Block size in target orientation; transposition swaps it, except in fill mode, which keeps
      // the source's orientation.
      if (options.transposed && !options.fillMode)
         rows = sourceCols.size();
      else
         rows = sourceRows.size();
      int cols;
      if (options.transposed && !options.fillMode)
         cols = sourceRows.size();
      else
         cols = sourceCols.size();
      if (options.fillMode)
      {
         // A single-cell fill target grows to the source's size, clamped to last row 65535 and
         // last column 255. A 3-row by 2-column source at top-left (65534, 254) gives bottom row
         // 65536, clamped to 65535, and bottom column 255, which is kept.
         if (!hasFormulas && dst.isSingleCell())
         {
            dst.bottomRight.row = rows + dst.topLeft.row - 1;
            if (dst.bottomRight.row >= 65536)
               dst.bottomRight.row = 65535;
            dst.bottomRight.column = cols + dst.topLeft.column - 1;
            if (dst.bottomRight.column >= 256)
               dst.bottomRight.column = 255;
         }
      }
      else
         RangeSelectionUtil.alignToMultiple(rows, cols, dst);
      // Rejects an invalid target, or a same-sheet target overlapping the source when filtered-out
      // rows or columns were dropped.
      if (!dst.isValid() || skippedHidden && (this.targetSheet == sourceSheet) && src.intersects(dst))
         throw new ChartException();
      // A target containing merge-table ranges, or not fully covered according to the target
      // RectSet's containsAll, is rejected too.
      if (this.targetSheet.getMergeTable().hasRanges(dst))
         throw new CellRefException();
      if (!this.targetSheet.getCellStore().getFormulaOps().containsAll(dst))
         throw new PivotException();
      boolean canFormat = true;
      Sheet target = this.targetSheet;
      SheetProtection pageSetup = target.getSheetProtection();
      // Protection is checked only while the target sheet is locked: fill mode and the value and
      // formula types need isRangeEditable, COLUMN_WIDTH needs the format-columns permission. Of
      // the types listed in the last branch only FORMAT can still reach it, and it uses
      // Access.canFilterRange.
      if (pageSetup.locked)
         if (this.options.fillMode)
            canFormat = Access.isRangeEditable(target, dst);
         else if (this.options.pasteType == PasteOptions.PasteType.COLUMN_WIDTH)
            canFormat = pageSetup.hasFormatColumns();
         else if ((this.options.pasteType == PasteOptions.PasteType.ALL) || (this.options.pasteType == PasteOptions.PasteType.FORMULA) ||
                 (this.options.pasteType == PasteOptions.PasteType.FORMULA_NUMFMT) || (this.options.pasteType == PasteOptions.PasteType.VALUE) ||
                 (this.options.pasteType == PasteOptions.PasteType.VALUE_NUMFMT) || (this.options.pasteType == PasteOptions.PasteType.WITHOUT_BORDER))
            canFormat = Access.isRangeEditable(target, dst);
         else if ((this.options.pasteType == PasteOptions.PasteType.ALL) || (this.options.pasteType == PasteOptions.PasteType.WITHOUT_BORDER) ||
                 (this.options.pasteType == PasteOptions.PasteType.FORMAT) ||
                 (this.options.pasteType == PasteOptions.PasteType.VALUE_NUMFMT) || (this.options.pasteType == PasteOptions.PasteType.FORMULA_NUMFMT))
            canFormat = Access.canFilterRange(target, dst);
      if (!canFormat)
         throw new ImportException();
      // sameMerge is true only for a single-cell source whose target equals the merge found at the
      // target's top-left cell.
      boolean sameMerge;
      if (src.isSingleCell())
      {
         CellRange4 mergeAtTopLeft = this.targetSheet.getMergeAt(dst.topLeft.row, dst.topLeft.column);
         if (mergeAtTopLeft == null)
            sameMerge = false;
         else
            sameMerge = mergeAtTopLeft.equals(dst);
      }
      else
         sameMerge = false;
      // From here skippedHidden holds sameMerge: buildPasteData and the fill formulas read this
      // value, not the filtered-rows flag.
      skippedHidden = sameMerge;
      sourceRange = src;
      targetRange = dst;
      if (options.fillMode)
      {
         // Fill mode checks editability again, even on an unprotected sheet, and unregisters the
         // target rectangle from the table cache before writing.
         if (!Access.isRangeEditable(this.targetSheet, targetRange))
            throw new ImportException();
         book.getTableCache().unregisterRect(this.targetSheet.getSheetIndex(), targetRange.topLeft.row,
            targetRange.bottomRight.row, targetRange.topLeft.column, targetRange.bottomRight.column);
         RectSet targetMerges = this.targetSheet.getCellStore().getFormulaOps();
         this.targetSheet.getEventBus().beginBatch();
         try
         {
            // With hasFormulas every target cell gets the same formula: '=' plus the source sheet
            // name and '!' when the sheets differ, plus an absolute reference to the source's
            // top-left cell.
            String prefix = "";
            if (hasFormulas)
            {
               StringBuilder builder = new StringBuilder();
               builder.append('=');
               if (sourceSheet != this.targetSheet)
                  builder.append(sourceSheet.name()).append('!');
               prefix = builder.append(CellAddress2.formatCellRef(true, sourceRange.topLeft.row, true, sourceRange.topLeft.column)).toString();
            }
            for (int rowOffset = 0; rowOffset < sourceRows.size(); rowOffset++)
            {
               int srcRow = sourceRows.get(rowOffset);
               int dstRow = targetRange.topLeft.row + rowOffset;
               for (int colOffset = 0; colOffset < sourceCols.size(); colOffset++)
               {
                  int srcCol = sourceCols.get(colOffset);
                  int dstCol = targetRange.topLeft.column + colOffset;
                  int srcXf = sourceSheet.getCellStyleIndex(srcRow, srcCol);
                  // Each source cell is repeated through the target in steps of the source's row
                  // and column counts; dstCol and dstRow are reset after each pass so the next
                  // offset starts at its own column and row.
                  while (dstRow <= targetRange.bottomRight.row)
                  {
                     while (dstCol <= targetRange.bottomRight.column)
                        if (targetMerges.isEmptyAt(dstRow, dstCol))
                        {
                           // refRow and refCol shift the source coordinates by the tile's
                           // distance: source rows 3 and 4 filled from target row 10 give target
                           // row 12 at offset 0 a reference to row 12 - 10 - 0 + 3 = 5.
                           int refRow = dstRow - targetRange.topLeft.row - rowOffset + srcRow;
                           int refCol = dstCol - targetRange.topLeft.column - colOffset + srcCol;
                           String formula;
                           if (hasFormulas)
                              formula = prefix;
                           else
                           {
                              StringBuilder builder = new StringBuilder();
                              builder.append('=');
                              if (sourceSheet != this.targetSheet)
                                 builder.append(sourceSheet.name()).append('!');
                              // The reference is absolute only when skippedHidden, now the merge
                              // flag, is set.
                              formula = builder.append(CellAddress2.formatCellRef(skippedHidden, refRow, skippedHidden, refCol)).toString();
                           }
                           try
                           {
                              this.targetSheet.setCellText(dstRow, dstCol, formula);
                           }
                           catch (FormulaCalculator.CircularReferenceException e) { } // a rejected formula leaves the cell as it is
                           // The style is set even when setCellText rejected the formula.
                           int xf = resolveStyle(srcXf, dstRow, dstCol);
                           this.targetSheet.setCellStyleIndex(dstRow, dstCol, xf);
                           dstCol += sourceCols.size();
                        }
                        else
                           dstCol += sourceCols.size();
                     dstCol = targetRange.topLeft.column + colOffset;
                     dstRow += sourceRows.size();
                  }
                  dstRow = targetRange.topLeft.row + rowOffset;
               }
            }
            this.targetSheet.setSelection(targetRange, targetRange.topLeft.row, targetRange.topLeft.column);
            book.setDirty(true);
         } finally
         {
            this.targetSheet.getEventBus().endBatch();
         }
         // Reached only when the fill batch finished without an exception.
         finishPaste();
      }
      else if (options.pasteType == PasteOptions.PasteType.COLUMN_WIDTH)
      {
         pasteColumnWidths();
         finishPaste();
      }
      else
      {
         IndexMap<byte[]> cells = buildPasteData();
         applyCells(cells);
         finishPaste();
      }
   }
}
