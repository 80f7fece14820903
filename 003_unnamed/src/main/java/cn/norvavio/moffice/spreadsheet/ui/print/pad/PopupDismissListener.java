/*
 * Commits what the wheels showed once the wheel popup closes. For the sheet button, it resolves
 * the target sheet, reloads print settings when the index changed, and resets the page span. For
 * the range button, it parses the button text back into start and end pages.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.widget.PopupWindow;

final class PopupDismissListener
        implements PopupWindow.OnDismissListener {
    PopupDismissListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        if (this.owner.activeTargetView == this.owner.sheetNameButton) {
            int sheetIndex;
            // Only sourceType 1 uses the chosen name; other sources follow the workbook's active
            // sheet.
            if (this.owner.pageRange.sourceType == 1) {
                sheetIndex = this.owner.sheetData.indexOfName(this.owner.sheetNameButton.getText().toString());
            } else {
                sheetIndex = this.owner.sheetData.getActiveIndex();
            }
            // An unchanged index, or -1 from a name not in the workbook, skips the reload and
            // keeps the old sheetIndex.
            if ((sheetIndex != this.owner.pageRange.sheetIndex) && (sheetIndex >= 0) && (sheetIndex < this.owner.sheetData.getSheetCount())) {
                this.owner.pageRange.sheetIndex = sheetIndex;
                this.owner.printSettings.loadFrom(this.owner.getSelectedSheet(), this.owner.pageRange, true);
                this.owner.setDirty(false);
            }
            this.owner.applyDefaultPages();
        } else if (this.owner.activeTargetView == this.owner.pageRangeButton) {
            String pageRangeText = this.owner.pageRangeButton.getText().toString();
            int delimiter = pageRangeText.indexOf('－');
            // Text without the full-width dash is left unparsed. Each side that fails isNumeric
            // defaults to 1, so "3－x" stores 3–3 because setPageRange raises the end to the start.
            if (delimiter >= 0) {
                String startText = pageRangeText.substring(0, delimiter);
                String endText = pageRangeText.substring(delimiter + 1, pageRangeText.length());
                int startValue = 1;
                int endValue = 1;
                if (this.owner.isNumeric(startText)) {
                    startValue = Integer.valueOf(startText);
                }
                if (this.owner.isNumeric(endText)) {
                    endValue = Integer.valueOf(endText);
                }
                this.owner.setPageRange(startValue, endValue);
            }
        }
    }

    final PadPrintPageRange owner;
}
