/*
 * Decides whether an insert, delete or paste may be applied to a sheet and returns the first
 * failed check as a ValidationResult, reading the sheet without changing it. validate runs its
 * checks in a fixed order. First, the table from getMergeTable must report the range and the
 * bounds from RangeShifter.changeBounds as fully contained. Next, for an insert that would push
 * the selection past the sheet edge, the cells that would be lost are scanned. Then the ranges the
 * formula ops report for the bounds must lie across the change. Last come the protection rules in
 * isAllowedByProtection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ChangeValidator {
   /** Whether the sheet's protection settings permit the change. */
   private static boolean isAllowedByProtection(Sheet sheet, RangeChange change) {
      boolean result = true;
      SheetProtection prot = sheet.getSheetProtection();
      // An unlocked sheet allows every change, so the kind is never looked at.
      if (!prot.locked) {
         return true;
      } else {
         CellRange4 range = change.range;
         // On a locked sheet only a change spanning all 256 columns or all 65536 rows can pass;
         // any narrower range is refused by the else branch below.
         if (range.width() == 256 || range.height() == 65536) {
            switch (change.kind) {
               // Deleting columns needs full height, the delete-columns permission and no locked
               // cell in the range, as Access.isRangeLocked reports; the insert cases check only
               // height and permission.
               case DELCOL:
                  if (range.height() != 65536 || !prot.hasDeleteColumns()) {
                     result = false;
                  } else {
                     result = !Access.isRangeLocked(sheet, range);
                  }
                  break;
               case INSCOL:
                  if (range.height() != 65536 || !prot.hasInsertColumns()) {
                     result = false;
                  }
                  break;
               case INSROW:
                  if (range.width() != 256 || !prot.hasInsertRows()) {
                     result = false;
                  }
                  break;
               case DELROW:
                  if (range.width() != 256 || !prot.hasDeleteRows()) {
                     result = false;
                  } else {
                     result = !Access.isRangeLocked(sheet, range);
                  }
                  break;
               // Cut and copy paste reach here only with a full-width or full-height range, and
               // protection does not restrict them further.
               default:
                  result = true;
            }
         } else {
            result = false;
         }

         return result;
      }
   }

   public static ChangeValidator.ValidationResult validate(Sheet sheet, RangeChange change) {
      boolean check;
      boolean checkInternal;
      // A row or column delete must first have its own range fully contained; the other kinds skip
      // this test.
      if ((change.kind == RangeChange.ChangeKind.DELROW || change.kind == RangeChange.ChangeKind.DELCOL) && !sheet.getMergeTable().isFullyContained(change.range)) {
         check = false;
      } else {
         // Every kind that gets here is also tested on its bounds, which reach the sheet end for
         // inserts and deletes so that everything below or to the right is covered; inserting rows
         // 5..7 tests rows 5..65535.
         CellRange4 bounds = RangeShifter.changeBounds(change);
         check = sheet.getMergeTable().isFullyContained(bounds);
      }

      if (!check) {
         return ChangeValidator.ValidationResult.ERROR_ARRAY_FORMULA;
      } else {
         CellRange4 internalRange = new CellRange4(change.range);
         boolean fits = false;
         // The insert fits when the selection's bottom row plus the inserted height is still
         // valid; otherwise internalRange becomes the rows that would be pushed off, so inserting
         // 3 rows checks rows 65533..65535 over the change's columns.
         if (change.kind == RangeChange.ChangeKind.INSROW) {
            if (CellGrid.isValidX(sheet.getSelectionCopy().bottomRight.row + change.range.height())) {
               fits = true;
            } else {
               internalRange.topLeft.row = 65536 - change.range.height();
               internalRange.bottomRight.row = 65535;
            }
         }

         // The same test for columns goes through CellGrid.isValidY; inserting 2 columns that
         // don't fit checks columns 254..255.
         if (!fits && change.kind == RangeChange.ChangeKind.INSCOL) {
            int col = sheet.getSelectionCopy().bottomRight.column;
            if (CellGrid.isValidY(col + change.range.width())) {
               fits = true;
            } else {
               internalRange.topLeft.column = 256 - change.range.width();
               internalRange.bottomRight.column = 255;
            }
         }

         if (!fits && (change.kind == RangeChange.ChangeKind.INSROW || change.kind == RangeChange.ChangeKind.INSCOL)) {
            // Cells pushed past the sheet edge must be empty and plainly formatted
            checkInternal = true;
            Sheet.CellIterator it = sheet.iterateCells(internalRange);
            WorkbookStyles styles = sheet.getWorkbook().getFormatStore();

            // Only cells the iterator yields are checked, and the first one with a non-plain
            // format or a non-zero id ends the scan with ERROR_DATA_OVERFLOW.
            while (it.hasNext()) {
               it.advance();
               CellRecord cell = it.getCell();
               if (cell.row != 15) {
                  Cell3 format = styles.getXf(cell.row);
                  if (!(format.getFillPattern() == 0 && format.getFillForegroundColor() >= 64 && format.getFillBackgroundColor() >= 64 && format.getBottomBorderStyle() == 0 && format.getLeftBorderStyle() == 0 && format.getRightBorderStyle() == 0 && format.getTopBorderStyle() == 0 && format.getDiagonalStyle() == 0)) {
                     checkInternal = false;
                     break;
                  }
               }

               if (cell.id != 0) {
                  checkInternal = false;
                  break;
               }
            }
         } else {
            // Deletes, pastes and inserts that fit push nothing off the sheet, so the scan is
            // skipped.
            checkInternal = true;
         }

         if (checkInternal) {
            CellRange4 rng = RangeShifter.changeBounds(change);
            List<CellRange4> mergedRanges = new ArrayList<CellRange4>();
            // query fills mergedRanges with the ranges the formula ops report for the change
            // bounds.
            sheet.getCellStore().getFormulaOps().query(rng, mergedRanges);
            boolean inside = true;

            // Each reported range must lie across the change: a column change must cover its rows
            // and a row change its columns, so inserting columns over rows 0..9 fails for a range
            // on rows 5..12. Paste kinds match no case and always pass.
            label140: for (CellRange4 mr : mergedRanges) {
               switch (change.kind) {
                  case DELCOL:
                  case INSCOL:
                     if (change.range.topLeft.row > mr.topLeft.row || change.range.bottomRight.row < mr.bottomRight.row) {
                        inside = false;
                        break label140;
                     }
                     break;
                  case INSROW:
                  case DELROW:
                     if (change.range.topLeft.column > mr.topLeft.column || change.range.bottomRight.column < mr.bottomRight.column) {
                        inside = false;
                        break label140;
                     }
               }
            }

            if (!inside) {
               return ChangeValidator.ValidationResult.ERROR_MERGED_RANGE;
            } else if (!isAllowedByProtection(sheet, change)) {
               return ChangeValidator.ValidationResult.ERROR_PROT_SHEET;
            } else {
               return ChangeValidator.ValidationResult.VALID;
            }
         } else {
            return ChangeValidator.ValidationResult.ERROR_DATA_OVERFLOW;
         }
      }
   }

   /**
    * Only one value is returned; when several checks fail, the earliest in validate's order wins:
    * array formula, then data overflow, merged range and protection.
    */
   public static enum ValidationResult {
      VALID,
      ERROR_ARRAY_FORMULA,
      ERROR_MERGED_RANGE,
      ERROR_DATA_OVERFLOW,
      ERROR_PROT_SHEET;
   }
}
