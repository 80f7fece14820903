/*
 * Applies auto-fill in one direction on a sheet as a single change-tracker transaction: start,
 * autoFill, auto-fit of the selected range's column widths and row heights, then commit. Cell
 * reference, import and pivot failures each post their own message id and call begin() instead of
 * commit(). A circular reference still commits the fill and only then posts its message.
 */
package unnamed;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

public final class EditApplier {
    public static void applyEdit(Sheet currentSheet, AutoFiller.Direction dir) {
        Transactional ct = currentSheet.getWorkbook().getChangeTracker();

        try {
            ct.start();
            currentSheet.getEditor().getSubtotalOps().
                    autoFill(dir);
            AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(), currentSheet, currentSheet.getSelectedRange(), false);
            ct.commit();
        } catch (CellRefException e) {
            UiDispatcher.postThreeInts(2131100520, 0, 0);
            ct.begin();
        } catch (ImportException e) {
            UiDispatcher.postThreeInts(2131100601, 0, 0);
            ct.begin();
        } catch (PivotException e) {
            UiDispatcher.postThreeInts(2131100522, 0, 0);
            ct.begin();
        } catch (FormulaCalculator.CircularReferenceException e) {
            ct.commit();
            UiDispatcher.postThreeInts(2131100470, 0, 0);
        }
    }
}
