/*
 * Collects paste-special choices from PasteSpecialView into a PasteOptions and applies them in
 * back. The setters only record options; back runs the paste through the workbook's recalc queue
 * inside a change-tracker step and an event batch on the active sheet, then auto-fits the selected
 * range. onApplied drops the workbook and the options, so back must not be called after it.
 */
package unnamed;

import cn.norvavio.moffice.R;

import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;
import cn.norvavio.moffice.spreadsheet.view.PasteSpecialView;

public final class PasteSpecialPresenter implements PasteSpecialView.PasteSpecialListener {
	private Workbook2 mBook;
	private PasteOptions pasteOptions;

	public PasteSpecialPresenter(Workbook2 book) {
		this.mBook = book;
		this.pasteOptions = new PasteOptions();
	}

	@Override
	public final void onApplied() {
		this.mBook = null;
		this.pasteOptions = null;
	}

	@Override
	public final void back() {
		// The change step is started before anything changes; on success it is committed, while
		// each failure below shows a message and calls begin instead.
		this.mBook.getChangeTracker().start();
		Sheet sheet = this.mBook.getActiveSheet();
		// Events are batched until the finally block, which ends the batch whether the paste
		// succeeds or throws.
		sheet.getEventBus().beginBatch();
		try {
			this.mBook.getRecalcQueue().applyTo(this.pasteOptions);
			AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(),
					sheet, sheet.getSelectedRange(), false);
			this.mBook.getChangeTracker().commit();
		} catch (CellRefException cellRefException) {
			UiDispatcher.postThreeInts(R.string.et_shared_formula_overflow, 0, 0);
			this.mBook.getChangeTracker().begin();
		} catch (PivotException pivotException) {
			UiDispatcher.postThreeInts(R.string.et_pivottable_cannot_do_this_error, 0, 0);
			this.mBook.getChangeTracker().begin();
		} catch (ChartException chartException) {
			UiDispatcher.postThreeInts(R.string.et_chart_cannot_do_this_error, 0, 0);
			this.mBook.getChangeTracker().begin();
		} catch (FormulaCalculator.CircularReferenceException circularException) {
			UiDispatcher.postThreeInts(R.string.et_circle_reference_view, 1, 0);
			AutoFitHelper.fitRangeWidthsAndHeights(SpreadsheetToolbarManager.gridSurfaceView.getSheetModel(),
					sheet, sheet.getSelectedRange(), false);
			this.mBook.getChangeTracker().commit();
		} catch (ImportException importException) {
			UiDispatcher.postThreeInts(R.string.ss_db_import_exception_tips, 0, 0);
			this.mBook.getChangeTracker().begin();
		} finally {
			sheet.getEventBus().endBatch();
		}

		// While the clipboard holds a copied range, the toolbar mode stays as it is;
		// otherwise it returns to mode 0.
		if ((this.mBook.getRecalcQueue().isCopy()) && (this.mBook.getRecalcQueue().getRange() != null))
			return;
		SpreadsheetToolbarManager.getInstance().switchMode(0);
	}

	@Override
	public final void setNothingSelected(boolean value) {
		// This flag is stored as fillMode.
		this.pasteOptions.fillMode = value;
	}

	@Override
	public final void setSkipBlanks(boolean value) {
		this.pasteOptions.skipBlanks = value;
	}

	@Override
	public final void setTranspose(boolean value) {
		this.pasteOptions.transposed = value;
	}

	@Override
	public final void setPasteOption(int option) {
		// Codes 0 to 7 map to paste types, with 2 meaning formulas and 3 column widths; any other
		// code leaves the current type.
		switch (option) {
		case 0:
			this.pasteOptions.pasteType = PasteOptions.PasteType.ALL;
			break;
		case 1:
			this.pasteOptions.pasteType = PasteOptions.PasteType.WITHOUT_BORDER;
			break;
		case 3:
			this.pasteOptions.pasteType = PasteOptions.PasteType.COLUMN_WIDTH;
			break;
		case 2:
			this.pasteOptions.pasteType = PasteOptions.PasteType.FORMULA;
			break;
		case 4:
			this.pasteOptions.pasteType = PasteOptions.PasteType.VALUE;
			break;
		case 5:
			this.pasteOptions.pasteType = PasteOptions.PasteType.FORMULA_NUMFMT;
			break;
		case 6:
			this.pasteOptions.pasteType = PasteOptions.PasteType.FORMAT;
			break;
		case 7:
			this.pasteOptions.pasteType = PasteOptions.PasteType.VALUE_NUMFMT;
		}
	}

	@Override
	public final void setOperation(int option) {
		// Codes 0 to 4 pick none, multiply, add, divide and subtract; any other code leaves the
		// operation unchanged.
		switch (option) {
		case 0:
			this.pasteOptions.operation = PasteOptions.Operation.NONE;
			break;
		case 1:
			this.pasteOptions.operation = PasteOptions.Operation.MUL;
			break;
		case 2:
			this.pasteOptions.operation = PasteOptions.Operation.ADD;
			break;
		case 3:
			this.pasteOptions.operation = PasteOptions.Operation.DIV;
			break;
		case 4:
			this.pasteOptions.operation = PasteOptions.Operation.SUB;
		}
	}

}
