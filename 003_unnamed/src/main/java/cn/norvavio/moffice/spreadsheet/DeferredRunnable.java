/*
 * Wraps a Runnable together with a CellActions reference and runs it directly on whatever thread
 * calls run.
 */
package cn.norvavio.moffice.spreadsheet;

final class DeferredRunnable implements Runnable {

    DeferredRunnable(CellActions cellActions, Runnable newRunnable) {
        this.cellActions = cellActions;
        runnable = newRunnable;
    }

    final CellActions cellActions;

    final Runnable runnable;

    @Override
    public final void run() {
        runnable.run();
    }
}
