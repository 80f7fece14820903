/*
 * Holds one row's state as an undo atom: a row index, a style index, a format index, an auxiliary
 * index and two packed shorts, levelFlags and flags, each split by the BitField masks declared
 * here. The three constructors fill those shorts differently: defaults, raw values, or one field
 * or bit at a time from separate arguments. snapshot copies levelFlags, styleIndex and flags onto
 * a new atom with the same row index, and equals compares just those three shorts.
 */
package unnamed;

final class RowData extends UndoAtom {

   /**
    * Masks 7 through 128 apply to flags; outlineMask (the low 12 bits) and the two extra flags at
    * 4096 and 8192 apply to levelFlags.
    */
   static final BitField levelMask = new BitField(7);
   static final BitField thickTopFlag = new BitField(16);
   static final BitField hiddenFlag = new BitField(32);
   static final BitField collapsedFlag = new BitField(64);
   static final BitField thickBottomFlag = new BitField(128);
   static final BitField outlineMask = new BitField(4095);
   static final BitField extraFlagOne = new BitField(4096);
   static final BitField extraFlagTwo = new BitField(8192);
   protected short rowIndex;
   protected short levelFlags;
   protected short formatIndex;
   protected short flags;
   protected short auxIndex;
   protected short styleIndex;

   RowData(short rowIndex) {
      this.formatIndex = -1;
      this.auxIndex = -1;
      this.rowIndex = rowIndex;
      this.levelFlags = 15;
      // 256 is bit 8, which none of the masks above covers.
      this.flags = 256;
   }

   RowData(short rowIndex, short fs, short requestedFlags, short defaultOutline) {
      this.formatIndex = -1;
      this.auxIndex = -1;
      this.rowIndex = rowIndex;
      this.styleIndex = fs;
      this.levelFlags = requestedFlags;
      this.flags = defaultOutline;
   }

   RowData(short rowIndex, short styleIndex, short hasPrev, short height,
         boolean isPhonetic, boolean isArray, boolean notBold,
         boolean noSpillRight, boolean hasDatatable, boolean hasAutofilter) {
      this.formatIndex = -1;
      this.auxIndex = -1;
      this.rowIndex = rowIndex;
      this.styleIndex = styleIndex;
      this.levelFlags = 0;
      // hasPrev goes into the low-12-bit outline field of levelFlags and height into the three low
      // bits of flags, which starts from 256; the four booleans after that each set one flags bit,
      // from 16 up to 128.
      this.levelFlags = RowData.outlineMask.setShortValue(this.levelFlags, hasPrev);
      this.levelFlags = RowData.extraFlagOne.setShortBoolean(this.levelFlags, hasDatatable);
      this.levelFlags = RowData.extraFlagTwo.setShortBoolean(this.levelFlags, hasAutofilter);
      this.flags = 256;
      this.flags = RowData.levelMask.setShortValue(this.flags, height);
      this.flags = (short) RowData.thickTopFlag.setBoolean(this.flags, isPhonetic);
      this.flags = (short) RowData.hiddenFlag.setBoolean(this.flags, isArray);
      this.flags = (short) RowData.collapsedFlag.setBoolean(this.flags, notBold);
      this.flags = (short) RowData.thickBottomFlag.setBoolean(this.flags, noSpillRight);
   }

   @Override
   public final UndoAtom snapshot() {
      // formatIndex and auxIndex are not copied, so the copy keeps the constructor's -1 for both.
      RowData copy = new RowData(this.rowIndex);
      copy.levelFlags = this.levelFlags;
      copy.styleIndex = this.styleIndex;
      copy.flags = this.flags;
      return copy;
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this)
         return true;
      else if (o == null)
         return false;

      RowData other = (RowData) o;
      // rowIndex, formatIndex and auxIndex are not compared, so rows at different indexes with the
      // same three shorts are equal.
      return this.levelFlags != other.levelFlags || this.styleIndex != other.styleIndex
            || this.flags != other.flags ? false : true;
   }
}
