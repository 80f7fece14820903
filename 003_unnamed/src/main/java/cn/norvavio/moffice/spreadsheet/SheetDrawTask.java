package cn.norvavio.moffice.spreadsheet;

import unnamed.AutoFitHelper;
import unnamed.BestFitTask;
import unnamed.Sheet;

/**
 * Best-fit task over the sheet's selection, using the grid layout: bit 1 of the value it is built
 * with fits the rows, bit 2 the columns.
 */
final class SheetDrawTask extends BestFitTask {

    SheetDrawTask(CellActions cellActions, int newInt) {
        this.cellActions = cellActions;
        // The value is fixed when the task is built, not when it executes.
        column = newInt;
    }

    final CellActions cellActions;
    final int column;

    @Override
    protected final void execute(Sheet sheet) {
        AutoFitHelper.fitSelectionByFlags(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), sheet, sheet.getSelectedRange(), column);
    }
}
