/*
 * Runs the save dialog's completion callback, when one was given, after PrintStateRunnable posts
 * it for an export that returned 2.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

final class PrintCompletionRunnable implements Runnable {
    PrintCompletionRunnable(PrintStateRunnable printStateRunnable) {
        this.printStateRunnable = printStateRunnable;
    }

    @Override
    public final void run() {
        if (printStateRunnable.callback != null) {
            printStateRunnable.callback.run();
        }
    }

    final PrintStateRunnable printStateRunnable;
}
