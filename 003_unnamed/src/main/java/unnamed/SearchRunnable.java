/*
 * Runs one search step: calls findHit from the active cell with the current query, posts a message
 * for a missing or hidden hit or a change of sheet, moves the selection with jumpToCell and, when
 * asked, shows the replace popup above the found cell. Any exception ends the step without a
 * message.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

final class SearchRunnable implements Runnable {
    final SearchDialogController owner;
    final boolean autoFit;
    final boolean showPopup;

    /**
     * zoom is stored as autoFit and back as showPopup; SearchDialogController.runSearch passes its
     * first and next flags in that order.
     */
    SearchRunnable(SearchDialogController controller, boolean zoom, boolean back) {
        this.owner = controller;
        this.autoFit = zoom;
        this.showPopup = back;
    }

    @Override
    public final void run() {
        try {
            // autoFit is passed as findHit's next flag, which also sets the direction of
            // book-scope sheet stepping; the start is the active cell's row and column.
            SearchDialogController.SearchHit hit = owner.findHit(autoFit, owner.searchView.searchInput.getText().toString(), owner.workbook.getSheet(owner.workbook.getActiveIndex()).getSelectionState().getRow(), owner.workbook.getSheet(owner.workbook.getActiveIndex()).getSelectionState().getColumn());
            if (hit == null) {
                UiDispatcher.postPair(2131100142, 1);
            } else {
                // Hidden hits are still selected below; which message is posted depends on
                // autoFit.
                if (hit.result.isHidden() && autoFit) {
                    UiDispatcher.postPair(2131100140, 1);
                }

                if (hit.result.isHidden() && !autoFit) {
                    UiDispatcher.postPair(2131100141, 1);
                }

                if (owner.workbook.getActiveIndex() != hit.sheetIndex) {
                    final String str = DigitLocalizer.localizeDigits(owner.workbook.getSheet(hit.sheetIndex).name());
                    final String s;
                    // For the Japanese UI the quoted sheet name comes before the localized text,
                    // otherwise after it.
                    if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                        s = "\"" + str + "\"" + owner.searchView.getContext().getString(2131100472);
                    } else {
                        s = owner.searchView.getContext().getString(2131100472) + "\"" + str + "\"";
                    }
                    UiDispatcher.postStringInt(s, 1);
                }

                owner.jumpToCell(hit.sheetIndex, hit.result.getRow(), hit.result.getColumn());

                if (showPopup && hit != null) {
                    // The popup is shown from a posted task created after jumpToCell has returned,
                    // so selectionScreenRect reads the grid after the jump.
                    UiDispatcher.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (owner.popup.isShowing()) {
                                owner.popup.dismiss();
                            }

                            Rect rect = owner.selectionScreenRect();
                            owner.popup.showAt((rect.left + rect.right) / 2, rect.top);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }
}
