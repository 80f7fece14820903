/*
 * Routes text committed by the input method on the grid surface into spreadsheet actions. It acts
 * only while Spreadsheet.isPanelHidden() is true; otherwise commitText returns true and the text
 * goes nowhere.
 */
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
		// The grid's context must be a Spreadsheet, or the cast throws.
		spreadsheet = (Spreadsheet) gridView.getContext();
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		boolean handled = true;
		if(Spreadsheet.isPanelHidden()) {
			// With Ctrl held and toolbar mode not 2, single letters click the matching enabled
			// toolbar control. D and R call EditApplier.applyEdit with the DOWN or RITGHT
			// direction. The text is never inserted and true is returned.
			if(gridView.keyHandler != null && gridView.keyHandler.isCtrlDown()) {
				if(SpreadsheetToolbarManager.getInstance().getMode() != 2) {
					if("S".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.formatGroupA.isEnabled()) {
						SpreadsheetToolbarManager.formatGroupA.performClick();
					} else if("Z".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.formatGroupC.isEnabled()) {
						SpreadsheetToolbarManager.formatGroupC.performClick();
					} else if("Y".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.formatGroupD.isEnabled()) {
						SpreadsheetToolbarManager.formatGroupD.performClick();
					} else if("D".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.colorGroupA.isEnabled()) {
						EditApplier.applyEdit(gridView.getSheetModel().sheetModel.getWrappedSheet(), AutoFiller.Direction.DOWN);
					} else if("R".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.colorGroupA.isEnabled()) {
						EditApplier.applyEdit(gridView.getSheetModel().sheetModel.getWrappedSheet(), AutoFiller.Direction.RITGHT);
					} else if("B".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.typefaceBar.boldGroup.isEnabled()) {
						SpreadsheetToolbarManager.typefaceBar.boldGroup.performClick();
					} else if("I".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.typefaceBar.italicGroup.isEnabled()) {
						SpreadsheetToolbarManager.typefaceBar.italicGroup.performClick();
					} else if("U".equalsIgnoreCase(text.toString()) && SpreadsheetToolbarManager.typefaceBar.underlineGroup.isEnabled()) {
						SpreadsheetToolbarManager.typefaceBar.underlineGroup.performClick();
					}
				}
			} else {
				// Shift+Tab moves left, Tab moves through moveDownFromAnchor(true), and any other
				// text goes to the cell popup. In each case the text is then passed to the base
				// connection, whose result is returned.
				if(gridView.keyHandler != null && gridView.keyHandler.isShiftDown()) {
					if("\t".equalsIgnoreCase(text.toString())) {
						gridView.getHeaderView().moveLeft();
					}
				} else if("\t".equalsIgnoreCase(text.toString())) {
					gridView.getHeaderView().moveDownFromAnchor(true);
				} else {
					SpreadsheetToolbarManager.cellPopup.sendInput(text.toString(), null);
				}

				handled = super.commitText(text, newCursorPosition);
			}
		}

		return handled;
	}
}
