/*
 * Handles the all-pages versus page-span radio group. One id clears the stored range to 0–0 and
 * disables the range button; the span id recounts pages, stores the full span and enables the
 * button. Any other id changes nothing but still reaches setDirty.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.widget.RadioGroup;

final class PageGroupChangeListener
        implements RadioGroup.OnCheckedChangeListener {
    PageGroupChangeListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case 2131231430:
                this.owner.pageRange.rowOffset = 0;
                this.owner.pageRange.colOffset = 0;
                this.owner.pageRangeButton.setEnabled(false);
                break;
            case 2131231431:
                this.owner.loadPageCount();
                this.owner.updatePageRangeText(true);
                // For example, 12 pages store 1–12, and 0 pages store 0–0.
                this.owner.pageRange.rowOffset = (0 < this.owner.totalPages ? 1 : 0);
                this.owner.pageRange.colOffset = this.owner.totalPages;
                this.owner.pageRangeButton.setEnabled(true);
                break;
        }
        this.owner.setDirty(true);
    }

    final PadPrintPageRange owner;
}
