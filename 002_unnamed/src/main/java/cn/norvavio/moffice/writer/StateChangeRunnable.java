/*
 * Runnable that passes a state code, fixed at construction, to the StateHandler's onStateChanged
 * when run.
 */
package cn.norvavio.moffice.writer;

final class StateChangeRunnable
implements Runnable {
    final Writer.StateHandler handler;
    final int state;

    StateChangeRunnable(Writer.StateHandler handler, int n) {
        this.handler = handler;
        this.state = n;
    }

    public final void run() {
        this.handler.onStateChanged(this.state);
    }
}
