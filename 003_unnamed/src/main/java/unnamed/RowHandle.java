/*
 * Wraps a RowData atom in an UndoAction and exposes it as a row. Getters read the atom directly,
 * and every setter except setRowIndex calls record() on the base class before writing. Outline
 * level and the hidden, collapsed and thick-bottom state are bits inside the atom's levelFlags and
 * flags shorts, reached through RowData's masks. createRow and copy call resetLevel on the new
 * atom, and equality is handed to RowData.equals.
 */
package unnamed;

public final class RowHandle extends UndoAction<RowData> {
   public RowHandle(short rowIndex) {
      super(new RowData(rowIndex));
   }

   public RowHandle(short rowIndex, short fs, short requestedFlags,
         short defaultOutline) {
      super(new RowData(rowIndex, fs, requestedFlags, defaultOutline));
   }

   public RowHandle(short rowIndex, short styleIndex, short hasPrev,
         short height, boolean isPhonetic, boolean isArray, boolean notBold,
         boolean noSpillRight, boolean hasDatatable, boolean hasAutofilter) {
      super(new RowData(rowIndex, styleIndex, hasPrev, height, isPhonetic,
            isArray, notBold, noSpillRight, hasDatatable, hasAutofilter));
   }

   public static RowHandle createRow(short rowIndex, short styleIndex,
         short hasPrev, short height, boolean isPhonetic, boolean isArray,
         boolean notBold, boolean noSpillRight, boolean hasDatatable,
         boolean hasAutofilter) {
      RowHandle row = new RowHandle(rowIndex, styleIndex, hasPrev, height,
            isPhonetic, isArray, notBold, noSpillRight, hasDatatable,
            hasAutofilter);
      row.getAtom().resetLevel();
      return row;
   }

   public final void setOutlineLevel(short level) {
      this.record();
      // Writes the outlineMask (4095) field of levelFlags, the same field getOutlineLevel reads
      // and the ten-argument constructor fills from hasPrev.
      this.getAtom().levelFlags = RowData.outlineMask.setShortValue(
            this.getAtom().levelFlags, level);
   }

   public final void setFormatIndex(short formatIndex) {
      this.record();
      this.getAtom().formatIndex = formatIndex;
   }

   public final void setStyleIndex(short styleIndex) {
      this.record();
      this.getAtom().styleIndex = styleIndex;
   }

   public final void setFlags(short flags) {
      this.record();
      // Replaces the whole flags short, including the hidden, collapsed and thick-bottom bits that
      // the boolean setters change one at a time.
      this.getAtom().flags = flags;
   }

   public final short getOutlineLevel() {
      return RowData.outlineMask.getShortValue(this.getAtom().levelFlags);
   }

   public final short getFlags() {
      return this.getAtom().flags;
   }

   public final int getFormatIndex() {
      return this.getAtom().formatIndex;
   }

   public final short getLevelFlags() {
      return this.getAtom().levelFlags;
   }

   public final short getStyleIndex() {
      return this.getAtom().styleIndex;
   }

   public final boolean isCollapsed() {
      return RowData.collapsedFlag.isSet(this.getAtom().flags);
   }

   public final boolean isThickBottom() {
      return RowData.thickBottomFlag.isSet(this.getAtom().flags);
   }

   public final RowHandle copy() {
      RowData thisAtom = this.getAtom();
      // The arguments reach the four-argument RowData constructor as styleIndex, levelFlags and
      // flags unchanged; formatIndex and auxIndex are not constructor parameters, so they are
      // copied by hand.
      RowHandle clone = new RowHandle(thisAtom.rowIndex, thisAtom.styleIndex,
            thisAtom.levelFlags, thisAtom.flags);
      clone.getAtom().formatIndex = thisAtom.formatIndex;
      clone.getAtom().auxIndex = thisAtom.auxIndex;
      clone.getAtom().resetLevel();
      return clone;
   }

   public final void setHidden(boolean hidden) {
      this.record();
      this.getAtom().flags = (short) RowData.hiddenFlag.setBoolean(
            this.getAtom().flags, hidden);
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this)
         return true;
      else if (o == null)
         return false;

      RowHandle other = (RowHandle) o;
      // Equality rests on the atoms' levelFlags, styleIndex and flags and ignores the row index.
      return this.getAtom().equals(other.getAtom());
   }

   public final int getRowIndex() {
      // The short is read as unsigned: a stored -1 returns 65535, so indexes from 0 to 65535 fit
      // the 16-bit field.
      return this.getAtom().rowIndex & 0xffff;
   }

   public final boolean isHidden() {
      return RowData.hiddenFlag.isSet(this.getAtom().flags);
   }

   public final void setCollapsed(boolean collapsed) {
      this.record();
      this.getAtom().flags = (short) RowData.collapsedFlag.setBoolean(
            this.getAtom().flags, collapsed);
   }

   public final void setThickBottom(boolean thickBottom) {
      this.record();
      this.getAtom().flags = (short) RowData.thickBottomFlag.setBoolean(
            this.getAtom().flags, thickBottom);
   }

   /**
    * Truncates to 16 bits and does not call record.
    */
   public final void setRowIndex(int rowIndex) {
      this.getAtom().rowIndex = (short) rowIndex;
   }
}
