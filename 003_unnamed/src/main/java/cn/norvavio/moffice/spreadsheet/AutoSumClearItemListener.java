/*
 * Handles the clean entry of the auto-sum popup. It closes the popup and loads the shared cell
 * popup with no address. If that load succeeds, it opens the function dialog and empties the edit
 * text.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.ArrowAnchoredPopup;

final class AutoSumClearItemListener implements View.OnClickListener {

    AutoSumClearItemListener(AutoSumMenu autoSumMenu, final ArrowAnchoredPopup autoSumPopupWindow) {
        this.autoSumMenu = autoSumMenu;
        this.popup = autoSumPopupWindow;
    }

    final AutoSumMenu autoSumMenu;

    final ArrowAnchoredPopup popup;

    @Override
    public final void onClick(View v) {
        SpreadsheetTracker.trackEvent("et_autoSum");
        popup.dismiss();
        // Unlike the formula entries, no sheet editor is asked for an address. The dialog opens
        // and the text is cleared only when loadCell returns true.
        if (SpreadsheetToolbarManager.cellPopup.loadCell(null, true)) {
            SpreadsheetToolbarManager.cellPopup.functionDialog.show();
            SpreadsheetTracker.trackPageView(".fx_menu");
            SpreadsheetToolbarManager.cellPopup.clearText();
        }
    }
}
