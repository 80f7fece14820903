/*
 * Declares the sheet-facing queries and updates a caller needs: hidden and size values by index,
 * selection, freeze and split values, scroll and scale figures, cell, merge and picture lookups,
 * header labels and a cell-event hook. SheetProxy implements it over one Sheet.
 */
package unnamed;

public interface SheetHost {
   boolean isColumnHidden(int index);

   int searchCell(int row, int column, Sheet.CellTypeInfo info);

   void applyToRange(CellRange4 range, int row, int column);

   boolean isReadOnly();

   boolean isFrozen();

   boolean hasFilter();

   int getLastColumn();

   int getLastRow();

   ColorPalette3 getViewModel();

   int getRowOffset();

   int getColumnOffset();

   int getViewWidth();

   int getViewHeight();

   CellRange4 getSelection();

   WorkbookStyles getDataSource();

   boolean isEditing();

   int getFrozenRows();

   int getFrozenColumns();

   short getScaleFactor();

   short getSplitMode();

   int getTopRow();

   int getScrollX();

   int getScrollY();

   Editor getChartManager();

   Sheet getWrappedSheet();

   /**
    * In SheetProxy the two values are written together as the sheet's page flags E and F, the same
    * pair getScaleFactor and getSplitMode read back.
    */
   void setPosition(short first, short second);

   Cell3 getCell(int row, int column);

   CellRange4 getRangeAt(int row, int column);

   Event2 getPictureAt(int row, int column);

   void notifyCellEvent(int row, int column);

   int getPixelWidth();

   int getPixelHeight();

   int getScaledValue(int column);

   String getFormatText(int index);

   String getFormatLabel(int index);

   boolean isFlagSet(int index);

   int getIndexOf(int index);
}
