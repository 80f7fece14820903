/*
 * Mutable settings for one paste: which parts to take, an arithmetic combination with existing
 * values, and skip-blanks, transpose and fill flags; defaults paste everything unchanged.
 */
package unnamed;

public final class PasteOptions
{
   public static enum PasteType
   {
      ALL,
      FORMULA,
      VALUE,
      FORMAT,
      WITHOUT_BORDER,
      COLUMN_WIDTH,
      FORMULA_NUMFMT,
      VALUE_NUMFMT
   }

   public static enum Operation
   {
      NONE,
      MUL,
      DIV,
      ADD,
      SUB
   }


   public boolean        skipBlanks = false;
   public boolean        transposed = false;
   public PasteType      pasteType  = PasteType.ALL;
   public Operation      operation  = Operation.NONE;
   public boolean        fillMode   = false;
}
