/*
 * Writes a sheet's sheetData element by walking the cell store chunk by chunk. Each chunk covers
 * 32 rows, and each block in a chunk holds 16 columns of 7-byte cell records per row. A row
 * element is written when the row table has an entry for that row or when some cell in the row is
 * non-empty. Row-table entries that lie beyond the last chunk are flushed at the end as
 * attribute-only rows. Each cell gets its style, type attribute and value; formula cells also get
 * an f element from writeCellFormula, which reads the current cell through the shared row, col and
 * cellInfo fields. Shared formulas are numbered by their order of first appearance.
 */
package unnamed;

import java.util.List;
import java.util.Vector;

/**
   Writes sheetData.
*/
public class SheetDataWriter
{
   /**
    * The formula context and rendering symbols are built once here and reused for every formula.
    * sharedFormulas starts empty, so shared-formula indexes start at 0 for each writer.
    */
   public SheetDataWriter(SharedStringTable context, SharedStringsWriter strings,
      StyleSheet3 styleSheet, Sheet sheet)
   {
      this.context = context;
      this.sheet = sheet;
      this.styles = styleSheet;
      this.formulaContext = new WorkbookView(sheet.getWorkbook());
      this.formulaRenderer = NumberFormatSymbols.getInstance(context.getStrings());
      this.sharedFormulas = new Vector<CellRange3>();
   }

   /**
    * Requires rows to be loaded by writeSheetData and rows.getRow(row) to be non-null, because
    * height and flags are read from that entry. A style attribute is written only when the row's
    * style index is not 15 and the entry reports a thick bottom. In that case the row format is
    * registered in the style sheet and the returned index is written.
    */
   private void writeRowAttributes(XmlVisitor out, int row)
   {
      int defaultXF = sheet.getRowStyleIndex(row);
      if (defaultXF != 15 && rows.getRow(row).isThickBottom())
      {
         Cell3 rowFormat = sheet.getRowFormat(row);
         int xfIndex = styles.getCellStyles().addXf(rowFormat, defaultXF);
         out.writeIntAttribute("s", xfIndex);
      }
      RowHandle v = rows.getRow(row);
      short rawHeight = v.getStyleIndex();
      // the high bit selects the sheet's standard value, the height is stored in twips
      float height = ((rawHeight&0x8000) != 0 ? (short)sheet.getStandardWidth() : (short)(rawHeight & 0x7fff))/20f;
      // Example: a raw value of 255 without the high bit gives 255/20 = 12.75, which is treated as
      // the default and not written. A raw value of 300 gives 15.0 and is written as ht.
      if (height != 12.75)
      {
         out.writeFloatAttribute("ht", height);
      }      
      // Each flag is read from the row entry's flag word and written only when set or non-zero, so
      // plain rows carry no extra attributes.
      boolean collapsed = RowReader.collapsedFlag.isSet(v.getFlags());
      int outlineLevel = RowReader.hiddenFlag.getValue(v.getFlags());
      boolean hidden = RowReader.outlineFlag.isSet(v.getFlags());
      boolean customFormat = RowReader.thickBottomFlag.isSet(v.getFlags());
      boolean customHeight = RowReader.thickTopFlag.isSet(v.getFlags());
      if (collapsed)
      {
         out.writeBooleanAttribute("hidden", true);
      }

      if (outlineLevel != 0)
      {
         out.writeIntAttribute("outlineLevel", outlineLevel);
      }

      if (hidden)
      {
         out.writeBooleanAttribute("collapsed", hidden);
      }
      if (customFormat)
      {
         out.writeBooleanAttribute("customFormat", customFormat);
      }
      if (customHeight)
      {
         out.writeBooleanAttribute("customHeight", customHeight);
      }
   }

