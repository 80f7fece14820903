/*
 * Lets the save dialog ask for the current export suffix. It reads formatState on each call, so
 * the answer follows later changes to formatIndex.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.common.beans.SaveDialog;

final class PrintFormatProvider
        implements SaveDialog.FormatProvider {
    PrintFormatProvider(PrintDialogTask printDialogTask) {
        this.printDialogTask = printDialogTask;
    }

    public final String getFormatName() {
        return this.printDialogTask.printClickListener.owner.formatState.currentFormatName();
    }

    final PrintDialogTask printDialogTask;
}
