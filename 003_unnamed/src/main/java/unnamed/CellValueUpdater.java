/*
 * Writes edited text into a sheet cell as one tracked change, with the work run through
 * UiDispatcher.runInBackground. commitCell first compares the new text with the cell's rendered
 * text. If they match, it only posts onFinish. Otherwise a background task sets the text, refits
 * the column width and row height, and updates the per-column and per-row marker cells. It then
 * ends the change through the tracker. The last constructed updater is kept in a static field,
 * which onDestroy clears along with the workbook.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.DialogLauncher;
import cn.norvavio.moffice.spreadsheet.view.SheetLayout;

public final class CellValueUpdater implements DialogLauncher {
  private Workbook2 workbook;
  /**
   * Set by the constructor to the newest updater and nulled by onDestroy, so getInstance returns
   * null after destruction.
   */
  private static CellValueUpdater instance;

  public CellValueUpdater(Workbook2 workbook) {
    this.workbook = workbook;
    instance = this;
  }

  public static CellValueUpdater getInstance() {
    return instance;
  }

  @Override
  public final void commitCell(final int row, final int col, final int sheetIndex, final String text,
      final Runnable onFinish) {
    // 如果说不相等的话
    if (!workbook.getSheet(sheetIndex).getCellRenderedText(row, col).equals(text)) {
      // The tracker is read before the task is posted, so the background code works against the
      // tracker that was current at commit time.
      final Transactional tracker = workbook.getChangeTracker();
      UiDispatcher.runInBackground(new Runnable() {
        @Override
        public final void run() {
          Sheet sheet = workbook.getSheet(sheetIndex);
          // Batching starts before the tracked change and ends in finally, so endBatch runs on
          // every path out of the try, including the catch branches.
          sheet.getEventBus().beginBatch();
          try {
            tracker.start();
            sheet.setCellText(row, col, text);
            SheetLayout viewState = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState;
            CellRange4 selCopy = sheet.getSelectionCopy();
            AutoFitHelper.fitColumnWidthRange(viewState, sheet, col, row, row, selCopy.bottomRight.row, false);
            AutoFitHelper.fitRowHeightInRange(viewState, sheet, row, col, col, selCopy.bottomRight.column, true);
            // The column's stored marker row is replaced only when the edited cell's text measures
            // wider than the marker's. For example, with marker row 5, an edit at row 8 measuring
            // 120 against 80 makes 8 the marker. If the edited row already is the marker, the
            // marker resets to -1.
            int rowIndex = sheet.getColumnFormatIndex((short) col);
            if (rowIndex >= 0 && row != rowIndex) {
              if (CellTextMeasurer.getCellTextWidth(viewState, row, col, true) > CellTextMeasurer.getCellTextWidth(viewState, rowIndex, col, true)) {
                sheet.setColumnFormatIndex((short)col, row);
              } 
            }else if (rowIndex >= 0) {
              sheet.setColumnFormatIndex((short)col, -1);
            }
            // Mirrors the column logic for the row, comparing text heights and storing a column
            // index instead.
            int colIndex = sheet.getRowFlags(row);
            if (colIndex >= 0 && col != colIndex) {
              if (CellTextMeasurer.getCellTextHeight(viewState, row, col, true) > CellTextMeasurer.getCellTextHeight(viewState, row, colIndex, true)) {
                sheet.setRowOptions(row, (short)col);
              }
            }else if (colIndex >= 0) {
              sheet.setRowOptions(row, (short)-1);
            }
            tracker.commit();
          } catch (FormulaCalculator.CircularReferenceException ce) {
            UiDispatcher.postPair(2131100435, 1);
            tracker.commit();
          } catch (Exception e) {
            // Any other exception ends the transaction with begin() rather than commit().
            tracker.begin();
          } finally {
            sheet.getEventBus().endBatch();
          }
        }
      }, onFinish);
    } else {
      // Even when the text is unchanged, onFinish is still handed to the dispatcher, so the
      // caller's continuation is not dropped.
      UiDispatcher.post(onFinish);
    }
  }

  public final void onDestroy() {
    this.workbook = null;
    instance = null;
  }
}
