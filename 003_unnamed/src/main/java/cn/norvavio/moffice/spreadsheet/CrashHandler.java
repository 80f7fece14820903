/*
 * Uncaught-exception handler that signals a Handler, waits ten seconds on the crashing thread, and
 * then ends the process.
 */
package cn.norvavio.moffice.spreadsheet;

import android.os.Handler;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Handler handler = null;
    private final int mainProcessId;
    private final long mainThreadId;

    public CrashHandler(Handler handler, long mainThreadId, int mainProcessId) {
        this.handler = handler;
        this.mainThreadId = mainThreadId;
        this.mainProcessId = mainProcessId;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
        if(this.handler != null) {
            // Message 0 goes out first. With a null handler, only the wait and the kill happen.
            this.handler.sendEmptyMessage(0);
        }

        try {
            e.getMessage();
            // The sleep blocks the thread that threw. An interrupt is swallowed and the kill
            // follows anyway.
            Thread.sleep(10000L);
        } catch (Throwable t) {
            t.getMessage();
        }

        // The test uses the current thread rather than the thread argument. On the main thread,
        // exit-exception mode is set and its own pid is killed. On any other thread, the stored
        // process id is killed.
        if(Thread.currentThread().getId() == this.mainThreadId) {
            OfficeApp.getInstance().setExitExceptionMode(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            Log.e("ETException3", "not going to exit");
            android.os.Process.killProcess(this.mainProcessId);
            System.exit(0);
        }

    }
}
