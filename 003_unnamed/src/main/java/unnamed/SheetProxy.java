/*
 * Adapts one Sheet to SheetHost: most methods are single forwarding calls to the sheet or its
 * workbook, and the two label methods use the static CellAddress2 helpers. The SheetHost names do
 * not follow the Sheet calls behind them, so changes should follow the called method;
 * isColumnHidden reads the row-hidden state, isFlagSet the column-hidden state, and getScrollX the
 * sheet's top row.
 */
package unnamed;

final class SheetProxy implements SheetHost {
   /**
    * Assigned only by the constructor and never checked, so a null sheet makes every method but
    * getWrappedSheet and the two label helpers throw NullPointerException.
    */
   private Sheet sheet;

   public SheetProxy(Sheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final boolean isColumnHidden(int index) {
      return this.sheet.isRowHidden(index);
   }

   @Override
   public final int searchCell(int row, int column, Sheet.CellTypeInfo info) {
      return this.sheet.resolveCellType(row, column, info);
   }

   @Override
   public final void applyToRange(CellRange4 range, int row, int column) {
      this.sheet.setSelection(range, row, column);
   }

   @Override
   public final boolean isReadOnly() {
      return this.sheet.isSplitPaneActive();
   }

   @Override
   public final boolean isFrozen() {
      return this.sheet.hasActiveFreeze();
   }

   @Override
   public final boolean hasFilter() {
      return this.sheet.isFrozenPaneActive();
   }

   @Override
   public final int getLastColumn() {
      // Last column and last row both come from the bottom-right corner of a selection copy
      // fetched on each call.
      return this.sheet.getSelectionCopy().bottomRight.column;
   }

   @Override
   public final int getLastRow() {
      return this.sheet.getSelectionCopy().bottomRight.row;
   }

   @Override
   public final ColorPalette3 getViewModel() {
      return this.sheet.getWorkbook().getViewSettings();
   }

   @Override
   public final int getRowOffset() {
      return this.sheet.getFreezeX();
   }

   @Override
   public final int getColumnOffset() {
      return this.sheet.getFreezeY();
   }

   @Override
   public final int getViewWidth() {
      // View width and height are the selection state's column and row.
      return this.sheet.getSelectionState().getColumn();
   }

   @Override
   public final int getViewHeight() {
      return this.sheet.getSelectionState().getRow();
   }

   @Override
   public final CellRange4 getSelection() {
      return this.sheet.getSelectedRange();
   }

   @Override
   public final WorkbookStyles getDataSource() {
      return this.sheet.getWorkbook().getFormatStore();
   }

   @Override
   public final boolean isEditing() {
      return this.sheet.isDefaultHidden();
   }

   @Override
   public final int getFrozenRows() {
      return this.sheet.getFirstRowIndex();
   }

   @Override
   public final int getFrozenColumns() {
      return this.sheet.getLastRowIndex();
   }

   /**
    * Scale factor and split mode read page flags E and F, the pair setPosition writes together.
    */
   @Override
   public final short getScaleFactor() {
      return this.sheet.getPageFlagE();
   }

   @Override
   public final short getSplitMode() {
      return this.sheet.getPageFlagF();
   }

   @Override
   public final int getTopRow() {
      return this.sheet.getStandardWidth();
   }

   @Override
   public final int getScrollX() {
      return this.sheet.getTopRow();
   }

   @Override
   public final int getScrollY() {
      return this.sheet.getLeftColumn();
   }

   @Override
   public final Editor getChartManager() {
      return this.sheet.getHyperlinkMap();
   }

   @Override
   public final Sheet getWrappedSheet() {
      return this.sheet;
   }

   @Override
   public final void setPosition(short first, short second) {
      this.sheet.setPageFlagEF(first, second);
   }

   @Override
   public final Cell3 getCell(int row, int column) {
      return this.sheet.getCellFormat(row, column);
   }

   @Override
   public final CellRange4 getRangeAt(int row, int column) {
      return this.sheet.getMergeAt(row, column);
   }

   @Override
   public final Event2 getPictureAt(int row, int column) {
      // The cell's info id is resolved through the sheet's shared strings into an Event2.
      return this.sheet.getSharedStrings().tokenOf(this.sheet.getCellInfo(row, column).id);
   }

   @Override
   public final void notifyCellEvent(int row, int column) {
      // With no protection reader the event is dropped; otherwise the reader gets the sheet and
      // the cell position.
      SpreadsheetReader reader = this.sheet.getWorkbook().getProtection();
      if (reader != null) {
         reader.readSheet(this.sheet, row, column);
      }

   }

   @Override
   public final int getPixelWidth() {
      return this.sheet.getFreezeBottom();
   }

   @Override
   public final int getPixelHeight() {
      return this.sheet.getFreezeRight();
   }

   @Override
   public final int getScaledValue(int column) {
      // The column is narrowed to short, so values above 32767 wrap, e.g. 40000 becomes -25536.
      return this.sheet.getColumnWidth((short)column);
   }

   @Override
   public final String getFormatText(int index) {
      // Labels come from CellAddress2 alone, so they depend only on the index, not on the sheet.
      return CellAddress2.columnLetters(index);
   }

   @Override
   public final String getFormatLabel(int index) {
      return CellAddress2.rowNumber(index);
   }

   @Override
   public final boolean isFlagSet(int index) {
      return this.sheet.isColumnHidden(index);
   }

   @Override
   public final int getIndexOf(int index) {
      return this.sheet.getRowHeight(index);
   }
}
