/*
 * Handles uncaught exceptions by putting the app in exit mode, showing an unknown-error toast from
 * a helper thread with its own Looper, waiting five seconds and then killing the process.
 */
package cn.norvavio.moffice.writer;

import android.content.Context;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Context context = null;

	private final long mainThreadId;

	private final int mainPid;

	public CrashHandler(Context context, long mainThreadId, int mainPid) {
		this.context = context;
		this.mainThreadId = mainThreadId;
		this.mainPid = mainPid;
	}

	@Override
	public final void uncaughtException(Thread t, Throwable ex) {
		OfficeApp.getInstance().setExitMode(true);

		new Thread() {
			@Override
			public final void run() {
				Looper.prepare();
				Toast.makeText(context, R.string.app_unknownError,
						Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

		try {
			Thread.sleep(5000);
		} catch (Throwable e) {
		}

		// On the main thread the current pid is killed; on any other thread the pid stored at
		// construction is killed.
		if (Thread.currentThread().getId() == mainThreadId) {
			Process.killProcess(Process.myPid());
			System.exit(0);
		} else {
			Process.killProcess(mainPid);
			System.exit(0);
		}
	}
};
