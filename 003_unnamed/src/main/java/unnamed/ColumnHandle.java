/*
 * Wraps a ColumnData atom in an UndoAction and exposes it as a column. Getters read the atom
 * directly, while each setter except setIndex calls record() on the base class before writing.
 * Hidden state, outline level and the collapsed and expanded bits all live in the atom's single
 * flags short and are reached through ColumnData's masks. createColumn and copy build a new atom
 * and call resetLevel on it before handing the handle out.
 */
package unnamed;

public final class ColumnHandle extends UndoAction<ColumnData> {
   public ColumnHandle(short columnIndex) {
      super(new ColumnData(columnIndex));
   }

   public ColumnHandle(short columnIndex, int defaultWidth, short defaultExtra,
         short requestedExtra) {
      super(new ColumnData(columnIndex, defaultWidth, defaultExtra,
            requestedExtra));
   }

   public static ColumnHandle createColumn(short columnIndex) {
      ColumnHandle column = new ColumnHandle(columnIndex);
      column.getAtom().resetLevel();
      return column;
   }

   public final void setStyleIndex(short extra) {
      this.record();
      this.getAtom().styleIndex = extra;
   }

   public final int getIndent() {
      return this.getAtom().indent;
   }

   public final short getIndex() {
      return this.getAtom().index;
   }

   public final short getStyleIndex() {
      return this.getAtom().styleIndex;
   }

   public final int getOutlineLevel() {
      return ColumnData.levelMask.getValue(this.getAtom().flags);
   }

   public final boolean isShownInOutline() {
      // True unless the collapsed bit is set and the expanded bit is clear: the default flags 6
      // give true, while flags 2 give false.
      return !ColumnData.collapsedFlag.isSet(this.getAtom().flags)
            || ColumnData.expandedFlag.isSet(this.getAtom().flags);
   }

   public final short getFlags() {
      return this.getAtom().flags;
   }

   public final ColumnHandle copy() {
      // Width, style index and flags pass through the four-argument constructor; indent and
      // extraIndex are not constructor parameters, so they are copied by hand afterwards.
      ColumnData thisAtom = this.getAtom();
      ColumnHandle clone = new ColumnHandle(thisAtom.index, thisAtom.width,
            thisAtom.styleIndex, thisAtom.flags);
      clone.getAtom().indent = thisAtom.indent;
      clone.getAtom().extraIndex = thisAtom.extraIndex;
      clone.getAtom().resetLevel();
      return clone;
   }

   public final void setOutlineState(boolean collapsed) {
      // The collapsed bit is always set and the expanded bit takes the argument, so afterwards
      // isShownInOutline returns exactly the argument; setBestFit writes the same expanded bit, so
      // whichever of the two runs later decides it.
      this.record();
      this.getAtom().flags = (short) ColumnData.collapsedFlag.setBoolean(
            this.getAtom().flags, true);
      this.getAtom().flags = (short) ColumnData.expandedFlag.setBoolean(
            this.getAtom().flags, collapsed);
   }

   /**
    * Sets the bit the expanded flag reads (4, best fit): a width the user set is not a best fit.
    */
   public final void setBestFit(boolean bestFit) {
      this.record();
      this.getAtom().flags = (short) ColumnData.expandedFlag.setBoolean(
            this.getAtom().flags, bestFit);
   }

   public final void setHidden(boolean hidden) {
      this.record();
      this.getAtom().flags = (short) ColumnData.hiddenMask.setBoolean(
            this.getAtom().flags, hidden);
   }

   public final int getWidth() {
      return this.getAtom().width;
   }

   public final boolean isHidden() {
      return ColumnData.hiddenMask.isSet(this.getAtom().flags);
   }

   /**
    * Restores the three constructor defaults; index, indent and extraIndex keep their current
    * values.
    */
   public final void reset() {
      this.record();
      this.getAtom().styleIndex = 15;
      this.getAtom().width = 2275;
      this.getAtom().flags = 6;
   }

   public final void setWidth(int width) {
      this.record();
      this.getAtom().width = width;
   }

   public final void setIndent(int indent) {
      this.record();
      this.getAtom().indent = indent;
   }

   /**
    * Unlike the other setters, this does not call record, and the int is truncated to a
    * short.
    */
   public final void setIndex(int index) {
      this.getAtom().index = (short) index;
   }
}
