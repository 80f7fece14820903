/*
 * Exports the print range to the path the user chose, with the format code taken from the path's
 * extension. The code is stored in formatState so later suggested names use the matching suffix,
 * then passed to export. Only an export result of 2 posts PrintCompletionRunnable.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import cn.norvavio.moffice.spreadsheet.UiDispatcher;

import unnamed.PathUtil;

final class PrintStateRunnable
        implements Runnable {
    PrintStateRunnable(PrintDialogCallback printDialogCallback, String path, Runnable callback) {
        this.printDialogCallback = printDialogCallback;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // the output format follows the extension of the chosen path
        int btmPrintFormatState = 2;
        // Any extension containing "ps", such as .ps or .xps, selects code 4; every other
        // extension keeps 2.
        if (PathUtil.getExtension(this.path).indexOf("ps") != -1) {
            btmPrintFormatState = 4 ;
        }
        this.printDialogCallback.printDialogTask.printClickListener.owner.formatState.formatIndex = btmPrintFormatState;
        if (this.printDialogCallback.printDialogTask.printClickListener.owner.sharedViewDrawer.export(this.path,
                this.printDialogCallback.printDialogTask.printClickListener.owner.sheetData,
                this.printDialogCallback.printDialogTask.printClickListener.owner.pageRange, (short) btmPrintFormatState) == 2) {
            UiDispatcher.post(new PrintCompletionRunnable(this));
        }
    }

    final PrintDialogCallback printDialogCallback;
    final String path;
    final Runnable callback;
}
