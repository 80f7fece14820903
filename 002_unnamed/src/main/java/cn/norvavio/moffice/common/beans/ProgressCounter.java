/*
 * Tracks an integer progress with a stopped flag and notifies listeners for each value below 100.
 * A value of 100 or more calls stop, which zeroes the value, so completion reaches listeners as
 * value 0 with isStopped true; start resets without notifying.
 */
package cn.norvavio.moffice.common.beans;

public final class ProgressCounter extends ChangeNotifier implements ProgressModel.ProgressStatus {
    public final void setProgressValue(int i) {
        progress = i;
        if (i >= 100) {
            stop();
        } else {
            notifyChanged();
        }
    }

    @Override
    public final int getValue() {
        return progress;
    }

    @Override
    public final boolean isStopped() {
        return stopped;
    }

    public final void start() {
        stopped = false;
        progress = 0;
    }

    public final void stop() {
        stopped = true;
        progress = 0;
        notifyChanged();
    }

    public ProgressCounter() {
        stopped = false;
    }

    private boolean stopped;
    private int progress;

}
