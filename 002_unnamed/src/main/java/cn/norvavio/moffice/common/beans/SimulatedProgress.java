/*
 * Simulates progress from 0 to 100 in a BackgroundTask2 loop and notifies listeners at each step.
 * Progress holds at 90 until finishWith or completeImmediately asks it to complete. Each step
 * sleeps duration divided by divisor milliseconds, so a full run spans about duration
 * milliseconds. At 100 the model marks itself finished, and onPostExecute runs the stored
 * callback.
 */
package cn.norvavio.moffice.common.beans;

import unnamed.BackgroundTask2;

public final class SimulatedProgress extends ChangeNotifier implements ProgressModel {

    public SimulatedProgress(int i) {
        progress = 0;
        divisor = 100;
        // Reports finished until startSimulation runs.
        finished = true;
        duration = i;
        configuredDuration = i;
    }

    public final void finishWith(Runnable runnable) {
        onComplete = runnable;
        completing = true;
        if (progress < 100) {
            // Spreads the remaining steps over 500 ms: at progress 90 the divisor becomes 10, so
            // each of the last 10 steps sleeps 50 ms.
            divisor = 100 - progress;
            duration = 500;
        }
    }

    public final void completeImmediately(Runnable runnable) {
        onComplete = runnable;
        completing = true;
        // The loop's next step sees 100 or more, marks the model finished and ends without
        // sleeping again.
        progress = 100;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
        this.configuredDuration = duration;
    }

    public final void startSimulation() {
        progress = 0;
        divisor = 100;
        duration = configuredDuration;
        completing = false;
        finished = false;
        task = new SimulationTask();
        task.execute2(new Void[0]);
    }

    @Override
    public final int getMax() {
        return 100;
    }

    @Override
    public final int getProgress() {
        return progress;
    }

    @Override
    public final boolean isFinished() {
        return finished;
    }

    private final class SimulationTask extends BackgroundTask2 {

        @Override
        protected final Object doInBackground(Object[] aobj) {
            // Progress stops at 90 until completion is requested
            do {
                progress = progress + 1;
                if (completing || progress <= 90) {
                    notifyChanged();
                } else {
                    progress = 90;
                }
                if (progress >= 100) {
                    finished = true;
                    notifyChanged();
                    if (task != null) {
                        task = null;
                    }
                    return 1;
                }
                try {
                    // Integer division: with duration 3000 and divisor 100 each step sleeps 30 ms,
                    // and a duration below the divisor sleeps 0.
                    Thread.sleep(duration / divisor);
                } catch (InterruptedException interruptedexception) {
                }
            } while (true);
        }

        @Override
        protected final void onPostExecute(Object obj) {
            if (onComplete != null) {
                onComplete.run();
            }
        }

        private SimulationTask() {
        }

    }

    private int duration;
    private int configuredDuration;
    private boolean completing;
    private int progress;
    private boolean finished;
    private int divisor;
    private Runnable onComplete;
    private SimulationTask task;


}
