package unnamed;

final class ColumnData extends UndoAtom {
   static final BitFlag hiddenMask = BitFlags2.getInstance(1);
   static final BitFlag collapsedFlag = BitFlags2.getInstance(2);
   static final BitFlag expandedFlag = BitFlags2.getInstance(4);
   /**
    * 1792 is 0x700, so the outline level occupies bits 8 to 10 of flags.
    */
   static final BitFlag levelMask = BitFlags2.getInstance(1792);
   static final BitFlag reservedMask = BitFlags2.getInstance(4096);
   protected short styleIndex;
   protected int width;
   protected short flags;
   protected int indent;
   protected int extraIndex;
   protected short index;

   ColumnData(short indexWithoutReservedBit) {
      this.styleIndex = 15;
      this.width = 2275;
      this.flags = 6;
      this.indent = -1;
      this.extraIndex = -1;
      this.index = indexWithoutReservedBit;
   }

   /**
    * The defaults are overwritten by the arguments, and only indent, extraIndex and index keep the
    * single-argument values.
    */
   ColumnData(short indexWithoutReservedBit, int defaultWidth,
         short defaultExtra, short requestedExtra) {
      super();
      this.styleIndex = 15;
      this.width = 2275;
      this.flags = 6;
      this.indent = -1;
      this.extraIndex = -1;
      this.index = indexWithoutReservedBit;
      this.width = defaultWidth;
      this.styleIndex = defaultExtra;
      this.flags = requestedExtra;
   }

   /**
    * indent and extraIndex are not copied, so the snapshot has -1 for both.
    */
   @Override
   public final UndoAtom snapshot() {
      ColumnData copy = new ColumnData(this.index);
      copy.styleIndex = this.styleIndex;
      copy.width = this.width;
      copy.flags = this.flags;
      return copy;
   }
}
