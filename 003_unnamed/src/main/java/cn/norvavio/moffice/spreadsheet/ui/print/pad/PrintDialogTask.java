/*
 * Shows the export save dialog for the panel. It returns at once if the dialog is already showing
 * and creates the dialog lazily, once, with the panel's formatState and the export suffixes. On
 * every show it attaches a fresh save callback and format provider bound to this task.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.SaveDialog;

import unnamed.ExportFormats;

final class PrintDialogTask
        implements Runnable {
    PrintDialogTask(PrintClickListener printClickListener) {
        this.printClickListener = printClickListener;
    }

    @Override
    public final void run() {
        if ((this.printClickListener.owner.printDialog != null) && (this.printClickListener.owner.printDialog.isShowing())) {
            return;
        }
        if (this.printClickListener.owner.printDialog == null) {
            // The cast requires the panel's context to be an ActivityController.
            this.printClickListener.owner.printDialog = new SaveDialog((ActivityController) this.printClickListener.owner.getContext(), this.printClickListener.owner.formatState, ExportFormats.SUFFIXES);
        }
        this.printClickListener.owner.printDialog.setSaveCallback(new PrintDialogCallback(this));
        this.printClickListener.owner.printDialog.setFormatProvider(new PrintFormatProvider(this));
        this.printClickListener.owner.printDialog.show();
    }

    final PrintClickListener printClickListener;
}
