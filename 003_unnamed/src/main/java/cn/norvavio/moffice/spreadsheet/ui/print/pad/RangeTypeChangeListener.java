/*
 * Handles the print source radio group. Each known id sets pageRange.sourceType; the sheet name
 * controls are enabled only for type 1, and the apply-to-all box for types 0 and 1. The handler
 * then resolves which sheet applies, reloads print settings when that sheet changed, resets the
 * page span, and clears focus from the copies field.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.widget.RadioGroup;

final class RangeTypeChangeListener
        implements RadioGroup.OnCheckedChangeListener {
    RangeTypeChangeListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            default:
                break;
            case 2131231421:
                this.owner.pageRange.sourceType = 1;
                this.owner.sheetNameButton.setEnabled(true);
                this.owner.sheetSpinner.setEnabled(true);
                this.owner.checkBox.setEnabled(true);
                break;
            case 2131231422:
                this.owner.pageRange.sourceType = 0;
                this.owner.sheetNameButton.setEnabled(false);
                this.owner.sheetSpinner.setEnabled(false);
                this.owner.checkBox.setEnabled(true);
                break;
            case 2131231423:
                this.owner.pageRange.sourceType = 2;
                this.owner.sheetNameButton.setEnabled(false);
                this.owner.sheetSpinner.setEnabled(false);
                this.owner.checkBox.setEnabled(false);
                break;
        }
        this.owner.setDirty(true);

        int sheetIndex;
        // Type 1 prints the sheet named on the button; other types follow the workbook's active
        // sheet.
        if (this.owner.pageRange.sourceType == 1) {
            sheetIndex = this.owner.sheetData.indexOfName(this.owner.sheetNameButton.getText().toString());
        } else {
            sheetIndex = this.owner.sheetData.getActiveIndex();
        }
        // The reload runs only for a different index within bounds; a name not in the workbook
        // yields -1 and keeps the old sheetIndex.
        if ((sheetIndex != this.owner.pageRange.sheetIndex) && (sheetIndex >= 0) && (sheetIndex < this.owner.sheetData.getSheetCount())) {
            this.owner.pageRange.sheetIndex = sheetIndex;
            this.owner.printSettings.loadFrom(this.owner.getSelectedSheet(), this.owner.pageRange, true);
            this.owner.setDirty(false);
        }
        // Runs whether or not the sheet changed, so the span is recounted with the new sourceType.
        this.owner.applyDefaultPages();
        this.owner.copiesEdit.clearFocus();
    }

    final PadPrintPageRange owner;
}
