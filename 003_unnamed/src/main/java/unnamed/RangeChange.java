/*
 * Describes one sheet edit as a kind and a target range, plus a source range that only the
 * three-argument constructor sets and that RangeShifter reads for the paste kinds.
 */
package unnamed;

public final class RangeChange {
   public CellRange4 range;
   public ChangeKind kind;
   public CellRange4 source;

   public RangeChange(CellRange4 range, ChangeKind kind) {
      this.range = range;
      this.kind = kind;
   }

   public RangeChange(CellRange4 range, CellRange4 source, ChangeKind kind) {
      this.range = range;
      this.source = source;
      this.kind = kind;
   }

   public static enum ChangeKind {
      INSROW,
      INSCOL,
      DELROW,
      DELCOL,
      CUTPASTE,
      COPYPASTE;
   }
}
