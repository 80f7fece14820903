/*
 * Holds a selection as an undo atom: the active row and column, a mode starting at 3, one
 * CellRange4 and a list of CellRange3 rectangles. snapshot gives the copy its own list, but the
 * CellRange3 objects in that list are shared with this atom.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class SelectionData extends UndoAtom {
   public int row;
   public int column;
   public byte mode = 3;
   public CellRange4 range = new CellRange4();
   public List<CellRange3> rects = new ArrayList<>();

   @Override
   public final UndoAtom snapshot() {
      SelectionData res = new SelectionData();
      res.mode = this.mode;
      res.row = this.row;
      res.column = this.column;
      res.range.copyFrom(this.range);
      res.rects = new ArrayList<>(this.rects);
      return res;
   }
}
