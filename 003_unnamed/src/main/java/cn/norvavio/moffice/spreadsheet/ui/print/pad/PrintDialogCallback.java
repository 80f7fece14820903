/*
 * Save callback of the print dialog. Once a path is confirmed, it runs PrintStateRunnable on the
 * UI thread with that path and the dialog's completion callback.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.spreadsheet.UiDispatcher;

final class PrintDialogCallback
        implements SaveDialog.SaveCallback {
    PrintDialogCallback(PrintDialogTask printDialogTask) {
        this.printDialogTask = printDialogTask;
    }

    public final void onSave(String path, Runnable callback) {
        UiDispatcher.runOnUiThread(new PrintStateRunnable(this, path, callback));
    }

    final PrintDialogTask printDialogTask;
}
