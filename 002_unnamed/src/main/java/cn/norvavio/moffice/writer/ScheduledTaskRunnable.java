/*
 * Runnable that calls the writer's runScheduledTask, with no check of the destroyed flag.
 */
package cn.norvavio.moffice.writer;

final class ScheduledTaskRunnable implements Runnable {
    final Writer writer;

    ScheduledTaskRunnable(Writer writer) {
        this.writer = writer;
    }

    public final void run() {
        this.writer.runScheduledTask();
    }
}