   /**
    * Relies on row, col and cellInfo having been set by writeSheetData for the current cell. It
    * decodes the stored formula tokens and the cached result into a ChainNode. It then writes one
    * of three f forms chosen by cellInfo.valueType: 3 writes a shared formula, 2 an array formula,
    * and any other value a plain formula.
    */
   private void writeCellFormula(XmlVisitor out)
   {
      cellInfo = sheet.getCellInfo(row, col);
      CellValue2 cellValue = new CellValue2();
      IdRegistry strings = sheet.getSharedStrings();
      ChainNode cell = new ChainNode();
      cell.setRow(row);
      cell.setColumn((short) col);
      cell.setStyle((short) cellInfo.row);
      strings.readValue(cellInfo.id, cellValue);
      FormulaToken[] ptgs = FormulaToken.readTokens(cellValue.getRowIndex(), new PtgReader(cellValue.getData()));         
      InstructionBytes rpn = InstructionBytes.fromInstructions(ptgs);
      cell.setFormula(rpn);
      int tag = cellValue.getTag();
      // A tag of 0 means a blank result. Otherwise IdRegistry.typeOf chooses number, string,
      // boolean or error, and any other type throws IllegalStateException.
      if (tag == 0)
      {
         cell.setResultBlank();
      }
      else
      {
         switch (IdRegistry.typeOf(tag))
         {
         case 0 :
            cell.setResultNumber(strings.doubleOf(tag));
            break;
         case 1 :
            String stringVal = strings.stringOf(tag);
            // A null or empty cached string is recorded as a blank result rather than a string
            // result.
            if (stringVal == null || stringVal.length() == 0)
            {               
               cell.setResultBlank();
            }
            else
            {
               cell.setResultString();
            }
            break;
         case 4 :
            cell.setResultBoolean(IdRegistry.isDefaultId(tag));
            break;
         case 5 :
            cell.setResultError(strings.byteOf(tag));
            break;
         default :
            throw new IllegalStateException();
         }                  
      }
      // The range is looked up in the sheet's merge table; when no entry matches, no f element is
      // written for this cell.
      if (cellInfo.valueType == 3)
      {
         assert ptgs.length == 1 && ptgs[0] instanceof CellPiece;
         CellPiece expCell = (CellPiece) ptgs[0];
         CellRangeTracker.RangeEntry rangeEntry = sheet.getMergeTable().findRange(row, (short) col, true);
         if (rangeEntry != null)
         {
            CellRange3 union = new CellRange3(rangeEntry.firstRow, rangeEntry.firstCol, rangeEntry.lastRow, rangeEntry.lastCol);
            FormulaToken[] arrayPtgs = CellRangeTracker.getPtgsAt(rangeEntry, row, col);
            String arrayString = FormulaEvaluator5.toFormulaString(formulaContext, arrayPtgs, formulaRenderer);
            // prevSize shows whether sharedFormulaIndex just appended a new range, since only then
            // does the returned index equal the old size. Example: with an empty list, prevSize is
            // 0 and the index is 0, so the anchor cell writes ref and text. A later cell in the
            // same range gets index 0 with prevSize 1 and writes only t and si.
            int prevSize = sharedFormulas.size();            
            int formuleIndex = sharedFormulaIndex(union);
            out.startElement("f");
            out.writeAttribute("t", "shared");
            out.writeIntAttribute("si", formuleIndex);                  
            if (expCell.getRow() == row && expCell.getColumn() == col && prevSize == formuleIndex)
            {
               out.writeAttribute("ref", union.formatAsString());
               // Tildes in the rendered text are replaced by underscores before writing.
               out.writeText(arrayString.replaceAll("~",  "_"));
            }              
            out.endElement("f");
         }            
      }
      else if (cellInfo.valueType == 2)
      {
         assert ptgs.length == 1 && ptgs[0] instanceof CellPiece;
         CellPiece expCell = (CellPiece) ptgs[0];
         // Only the anchor cell, whose token points back at itself, writes the array formula;
         // other cells in the array get no f element.
         if (expCell.getRow() == row && expCell.getColumn() == col)
         {            
            CellRangeTracker.RangeEntry rangeEntry = sheet.getMergeTable().findRange(row, (short) col, false);
            if (rangeEntry != null)
            {
               CellRange3 union = new CellRange3(rangeEntry.firstRow, rangeEntry.firstCol, rangeEntry.lastRow, rangeEntry.lastCol);
               FormulaToken[] arrayPtgs = rangeEntry.getTokens();
               String arrayString = "";
               // If rendering throws, the stack trace is printed and an f element is still
               // written, with empty text.
               try
               {
                  arrayString = FormulaEvaluator5.toFormulaString(formulaContext, arrayPtgs, formulaRenderer);                  
               }
               catch (RuntimeException cce)
               {
                  cce.printStackTrace();
               }
               out.startElement("f");
               out.writeAttribute("t", "array");
               out.writeAttribute("ref", union.formatAsString());
               out.writeText(arrayString.replaceAll("~",  "_"));
               out.endElement("f");
            }            
         }
      }
      else
      {         
         // For a plain formula, a null rendering or a RuntimeException returns without any f
         // element, and the caller then writes only the cached v.
         String result;
         try
         {
            FormulaToken[] operand = SheetCell.resolveTokens(sheet, row, col, true);
            result = FormulaEvaluator5.toFormulaString(formulaContext, operand, formulaRenderer);         
            if (result == null)
            {
               return;
            }
         }
         catch (RuntimeException e)
         {
            return;
         }
         int formulaValueType = sheet.getCellKind(row, col);
         // The f element is skipped only when the text contains #REF and the cell kind is 5;
         // either condition alone still writes it.
         if (!result.contains("#REF") || formulaValueType != 5)
         {
            out.startElement("f");
            out.writeText(result.replaceAll("~",  "_"));
            out.endElement("f");
         }            
      }         
   }

