/*
 * Runnable that, when run, reports state 1 to the handler held by the given StateHandler callback.
 */
package cn.norvavio.moffice.writer;

final class CallbackStateRunnable
implements Runnable {
    final Writer.StateHandler.Callback callback;

    CallbackStateRunnable(Writer.StateHandler.Callback callback) {
        this.callback = callback;
    }

    public final void run() {
        this.callback.handler.onStateChanged(1);
    }
}
