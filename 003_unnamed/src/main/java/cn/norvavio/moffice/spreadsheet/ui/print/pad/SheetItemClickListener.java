/*
 * Handles a pick from the sheet spinner by putting the chosen name on the sheet name button. It
 * then resolves the target sheet, reloads settings when the index changed, and resets the page
 * span, following the same steps as RangeTypeChangeListener.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;
import android.widget.AdapterView;

final class SheetItemClickListener
        implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.owner.sheetNameButton.setText(this.owner.itemNames.get(position));

        int sheetIndex;
        // Unless sourceType is 1, the pick changes only the button text, because the active sheet
        // is used instead.
        if (this.owner.pageRange.sourceType == 1) {
            sheetIndex = this.owner.sheetData.indexOfName(this.owner.sheetNameButton.getText().toString());
        } else {
            sheetIndex = this.owner.sheetData.getActiveIndex();
        }
        if ((sheetIndex != this.owner.pageRange.sheetIndex) && (sheetIndex >= 0) && (sheetIndex < this.owner.sheetData.getSheetCount())) {
            this.owner.pageRange.sheetIndex = sheetIndex;
            this.owner.printSettings.loadFrom(this.owner.getSelectedSheet(), this.owner.pageRange, true);
            this.owner.setDirty(false);
        }
        this.owner.applyDefaultPages();
        this.owner.setDirty(true);
    }

    SheetItemClickListener(PadPrintPageRange padPrintPageRange) {
        this.owner = padPrintPageRange;
    }

    final PadPrintPageRange owner;
}
