/*
 * Holds one column's formatting state as an undo atom: a style index, a width, an indent, an extra
 * index, a column index and a flags short that the BitField masks declared here split into hidden,
 * collapsed, expanded and level parts. Both constructors start from styleIndex 15, width 2275 and
 * flags 6, and snapshot produces a new atom holding the same value in every field.
 */
package unnamed;

final class ColumnData extends UndoAtom {
   static final BitField hiddenMask = new BitField(1);
   static final BitField collapsedFlag = new BitField(2);
   static final BitField expandedFlag = new BitField(4);
   /**
    * Mask 1792 covers bits 8 through 10, a three-bit field; ColumnHandle.getOutlineLevel reads it.
    */
   static final BitField levelMask = new BitField(1792);
   static final BitField reservedMask = new BitField(4096);
   protected short styleIndex;
   protected int width;
   protected short flags;
   protected int indent;
   protected int extraIndex;
   protected short index;

   ColumnData(short indexWithoutReservedBit) {
      this.styleIndex = 15;
      this.width = 2275;
      // Flags 6 is collapsedFlag (2) plus expandedFlag (4), with hiddenMask (1) clear.
      this.flags = 6;
      this.indent = -1;
      this.extraIndex = -1;
      this.index = indexWithoutReservedBit;
   }

   ColumnData(short indexWithoutReservedBit, int defaultWidth,
         short defaultExtra, short requestedExtra) {
      super();
      this.styleIndex = 15;
      this.width = 2275;
      this.flags = 6;
      this.indent = -1;
      this.extraIndex = -1;
      this.index = indexWithoutReservedBit;
      // The defaults set above are then overwritten: defaultWidth becomes width, defaultExtra
      // becomes styleIndex and requestedExtra becomes the whole flags short.
      this.width = defaultWidth;
      this.styleIndex = defaultExtra;
      this.flags = requestedExtra;
   }

   /**
    * indent and extraIndex are copied along with the other fields.
    */
   @Override
   public final UndoAtom snapshot() {
      ColumnData copy = new ColumnData(this.index);
      copy.styleIndex = this.styleIndex;
      copy.width = this.width;
      copy.flags = this.flags;
      copy.indent = this.indent;
      copy.extraIndex = this.extraIndex;
      return copy;
   }
}
