/*
 * Reacts to the apply-to-all check box by storing its state in pageRange.applyToAll. In pages mode
 * it then reloads print settings for the selected sheet and re-selects the full page span, since
 * the page count is recomputed from the updated pageRange.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.widget.CompoundButton;

final class CopiesCheckChangeListener
        implements CompoundButton.OnCheckedChangeListener {
    CopiesCheckChangeListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.pageRange.applyToAll = isChecked;
        if (this.owner.radioPages.isChecked()) {
            this.owner.printSettings.loadFrom(this.owner.getSelectedSheet(), this.owner.pageRange, true);
            this.owner.applyDefaultPages();
            this.owner.setDirty(true);
        }
    }

    final PadPrintPageRange owner;
}
