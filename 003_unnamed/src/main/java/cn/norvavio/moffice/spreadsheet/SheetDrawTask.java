package cn.norvavio.moffice.spreadsheet;

import unnamed.AutoFitHelper;
import unnamed.BestFitTask;
import unnamed.Sheet;

/**
 * Best-fit task that fits one column's width, using the grid layout and the sheet's active cell.
 */
final class SheetDrawTask extends BestFitTask {

    SheetDrawTask(CellActions cellActions, int newInt) {
        this.cellActions = cellActions;
        // The column is fixed when the task is built, not when it executes.
        column = newInt;
    }

    final CellActions cellActions;
    final int column;

    @Override
    protected final void execute(Sheet sheet) {
        AutoFitHelper.fitColumnWidth(SpreadsheetToolbarManager.gridView.getGridLayout(), sheet, sheet.getSelectedRange(), column);
    }
}
