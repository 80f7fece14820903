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
      this.primary.addEntries(first, second, third, fourth, fifth, cells);
      this.secondary.addEntries(first, second, third, fourth, fifth, cells);
   }

   public final void addEntriesDay(int first, int second, int third, Collection<Cell5> cells) {
      this.primary.addEntriesDay(first, second, third, cells);
      this.secondary.addEntriesDay(first, second, third, cells);
   }

   /**
    * The cell is normalized once, and the same normalized cell is passed to both updaters.
    */
   public final void add(Cell5 cell, Callback2 callback) {
      cell = cell.normalized();
      this.primary.applyForward(cell, callback);
      this.secondary.applyForward(cell, callback);
   }

   /**
    * Mirrors add: the same normalized cell and callback go backward through primary, then
    * secondary.
    */
   public final void remove(Cell5 cell, Callback2 callback) {
      cell = cell.normalized();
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
