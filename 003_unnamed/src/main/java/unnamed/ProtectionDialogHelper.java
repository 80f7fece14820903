/*
 * Applies sheet-protection options chosen in the protect-sheet dialog, and answers whether editing
 * or row and column deletion is allowed, from a sheet's protection settings and its per-cell
 * locked flags. onPanelShown loads the active sheet's settings into the dialog's thirteen option
 * boxes, and onPasswordVerified writes them back in the same order, so each box maps to the same
 * setting both ways. The static helpers read the sheet wrapped by the grid view's view state.
 * updateEditPermission caches its answer in canEditFlag and returns that cached value unchanged in
 * toolbar mode 3 when the selection is not exactly one merged area.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;

/**
 * 保护工作表对话框的回调
 */
public final class ProtectionDialogHelper implements ProtectSheetDialog.ProtectDialogListener {
	private Workbook2 mBook;
	/**
	 * Null until onPanelShown or onPasswordVerified loads it from the active sheet.
	 */
	private SheetProtection protection;
	ProtectSheetDialog dialogView = null;

	public ProtectionDialogHelper(Workbook2 book, ProtectSheetDialog dialogView) {
		this.mBook = book;
		protection = null;
		this.dialogView = dialogView;
	}

	/**
	 * A null sheet or range counts as locked. Otherwise every cell is scanned row by row, stopping
	 * at the first locked one; a 2×3 range checks at most 6 cells.
	 */
	private static boolean isRangeLocked(Sheet s, CellRange4 p) {
		if (null == s || null == p) {
			return true;
		}
		for (int row = p.topLeft.row; row <= p.bottomRight.row; row++) {
			for (int col = p.topLeft.column; col <= p.bottomRight.column; col++) {
				if (s.getCellFormat(row, col).isLocked()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The last result of updateEditPermission, starting at true.
	 */
	public static boolean canEditFlag = true;

	/**
	 * On a locked sheet, a whole row is recognised only when width() is exactly 256, and a whole
	 * column only when height() is exactly 65536. Any other size is refused even if it has no
	 * locked cell. With no sheet, no protection or an unlocked sheet, the answer is true.
	 */
	public static boolean canEditRange(boolean isRow, CellRange4 rangeP) {
		boolean isEdit = true;
		Sheet sheet = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.sheetModel.getWrappedSheet();
		if (null != sheet){
			SheetProtection ps = sheet.getSheetProtection();

            // 只有选中整行(整列)且其中不含锁定单元格时才允许
            if (null != ps && ps.locked) {
                if (isRow) {
                    if (!ps.hasDeleteRows()){
                        isEdit = false;
                    }
                    else if (rangeP.width() == 256){
                        if (isRangeLocked(sheet, rangeP))
                            isEdit = false;
                    }
                    else {
                        isEdit = false;
                    }
                } else {
                    if (!ps.hasDeleteColumns()){
                        isEdit = false;
                    }
                    else if (rangeP.height() == 65536){
                        if (isRangeLocked(sheet, rangeP))
                            isEdit = false;
                    }
                    else {
                        isEdit = false;
                    }
                }
            }
		}

		return isEdit;
	}

    /**
     * @return 是否切换到了未锁定的单元格
     */
    public static boolean moveToNextUnlockedCell(){
        Sheet sheet = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.sheetModel.getWrappedSheet();
        if (null == sheet) return false;
        SheetProtection ps = sheet.getSheetProtection();
        // This acts only on a locked sheet whose protection has edit objects without sort, and
        // only when the active cell is itself locked.
        if ( !ps.locked || !ps.hasEditObjects() || ps.hasSort()) return false;

        SelectionHandle2 selection = sheet.getSelectionState();
        int row = selection.getRow();
        int col = selection.getColumn();
        if ( !sheet.getCellFormat(row, col).isLocked()) return false;

        // The search bounds come from the current selection.
        final CellRange3 range = RangeSelectionUtil.toSelection(sheet.getSelectionCopy());
        final int rowStart = range.getFirstRow();
        final int rowEnd = range.getLastRow();
        final int colStart = range.getFirstColumn();
        final int colEnd = range.getLastColumn();

        // 先向后查找
        for (int iRow = row; iRow < rowEnd; ++iRow) {
            // The forward pass starts just after the active cell on its own row and starts each
            // later row at colStart.
            for (int iCol = iRow == row ? col + 1 : colStart; iCol < colEnd; ++iCol) {
                if (!sheet.getCellFormat(iRow, iCol).isLocked()) {
                    sheet.setSelection(new CellRange4(iRow, iCol, iRow, iCol), iRow, iCol);
                    return true;
                }
            }
        }

        // 再从选区开头查找到当前单元格之前
        for (int iRow = rowStart; iRow <= row; ++iRow) {
            // The wrap-around pass scans from the selection start up to the column before the
            // active cell on that cell's row. The first unlocked cell found becomes a one-cell
            // selection.
            for (int iCol = colStart, colFinishEnd = (iRow == row) ? col - 1 : colEnd - 1; iCol <= colFinishEnd; ++iCol) {
                if (!sheet.getCellFormat(iRow, iCol).isLocked()) {
                    sheet.setSelection(new CellRange4(iRow, iCol, iRow, iCol), iRow, iCol);
                    return true;
                }
            }
        }
        // Reached when neither pass found an unlocked cell; the selection is left as it was.
        return false;
    }

	/**
	 * 
	 * 判断当前单元格是否允许编辑,并记录结果
	 * 
	 * @return boolean, true=允许编辑
	 */
	public static boolean updateEditPermission() {
		Sheet sheet = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.sheetModel.getWrappedSheet();
		if (null == sheet)
			return true;
		// In toolbar mode 3, a selection that is not exactly one merged area reuses the cached
		// flag without rechecking protection.
		if ( SpreadsheetToolbarManager.getInstance().getMode() == 3){
			CellRange4 range = sheet.getSelectedRange();
			if(!sheet.isExactMergedArea(range.topLeft.row, range.bottomRight.row, range.topLeft.column, range.bottomRight.column)){
				return canEditFlag;
			}
		}
		SheetProtection ps = sheet.getSheetProtection();
        // Editing is allowed on unlocked sheets and on sheets with sort permission. Without edit
        // objects nothing may be edited. Otherwise the active cell's locked flag decides.
        if ( !ps.locked || ps.hasSort()) {
            canEditFlag = true;
            return true;
        }
        if( !ps.hasEditObjects() ) {
            canEditFlag = false;
            return false;
        }

        SelectionHandle2 selection = sheet.getSelectionState();
        int row = selection.getRow();
        int col = selection.getColumn();
        canEditFlag = !sheet.getCellFormat(row, col).isLocked();
        return canEditFlag;
	}

	/**
	 * 判断激活的单元格范围是否允许删除行或列
	 * 
	 * @return boolean, true=允许编辑
	 */
	public static boolean canEdit(boolean isRow) {
        // With no sheet the result is true; otherwise canEditRange judges the selected range.
        boolean canEdit = true;
		Sheet sheet = SpreadsheetToolbarManager.gridSurfaceView.engine.viewState.sheetModel.getWrappedSheet();
		if (null != sheet) {
			return canEditRange(isRow, sheet.getSelectedRange());
		}

		return canEdit;
	}

	/**
	 * 保护工作表: 将对话框中的选项写入当前工作表
	 */
	@Override
	public final void onPasswordVerified() {
		// Nothing is written unless the protect box is checked. Boxes 1 to 13 map in order to
		// sort, edit objects, format cells, columns and rows, insert columns, rows and hyperlinks,
		// delete columns and rows, auto filter, pivot tables and select locked, matching
		// onPanelShown.
		if (dialogView.protectCheckBox.isChecked()) {

			// 设置是否锁定
			protection = mBook.getSheet(mBook.getActiveIndex()).getSheetProtection();
			protection.locked = true;

			protection.setSort(dialogView.optionCheckBox1.isChecked());
			protection.setEditObjects(dialogView.optionCheckBox2.isChecked());
			protection.setFormatCells(dialogView.optionCheckBox3.isChecked());
			protection
					.setFormatColumns(dialogView.optionCheckBox4.isChecked());
			protection.setFormatRows(dialogView.optionCheckBox5.isChecked());
			protection.setInsertColumns(dialogView.optionCheckBox6.isChecked());
			protection.setInsertRows(dialogView.optionCheckBox7.isChecked());
			protection.setInsertHyperlinks(dialogView.optionCheckBox8.isChecked());
			protection.setDeleteColumns(dialogView.optionCheckBox9.isChecked());
			protection.setDeleteRows(dialogView.optionCheckBox10.isChecked());
			protection.setAutoFilter(dialogView.optionCheckBox11.isChecked());
			protection.setPivotTables(dialogView.optionCheckBox12.isChecked());
			protection.setSelectLocked(dialogView.optionCheckBox13.isChecked());
			final String password = dialogView.passwordInput.getPassword();
			// An empty password stores a hash of 0 instead of calling setPassword.
			if (password.length() > 0) {
				protection.setPassword(password);
			} else {
                protection.passwordHash = 0;
			}

			((TextView) SpreadsheetToolbarManager.editGroupC
					.findViewById(R.id.ss_checkbox_protect)).setText(R.string.et_cancel_protect_sheet);
			// After protecting, the toolbar checkbox shows the cancel-protection text, the
			// workbook is marked dirty and the change tracker is reset.
			mBook.setDirty(true);
			mBook.getChangeTracker().reset();
		}
	}

	@Override
	public final void onPanelShown() {
		// The dialog always opens with the protect box unchecked and protection disabled, while
		// the option boxes show the sheet's current settings. The password fields are cleared
		// first.
		protection = mBook.getSheet(mBook.getActiveIndex()).getSheetProtection();

		ProtectSheetDialog panel = dialogView;
		panel.passwordInput.resetInputs();
		{
			panel.protectCheckBox.setChecked(false); // item0

			panel.optionCheckBox1.setChecked( protection.hasSort() ); // item1
			panel.optionCheckBox2.setChecked( protection.hasEditObjects() ); // item2
			panel.optionCheckBox3.setChecked( protection.hasFormatCells() ); // item3
			panel.optionCheckBox4.setChecked( protection.hasFormatColumns() ); // item4
			panel.optionCheckBox5.setChecked( protection.hasFormatRows() ); // item5
			panel.optionCheckBox6.setChecked( protection.hasInsertColumns() ); // item6
			panel.optionCheckBox7.setChecked( protection.hasInsertRows() ); // item7
			panel.optionCheckBox8.setChecked( protection.hasInsertHyperlinks() ); // item8
			panel.optionCheckBox9.setChecked( protection.hasDeleteColumns() ); // item9
			panel.optionCheckBox10.setChecked( protection.hasDeleteRows() ); // item10
			panel.optionCheckBox11.setChecked( protection.hasAutoFilter() ); // item11
			panel.optionCheckBox12.setChecked( protection.hasPivotTables() ); // item12
			panel.optionCheckBox13.setChecked( protection.hasSelectLocked() ); // item13
		}
		panel.setProtectEnabled(false);
		// Returns the option list to its top each time the panel is shown.
		panel.scrollView.fullScroll(View.FOCUS_UP);
	}
}
