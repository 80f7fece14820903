package unnamed;

import java.util.Collection;

/**
 * Keeps a RowUpdater and a SquareUpdater in step. Every change is passed to both, primary first,
 * with the same arguments.
 */
public final class DualIndex {
   private final RowUpdater primary = new RowUpdater();
   private final SquareUpdater secondary = new SquareUpdater();

   public final void addEntries(int first, int second, int third, int fourth, int fifth, Collection<Cell5> cells) {
      this.primary.collectRange(first, second, third, fourth, fifth, cells);
      this.secondary.collectRange(first, second, third, fourth, fifth, cells);
   }

   public final void addCellEntries(int first, int second, int third, Collection<Cell5> cells) {
      this.primary.collectPoint(first, second, third, cells);
      this.secondary.collectPoint(first, second, third, cells);
   }

   /**
    * The cell is copied once, and the same copy is passed to both updaters.
    */
   public final void add(Cell5 cell, Callback2 callback) {
      cell = cell.copy();
      this.primary.applyForward(cell, callback);
      this.secondary.applyForward(cell, callback);
   }

   /**
    * Mirrors add: the same copied cell and callback go backward through primary, then
    * secondary.
    */
   public final void remove(Cell5 cell, Callback2 callback) {
      cell = cell.copy();
      this.primary.applyBackward(cell, callback);
      this.secondary.applyBackward(cell, callback);
   }

   public final RowUpdater getPrimary() {
      return this.primary;
   }

   public final SquareUpdater getSecondary() {
      return this.secondary;
   }
}
