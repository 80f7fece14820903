/*
 * Positive-button handler of the page range dialog. It clears focus from both pickers, stores
 * their values through setPageRange, which raises the end to the start if needed, and relabels the
 * range button from the stored offsets.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.content.DialogInterface;

final class PageRangeConfirmListener
        implements DialogInterface.OnClickListener {
    PageRangeConfirmListener(PageRangeClickListener pageRangeClickListener) {
        this.pageRangeClickListener = pageRangeClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.pageRangeClickListener.owner.startPicker.clearFocus();
        this.pageRangeClickListener.owner.endPicker.clearFocus();
        this.pageRangeClickListener.owner.setPageRange(this.pageRangeClickListener.owner.startPicker.getValue(), this.pageRangeClickListener.owner.endPicker.getValue());
        this.pageRangeClickListener.owner.updatePageRangeText(false);
    }

    final PageRangeClickListener pageRangeClickListener;
}
