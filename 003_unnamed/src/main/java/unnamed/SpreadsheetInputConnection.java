package unnamed;

import android.view.inputmethod.BaseInputConnection;

import cn.norvavio.moffice.spreadsheet.Spreadsheet;
import cn.norvavio.moffice.spreadsheet.SpreadsheetToolbarManager;
import cn.norvavio.moffice.spreadsheet.view.GridSurfaceView;

public final class SpreadsheetInputConnection extends BaseInputConnection {
	
	private GridSurfaceView gridView = null;
	private Spreadsheet spreadsheet = null;

	public SpreadsheetInputConnection(GridSurfaceView gridSurfaceView, boolean fullEditor) {
		super(gridSurfaceView, fullEditor);
		gridView = gridSurfaceView;
		spreadsheet = (Spreadsheet) gridView.getContext();
	}

	/**
	 * Acts only while the panel is hidden; otherwise the text is swallowed and true is returned.
	 */
	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		boolean handled = true;
		if(Spreadsheet.isPanelHidden()) {
			// With Ctrl held, letters trigger toolbar actions unless the mode is 2. The text is
			// then never passed to the base connection.
			if(gridView.keyHandler != null && gridView.keyHandler.isCtrlDown()) {
				if(SpreadsheetToolbarManager.getInstance().getMode() != 2) {
					if("S".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.formatGroupA.isEnabled()) {
						SpreadsheetToolbarManager.formatGroupA.performClick();
					} else if("Z".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.formatGroupC.isEnabled()) {
						SpreadsheetToolbarManager.formatGroupC.performClick();
					} else if("Y".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.formatGroupD.isEnabled()) {
						SpreadsheetToolbarManager.formatGroupD.performClick();
					} else if("D".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.colorGroupA.isEnabled()) {
						// D fills down and R fills right. Both need colorGroupA enabled.
						EditApplier.applyEdit(gridView.getSheetModel().sheetModel.getSheet(), AutoFiller.Direction.DOWN);
					} else if("R".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.colorGroupA.isEnabled()) {
						EditApplier.applyEdit(gridView.getSheetModel().sheetModel.getSheet(), AutoFiller.Direction.RITGHT);
					} else if("B".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.typefaceBar.boldButton.isEnabled()) {
						SpreadsheetToolbarManager.typefaceBar.boldButton.performClick();
					} else if("I".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.typefaceBar.italicButton.isEnabled()) {
						SpreadsheetToolbarManager.typefaceBar.italicButton.performClick();
					} else if("U".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.typefaceBar.underlineButton.isEnabled()) {
						SpreadsheetToolbarManager.typefaceBar.underlineButton.performClick();
					}
				}
			} else {
				// Shift+Tab moves left, Tab moves right, and other text goes to the cell popup.
				// All of it is then committed to the base connection too.
				if(gridView.keyHandler.isShiftDown()) {
					if("\t".equalsIgnoreCase(text.toString())) {
						gridView.getHeaderView().moveLeft();
					}
				} else if("\t".equalsIgnoreCase(text.toString())) {
					gridView.getHeaderView().moveRight(true);
				} else {
					SpreadsheetToolbarManager.cellPopup.inputText(text.toString(), null);
				}

				handled = super.commitText(text, newCursorPosition);
			}
		}

		return handled;
	}
}
