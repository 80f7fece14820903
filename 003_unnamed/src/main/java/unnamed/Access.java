/*
 * Static checks that decide, from a sheet's SheetProtection and the locked or hidden flags of cell
 * formats, whether cells or ranges may be edited, written, formatted, sorted, filtered or
 * selected. Every method treats a null sheet as unrestricted and returns true once the
 * protection's locked flag is off, except isRangeLocked, which looks only at cell formats and
 * reports a null argument as locked. Range methods walk the inclusive rectangle row by row and
 * stop at the first cell that decides the answer. RangePaster calls isRangeEditable and
 * canFilterRange before a paste.
 */
package unnamed;

/*
 * Utility class with range- and sheet-access-functionality based on PageSetup-properties
 */
public final class Access
{
   /**
    * Reports whether any cell of the inclusive rectangle has a locked format, whether or not
    * protection is on; a null sheet or range counts as locked. For the range (2,1)-(3,2) it checks
    * four cells and returns at the first locked one.
    */
   public static boolean isRangeLocked(Sheet sheet,CellRange4 range)
   {
      if (sheet==null||range==null)
         return true;
         
      for (int row=range.topLeft.row;row<=range.bottomRight.row;row++)
         for (int col=range.topLeft.column;col<=range.bottomRight.column;col++)
         {
            if (sheet.getCellFormat(row, col).isLocked())
               return true;
         }
         
      return false;
   }
   
   /*
    * check if range is editable except range "except"
    * @param sheet
    * @param except cells in this range are ignored
    * @param range
    */
   public static boolean isEditableExcept(Sheet sheet,CellRange4 except,CellRange4 range)
   {
      if (sheet==null||except==null||range==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (!ps.locked)
         return true;
      
       // One Position is reused for every cell so containsPosition can be asked per cell without
       // allocating; cells inside except are skipped, and any other locked cell makes the range
       // non-editable.
       Position p=new Position();      
       for (int row=range.topLeft.row;row<=range.bottomRight.row;row++)
         for (int col=range.topLeft.column;col<=range.bottomRight.column;col++)
         {
            p.row=row;p.column=col;
            if (except.containsPosition(p))
               continue;
            if (sheet.getCellFormat(row, col).isLocked())
               return false;
         }
         
      return true;
   }
   
   /**
    * Requires isCellEditable for every cell, so under protection the result is false as soon as
    * one cell is locked or the edit-objects permission is absent; an empty rectangle gives true.
    */
   public static boolean isRangeEditable(Sheet sheet,CellRange4 range)
   {
      if (sheet==null||range==null)
         return true;
            
      for (int row=range.topLeft.row;row<=range.bottomRight.row;row++)
         for (int col=range.topLeft.column;col<=range.bottomRight.column;col++)
         {
            if (!isCellEditable(sheet,row,col))
               return false;
         }
         
      return true;
   }
   
   public static boolean isCellEditable(Sheet sheet,int row,int col)
   {
      if (sheet==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (ps==null)
         return true;
      if (!ps.locked)
         return true;
      if (sheet.getCellFormat(row, col).isLocked())
         return false;
      // An unlocked cell is still reported non-editable when the protection lacks the edit-objects
      // permission.
      return ps.hasEditObjects();
   }
   
   /**
    * check if cell is writable under the sheet protection
    */
   public static boolean isCellWritable(Sheet sheet,int row,int col)
   {
      if (sheet==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (ps==null)
         return true;
      if (!ps.locked)
         return true;      
      // The sort permission makes the cell writable before its lock or the edit-objects permission
      // is looked at; with neither permission nothing is writable.
      if (ps.hasSort())
         return true;
      if (!ps.hasEditObjects())
         return false;
      return !sheet.getCellFormat(row, col).isLocked();
   }
   
   /**
    * check if range is writable under the sheet protection
    */
   public static boolean isRangeWritable(Sheet sheet,CellRange4 range)
   {
      if (sheet==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (ps==null)
         return true;
      if (!ps.locked)
         return true;      
      if (ps.hasSort())
         return true;
      if (!ps.hasEditObjects())
         return false;
      return !isRangeLocked(sheet,range);
   }
   
   /*
    * check if cell is writable and not hidden
    */
   public static boolean isCellVisibleWritable(Sheet sheet,int row,int col)
   {
      // The hidden flag only matters while protection is locked, and writability is checked first
      // through isCellWritable.
      return isCellWritable(sheet, row, col)&&(sheet==null||(!sheet.getSheetProtection().locked)||!sheet.getCellFormat(row, col).isHidden());
   }
   
   /**
    * check cell formatting
    */
   public static boolean canFormatRange(Sheet sheet,CellRange4 range)
   {
      if (sheet==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (ps==null)
         return true;
      if (!ps.locked)
         return true;
      
      // Under protection, formatting requires the protection's auto-filter permission and then no
      // locked cell in the range.
      if (!ps.hasAutoFilter())
         return false;
      return !isRangeLocked(sheet,range);
   }
   
   public static boolean canSortRange(Sheet sheet,CellRange4 range)
   {
      if (sheet==null||range==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (!ps.locked)
         return true;
      // Sorting under protection needs the insert-hyperlinks permission and a range that passes
      // isRangeEditable.
      if (!ps.hasInsertHyperlinks())
         return false;
      
      return isRangeEditable(sheet,range);
   }
   
   public static boolean canFilterRange(Sheet sheet,CellRange4 range)
   {
      if (sheet==null||range==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (!ps.locked)
         return true;
      
      // With the format-cells permission present any range may be filtered; without it the range
      // must contain no locked cell. RangePaster uses this for FORMAT pastes onto a protected
      // sheet.
      if (!ps.hasFormatCells())
         return !isRangeLocked(sheet,range);
      
      return true;
   }
   
   public static boolean isNotLockedRange(Sheet sheet,CellRange4 range)
   {
      if (sheet==null||range==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (!ps.locked)
         return true;
      
      return !isRangeLocked(sheet,range);
   }
   
   public static boolean canSelectLocked(Sheet sheet)
   {
      if (sheet==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (!ps.locked)
         return true;
            
      return ps.hasSelectLocked();
   }
   
   /**
    * Same check as isNotLockedRange: true unless protection is locked and the range contains a
    * locked cell.
    */
   public static boolean isNotLockedRangeAll(Sheet sheet,CellRange4 range)
   {
      if (sheet==null||range==null)
         return true;
      SheetProtection ps=sheet.getSheetProtection();
      if (!ps.locked)
         return true;
      
      return !isRangeLocked(sheet,range);
   }
}
