/*
 * Handles the sum entry that AutoSumMenu wires to this listener. It dismisses the popup and
 * requests auto-sum formula 0 from the active sheet's editor. When the returned address loads into
 * the shared cell popup, the caret is placed inside the formula text.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.ArrowAnchoredPopup;

import unnamed.RangeSpan;
import unnamed.Sheet;

final class AutoSumFirstItemListener implements View.OnClickListener {

    AutoSumFirstItemListener(AutoSumMenu autoSumMenu, final ArrowAnchoredPopup autoSumPopupWindow, final Sheet sheet) {
        this.autoSumMenu = autoSumMenu;
        this.popup = autoSumPopupWindow;
        this.sheet = sheet;
    }

    final AutoSumMenu autoSumMenu;

    final ArrowAnchoredPopup popup;
    final Sheet sheet;

    @Override
    public final void onClick(View v) {
        SpreadsheetTracker.trackEvent("et_autoSum");
        popup.dismiss();
        String address = sheet.getEditor().autoAggregate(0);
        // Nothing further happens when autoAggregate returns null or loadCell reports failure.
        if (null != address && SpreadsheetToolbarManager.cellPopup.loadCell(address, true)) {
            String text = SpreadsheetToolbarManager.cellPopup.editText.getText().toString();
            // With more than one character, the first RangeSpan found by getSpans is selected. If
            // there is none, the caret sits before the final character, e.g. a length of 8 gives
            // setSelection(7). Shorter text is left as loaded.
            if (text.length() > 1) {
                RangeSpan[] spans = SpreadsheetToolbarManager.cellPopup.editText.getText().getSpans(0, text.length(), RangeSpan.class);
                if (spans.length != 0) {
                    spans[0].select(true, SpreadsheetToolbarManager.cellPopup.editText, false);
                } else {
                    SpreadsheetToolbarManager.cellPopup.editText.setSelection(text.length() - 1);
                }
            }
        }
    }
}