   /**
    * Returns the index of the first stored range that contains ref's top-left cell, and appends
    * ref when no stored range does. Example: with a range covering rows 0 to 4 of column 0 stored
    * at index 0, a ref starting at row 2, column 0 returns 0. A ref starting at row 0, column 1 is
    * appended and returns 1. The scan is linear in the number of stored ranges.
    */
   private int sharedFormulaIndex(CellRange3 ref)
   {         
      for (int i = 0; i < sharedFormulas.size(); i++)
      {
         CellRange3 item = sharedFormulas.get(i);
         if (item.containsCell(ref.getFirstRow(), ref.getFirstColumn()))
         {
            return i;
         }
      }
      sharedFormulas.add(ref);
      return sharedFormulas.size() - 1;
   }


   /**
    * minRow works as a cursor for the next row not yet emitted or passed over. Negative first or
    * last rows from the row table are clamped to 0.
    */
   public final void writeSheetData(XmlVisitor out)
   {
      rows = sheet.getRowTable();      
      minRow = rows.getFirstRow();
      if (minRow < 0)
      {
         minRow = 0;
      }
      maxRow = rows.getLastRow();
      if (maxRow < 0)
      {
         maxRow = 0;
      }
      out.startElement("sheetData");
      List<CellGrid.Chunk> chunks = sheet.getCellStore().getEntries();
      int chunkMaxCount = chunks.size();
      for (int c = 0; c < chunkMaxCount; c++)
      {
         CellGrid.Chunk chunk = chunks.get(c);
         int nextChunk = c + 1;
         // Chunk c covers rows c*32 through c*32+31; for example, chunk 2 covers rows 64 to 95.
         int r2 = nextChunk << 5;
         for (int r = c << 5; r < r2; r++)
         {
            // Once r has moved past minRow, row-table entries from minRow to r-1, capped at
            // maxRow, are written as attribute-only rows. minRow is then advanced past r so that
            // the final loop does not write these rows again.
            if (r > minRow)
            {
               int row = r - 1;
               if (row > maxRow)
               {
                  row = maxRow;
               }               
               for (int x = minRow; x <= row; x++)
               {
                  if (rows.getRow(x) != null)
                  {
                     out.startElement("row");
                     out.writeIntAttribute("r", x + 1);
                     out.writeAttribute("spans", "8:8");
                     writeRowAttributes(out, x);
                     out.endElement("row");
                  }
               }
            }
            if (r >= minRow)
            {
               minRow = r + 1;
            }            
            boolean foundTag;
            if (r >= rows.getFirstRow() && r <= rows.getLastRow() && rows.getRow(r) != null)
            {
               foundTag = true;
            }
            else
            {
               foundTag = false;
            }
            // A row without a table entry is written only if some cell record in it is non-empty;
            // the scan stops at the first such record. Rows with neither are skipped after minRow
            // has already been advanced.
            if (!foundTag)
            {
               boolean flag = true;
               List<CellGrid.Block> list = chunk.getBlocks();
               int blockMaxCount = list.size();
               for (int b = 0; b < blockMaxCount; b++)
               {
                  CellGrid.Block content = list.get(b);
                  byte[] bytes = content.getBytes();
                  for (int i = 0; i < 16; i++)
                  {
                     // Example: row 37 gives r&31 = 5, so cell 3 of a block is record 5*16+3 = 83,
                     // at byte offset 581.
                     int index = ((r & 31) << 4) + i;
                     byte[] record = bytes;
                     int offset = index * 7;
                     cellInfo.readFrom(record, offset);
                     if (!cellInfo.isEmpty())
                     {
                        flag = false;
                        break;
                     }
                  }
                  if (!flag)
                  {
                     break;
                  }
               }
               if (flag)
               {
                  continue;
               }
            }

            out.startElement("row");
            out.writeIntAttribute("r", r + 1);
            out.writeAttribute("spans", "8:8");
            // Row attributes are written only when the row table has an entry; otherwise the row
            // element has just r and spans.
            if (foundTag)
            {
               writeRowAttributes(out, r);
            }

            List<CellGrid.Block> blocks = chunk.getBlocks();
            int blockMaxCount = blocks.size();
            for (int b = 0; b < blockMaxCount; b++)
            {
               CellGrid.Block content = blocks.get(b);
               byte[] bytes = content.getBytes();
               for (int cellInBlock = 0; cellInBlock < 16; cellInBlock++)
               {
                  int index = ((r & 31) << 4) + cellInBlock;
                  byte[] record = bytes;
                  int offset = index * 7;
                  cellInfo.readFrom(record, offset);
                  if (!cellInfo.isEmpty())
                  {
                     row = r;
                     // Example: block 2, cellInBlock 5 gives column 37.
                     col = (b << 4) + cellInBlock;
                     out.startElement("c");
                     out.writeAttribute("r", "" + CellAddress2.columnLetters(col) + HexUtil.toString(row + 1));
                     int xfIndex = sheet.getStoredStyleIndex(row, col);
                     // Style indexes 0 and 15 are not written. Any other index is registered again
                     // in the style sheet, and the returned index is written as s.
                     if (xfIndex != 15 && xfIndex != 0)
                     {
                        Cell3 cellFormat = sheet.getCellFormat(row, col);
                        int storedXFIndex = styles.getCellStyles().addXf(cellFormat, xfIndex);
                        out.writeIntAttribute("s", storedXFIndex);
                     }
                     // For formula cells (kind 2), t follows the cached result type: 1 writes str,
                     // 0 and 3 write nothing, and other types get a name from CellTypeNames. For
                     // other kinds, 0 and 3 write no t, and the rest are named after the kind.
                     int type = sheet.getCellKind(row, col);
                     if (type == 2)
                     {
                        types : 
                        {
                           int cachedValueType = sheet.getCellType(row, col);
                           switch (cachedValueType)
                           {
                           case 1 :
                              out.writeAttribute("t", "str");
                              break types;
                           case 3 :
                           case 0 :
                              break types;
                           default :
                              out.writeAttribute("t", CellTypeNames.toString(cachedValueType));
                              break types;
                           }
                        }
                     }                     
                     else
                     {
                        typesOther : 
                        {
                        switch (type)
                        {
                           case 3 : case 0 : break typesOther;
                           }
                        String typeName = CellTypeNames.toString(type);
                        out.writeAttribute("t", typeName);
                        }
                     }
                     // Kind 4 writes a boolean, 5 the error text, 1 the shared-string reference
                     // taken from the cell id, and 0 the number via Double.toString. Kind 2 writes
                     // the f element followed by a v holding the cached result. Kind 3 and any
                     // other kind write no v.
                     switch (sheet.getCellKind(row, col))
                     {
                     case 4:
                        out.startElement("v");
                        out.writeBoolean(sheet.getCellBoolean(row, col));
                        out.endElement("v");
                        break;
                     case 5:
                     {
                        String es = ErrorValue.getText(sheet.getCellByte(row, col));
                        out.startElement("v");
                        out.writeText(es);
                        out.endElement("v");
                     }
                     break;
                     case 1:
                        out.startElement("v");
                        out.writeText(HexUtil.toString(IdRegistry.stringRefOf(cellInfo.id)));
                        out.endElement("v");
                        break;
                     case 0:
                        out.startElement("v");
                        out.writeText(Double.toString(sheet.getCellNumber(row, col)));
                        out.endElement("v");
                        break;
                     case 2:
                        writeCellFormula(out);
                        out.startElement("v");
                        // A cached string result is read back through the shared strings using the
                        // cell id. Cached types outside 0, 1, 4 and 5 leave the v element empty.
                        switch (sheet.getCellType(row, col))
                        {
                        case 4:
                           out.writeBoolean(sheet.getCellBoolean(row, col));
                           break;
                        case 5:
                           out.writeText(ErrorValue.getText(sheet.getCellByte(row, col)));
                           break;
                        case 0:
                           out.writeText(Double.toString(sheet.getCellNumber(row, col)));
                           break;
                        case 1:
                           CellValue2 cell = new CellValue2();
                           sheet.getSharedStrings().readValue(cellInfo.id, cell);
                           cell.getTag();
                           out.writeText(sheet.getSharedStrings().stringOf(cell.getTag()));
                           break;
                        }
                        out.endElement("v");
                        break;
                     }
                     out.endElement("c");
                  }
               }
            }
            out.endElement("row");
         }
      }
      // Row-table entries after the last row covered by the chunks, up to maxRow, are written here
      // as attribute-only rows, so rows without cells still appear.
      for (int x = minRow; x <= maxRow; x++)
      {
         if (rows.getRow(x) != null)
         {
            out.startElement("row");
            out.writeIntAttribute("r", x + 1);
            out.writeAttribute("spans", "8:8");
            writeRowAttributes(out, x);
            out.endElement("row");
         }
      }
      out.endElement("sheetData");
   }

   /**
    * A single record is reused for every read. writeCellFormula sees the current cell only because
    * it is called right after that cell's record was loaded.
    */
   private CellRecord cellInfo = new CellRecord();
   private SparseRowMap rows;
   private int minRow;
   private int maxRow;

   /**
    * row and col hold the current cell position for writeCellFormula.
    */
   private int col;
   private int row;
   private SharedStringTable context;
   private NumberFormatSymbols formulaRenderer;
   private StyleSheet3 styles;

   private Sheet sheet;
   private WorkbookView formulaContext;

   /**
    * Shared-formula ranges in first-seen order; a range's position in this list is the si value
    * written for it.
    */
   private Vector<CellRange3> sharedFormulas;
}
