/*
 * Keeps the current sheet's selection and the print area held in printSettings in step with each
 * other. applyPrintRanges reads the ranges the sheet holds through collectMergeRanges and selects
 * their combined area. When there are none, it instead records the user's current selection so
 * restore can put it back. save turns the current selection into the single entry of
 * printSettings.selectedRanges and writes that list to the sheet inside a change-tracker
 * transaction. restore either reinstates the recorded selection or copies the backup ranges back
 * and reapplies them.
 */
package cn.norvavio.moffice.spreadsheet.ui.print;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

import java.util.ArrayList;

import unnamed.CellRange4;
import unnamed.EventBridge;
import unnamed.PageSetup;
import unnamed.ScreenUtil;
import unnamed.Sheet;
import unnamed.Transactional;
import unnamed.Workbook2;

public final class PrintAreaPage extends PrintPanel {
    private View rootView;
    /**
     * Scratch list, cleared and refilled from the sheet on every applyPrintRanges call.
     */
    private ArrayList<CellRange4> printRanges;
    /**
     * -1 in selectionRow and selectionCol means no selection was recorded; restore tests
     * selectionCol against -1 to choose its branch.
     */
    private int selectionRow = -1;
    private int selectionCol = -1;
    private CellRange4 selectedRange = new CellRange4();

    /**
     * 应用打印范围设定
     */
    private void applyPrintRanges() {
        this.printRanges.clear();
        Sheet sheet = getCurrentSheet();
        sheet.collectMergeRanges(this.printRanges);

        // Starts from a copy of the first range and widens it with unionWith for each later one,
        // so a single selection covers them all, with the active cell at its top-left; the
        // recorded selection is then dropped by resetting both fields to -1.
        if (this.printRanges.size() > 0) {
            CellRange4 tempRange = new CellRange4();
            tempRange.copyFrom(this.printRanges.get(0));
            for (int i = 1; i < this.printRanges.size(); ++i) {
                tempRange.unionWith(this.printRanges.get(i));
            }
            sheet.setSelection(tempRange, tempRange.topLeft.row, tempRange.topLeft.column);
            this.selectionCol = -1;
            this.selectionRow = -1;
        } else {
            // With no stored ranges, the selection is copied into selectedRange rather than kept
            // by reference, and the active cell is remembered for restore.
            this.selectedRange.copyFrom(sheet.getSelectedRange());
            this.selectionRow = sheet.getSelectionState().getRow();
            this.selectionCol = sheet.getSelectionState().getColumn();
        }

        // The grid is redrawn and the event bridge refreshed after the selection may have changed.
        SpreadsheetToolbarManager.gridSurfaceView.onRefresh();
        EventBridge.getInstance().refresh();
    }

    public PrintAreaPage(View view) {
        super(view);
        this.rootView = view;
        this.printRanges = new ArrayList<>();
    }

    @Override
    protected void initView(View view) {}

    @Override
    public void bindData(Workbook2 workbook, PageSetup setup, PageSetup setupBackup, PageSetup.PageTarget target,
                         PageSetup.PageTarget targetBackup) {
        super.bindData(workbook, setup, setupBackup, target, targetBackup);
    }

    @Override
    public void restore() {
        // A recorded selection means applyPrintRanges found no stored ranges, so only the
        // selection is put back, and super.restore() is not called on this path.
        if (this.selectionCol != -1) {
            Sheet sheet = getCurrentSheet();
            sheet.setSelection(this.selectedRange, this.selectionRow, this.selectionCol);
        } else {
            CellRange4 range;
            // Brings the settings list in line with the backup in place: existing objects are
            // reused for shared indices, copies are added for extra backup entries, and surplus
            // entries are removed from the end. Example: with 1 backup range and 3 current ones,
            // slot 0 is overwritten, then indices 2 and 1 are removed, leaving 1.
            int i = this.printSettings.selectedRanges.size();
            int j;
            for (j = 0; j < this.printSettingsBackup.selectedRanges.size(); ++j) {
                range = this.printSettingsBackup.selectedRanges.get(j);
                if (j < i) {
                    CellRange4 targetRange = this.printSettings.selectedRanges.get(j);
                    targetRange.copyFrom(range);
                } else {
                    range = new CellRange4(range);
                    this.printSettings.selectedRanges.add(range);
                }
            }

            while (j < i && i > 0) {
                this.printSettings.selectedRanges.remove(--i);
            }

            applyPrintRanges();
            super.restore();
        }
    }

    @Override
    public void save() {
        CellRange4 newRange = getCurrentSheet().getSelectedRange();
        // If the first stored range already equals the selection, the method returns before
        // touching the sheet and without calling super.save().
        if (this.printSettings.selectedRanges.size() > 0 && newRange.equals(this.printSettings.selectedRanges.get(0)))
            return;
        CellRange4 range;
        // Reuses the first range object and drops any others, so exactly one entry remains.
        if (this.printSettings.selectedRanges.size() > 0) {
            range = this.printSettings.selectedRanges.get(0);
            this.printSettings.selectedRanges.clear();
        } else {
            range = new CellRange4();
        }

        range.copyFrom(newRange);
        this.printSettings.selectedRanges.add(range);
        PageSetup settings = this.printSettings;

        // 设置打印范围
        Sheet sheet = getCurrentSheet();
        Transactional tx = sheet.getWorkbook().getChangeTracker();
        // setMergeRanges runs between start and commit on the workbook's change tracker; commit is
        // reached only if the call does not throw.
        tx.start();
        try {
            sheet.setMergeRanges(settings.selectedRanges);
            tx.commit();
        } catch (Throwable throwable) {
			tx.begin();
        }
        super.save();
    }

    @Override
    public void clearDirty() {
        ScreenUtil.prepareView(this.rootView);
        applyPrintRanges();
        super.clearDirty();
    }
}
