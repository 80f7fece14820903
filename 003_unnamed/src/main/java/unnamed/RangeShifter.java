/*
 * Moves cell ranges through the sheet edits that RangeChange describes, and works out the area an
 * edit touches. applyChange handles each kind in its own case on a copy of the given range.
 * Inserts push the range down or right, deletes pull it up or left or trim it, and pastes map a
 * range inside the pasted area into the source's frame. The sheet limits appear as 65536 rows and
 * 256 columns, with 65535 and 255 as the last indexes. ChangeValidator tests the result of
 * changeBounds against the merge table and the formula ops.
 */
package unnamed;

public class RangeShifter {
   /**
    * Maps a range through an insert, delete or paste; null when the range
    * is removed or can no longer be placed on the sheet.
    */
   public static CellRange4 applyChange(RangeChange change, CellRange4 range) {
      assert change != null;

      assert range != null;

      CellRange4 changeRange;
      CellRange4 result;
      int shift;
      int newTop;
      int newBottom;
      boolean topInside;
      boolean bottomInside;
      switch (change.kind) {
         case INSROW:
            changeRange = change.range;
            result = new CellRange4(range);
            // A range that ends above the first inserted row is not moved.
            if (result.bottomRight.row < changeRange.topLeft.row) {
               break;
            }

            // Only an insert that spans all the range's columns moves it; a narrower insert leaves
            // it as it is.
            if (changeRange.topLeft.column > result.topLeft.column || changeRange.bottomRight.column < result.bottomRight.column) {
               break;
            }

            // A range already covering every row keeps its full height.
            if (result.height() >= 65536) {
               break;
            }

            shift = changeRange.bottomRight.row - changeRange.topLeft.row + 1;
            // When the insert is at or above the top and would push that top past the last row,
            // the whole range leaves the sheet and null is returned.
            if (changeRange.topLeft.row <= result.topLeft.row && result.topLeft.row + shift >= 65536) {
               result = null;
               break;
            }

            newTop = result.topLeft.row + shift;
            // An insert strictly inside the range keeps the top and only grows the range: rows
            // 10..20 with rows 15..16 inserted become 10..22, while inserting rows 5..7 gives
            // 13..23.
            if (changeRange.topLeft.row > result.topLeft.row && changeRange.topLeft.row <= result.bottomRight.row) {
               newTop = result.topLeft.row;
            }

            // The bottom is clamped to the last row, so rows 65530..65535 with 3 rows inserted at
            // 65534 stay 65530..65535.
            newBottom = 65535;
            if (result.bottomRight.row + shift < 65536) {
               newBottom = result.bottomRight.row + shift;
            }

            result.topLeft.row = newTop;
            result.bottomRight.row = newBottom;
            break;
         case DELROW:
            changeRange = change.range;
            result = new CellRange4(range);
            if (result.bottomRight.row < changeRange.topLeft.row) {
               break;
            }

            // When the deleted rows cover all the range's rows, the range is trimmed in columns
            // instead. A left edge inside the deleted columns moves past them, a right edge inside
            // moves before them, and with both inside the range is dropped. Rows 5..6 columns
            // 2..8, with rows 4..7 columns 0..4 deleted, become columns 5..8. Deleted columns
            // lying strictly inside the range leave it unchanged.
            if (changeRange.topLeft.row <= result.topLeft.row && result.bottomRight.row <= changeRange.bottomRight.row) {
               topInside = result.topLeft.column >= changeRange.topLeft.column && result.topLeft.column <= changeRange.bottomRight.column;
               bottomInside = result.bottomRight.column >= changeRange.topLeft.column && result.bottomRight.column <= changeRange.bottomRight.column;
               if (topInside && bottomInside) {
                  result = null;
                  break;
               }

               if (topInside) {
                  result.topLeft.column = changeRange.bottomRight.column + 1;
               }

               if (bottomInside) {
                  result.bottomRight.column = changeRange.topLeft.column - 1;
               }

               break;
            }

            // Otherwise, as for inserts, a range is shifted only by a delete across all its
            // columns and only when it is short of full height.
            if (changeRange.topLeft.column > result.topLeft.column || changeRange.bottomRight.column < result.bottomRight.column) {
               break;
            }

            if (result.height() >= 65536) {
               break;
            }

            if (changeRange.topLeft.row <= result.topLeft.row && changeRange.bottomRight.row >= result.bottomRight.row) {
               result = null;
               break;
            }

            // Each edge moves up by the deleted count but not past the deletion: the bottom stops
            // at the row before it, the top at its first row, and a deletion that starts within
            // the range keeps the top. For rows 10..20, deleting 3..5 gives 7..17, deleting 8..12
            // gives 8..15 and deleting 15..25 gives 10..14.
            shift = changeRange.bottomRight.row - changeRange.topLeft.row + 1;
            newBottom = result.bottomRight.row - shift >= changeRange.topLeft.row ? result.bottomRight.row - shift : changeRange.topLeft.row - 1;
            newTop = result.topLeft.row - shift >= changeRange.topLeft.row ? result.topLeft.row - shift : changeRange.topLeft.row;
            if (changeRange.topLeft.row >= result.topLeft.row && changeRange.topLeft.row <= result.bottomRight.row) {
               newTop = result.topLeft.row;
            }

            result.topLeft.row = newTop;
            result.bottomRight.row = newBottom;
            break;
         // Column inserts mirror the row case with the 256-column limit; columns 250..255 with 3
         // columns inserted at 252 stay 250..255.
         case INSCOL:
            changeRange = change.range;
            result = new CellRange4(range);
            if (result.bottomRight.column < changeRange.topLeft.column) {
               break;
            }

            if (changeRange.topLeft.row > result.topLeft.row || changeRange.bottomRight.row < result.bottomRight.row) {
               break;
            }

            if (result.width() >= 256) {
               break;
            }

            shift = changeRange.bottomRight.column - changeRange.topLeft.column + 1;
            if (changeRange.topLeft.column <= result.topLeft.column && result.topLeft.column + shift >= 256) {
               result = null;
               break;
            }

            newTop = result.topLeft.column + shift;
            if (changeRange.topLeft.column > result.topLeft.column && changeRange.topLeft.column <= result.bottomRight.column) {
               newTop = result.topLeft.column;
            }

            newBottom = 255;
            if (result.bottomRight.column + shift < 256) {
               newBottom = result.bottomRight.column + shift;
            }

            result.topLeft.column = newTop;
            result.bottomRight.column = newBottom;
            break;
         // Column deletes mirror the row case: when the deleted columns cover the range's columns
         // its rows are trimmed, and otherwise columns 4..9 with columns 2..3 deleted become 2..7.
         case DELCOL:
            changeRange = change.range;
            result = new CellRange4(range);
            if (result.bottomRight.column < changeRange.topLeft.column) {
               break;
            }

            if (changeRange.topLeft.column <= result.topLeft.column && result.bottomRight.column <= changeRange.bottomRight.column) {
               topInside = result.topLeft.row >= changeRange.topLeft.row && result.topLeft.row <= changeRange.bottomRight.row;
               bottomInside = result.bottomRight.row >= changeRange.topLeft.row && result.bottomRight.row <= changeRange.bottomRight.row;
               if (topInside && bottomInside) {
                  result = null;
                  break;
               }

               if (topInside) {
                  result.topLeft.row = changeRange.bottomRight.row + 1;
               }

               if (bottomInside) {
                  result.bottomRight.row = changeRange.topLeft.row - 1;
               }

               break;
            }

            if (changeRange.topLeft.row > result.topLeft.row || changeRange.bottomRight.row < result.bottomRight.row) {
               break;
            }

            if (result.width() >= 256) {
               break;
            }

            if (changeRange.topLeft.column <= result.topLeft.column && changeRange.bottomRight.column >= result.bottomRight.column) {
               result = null;
               break;
            }

            shift = changeRange.bottomRight.column - changeRange.topLeft.column + 1;
            newBottom = result.bottomRight.column - shift >= changeRange.topLeft.column ? result.bottomRight.column - shift : changeRange.topLeft.column - 1;
            newTop = result.topLeft.column - shift >= changeRange.topLeft.column ? result.topLeft.column - shift : changeRange.topLeft.column;
            if (changeRange.topLeft.column >= result.topLeft.column && changeRange.topLeft.column <= result.bottomRight.column) {
               newTop = result.topLeft.column;
            }

            result.topLeft.column = newTop;
            result.bottomRight.column = newBottom;
            break;
         case CUTPASTE:
         case COPYPASTE:
            // A range inside the pasted area moves by the offset from the change range's top-left
            // to the source's: with the change range at row 10 column 2 and the source at row 0
            // column 0, rows 12..13 columns 3..4 become rows 2..3 columns 1..2.
            if (change.range.containsRange(range)) {
               int rowShift = change.source.topLeft.row - change.range.topLeft.row;
               int columnShift = change.source.topLeft.column - change.range.topLeft.column;
               result = new CellRange4(range);
               result.topLeft.row += rowShift;
               result.topLeft.column += columnShift;
               result.bottomRight.row += rowShift;
               result.bottomRight.column += columnShift;
               return result;
            }

            // Any other range comes back as the same object, not a copy, so a caller that mutates
            // the result also changes its argument.
            result = range;
            break;
         default:
            result = null;
      }

      return result;
   }

   /** Returns the area touched by the change. */
   public static CellRange4 changeBounds(RangeChange change) {
      // The copy keeps the change's top-left, and inserts and deletes stretch it to the sheet end;
      // deleting columns 3..4 gives columns 3..255 over the change's rows.
      CellRange4 result = new CellRange4(change.range);
      switch (change.kind) {
         case INSROW:
         case DELROW:
            result.bottomRight.row = 65535;
            break;
         case INSCOL:
         case DELCOL:
            result.bottomRight.column = 255;
            break;
         // A copy paste reports a copy of its source instead, while a cut paste keeps the change
         // range.
         case COPYPASTE:
            result = new CellRange4(change.source);
      }

      return result;
   }
}
