/*
 * Measures elapsed time in milliseconds between start and stop using SystemClock.uptimeMillis,
 * which does not advance during deep sleep.
 */
package unnamed;

import android.os.SystemClock;

public final class Stopwatch {
	public final static class Factory {
		public static Stopwatch create() {
			return new Stopwatch();
		}
	}

	private long startTime = 0L;
	private long stopTime = 0L;
	private boolean running = false;

	private Stopwatch() {
	}

	/**
	 * While running, reports the time since start; otherwise reports the span from start to stop,
	 * which is 0 after cancel.
	 */
	public final long elapsedMillis() {
		if (running)
			return SystemClock.uptimeMillis() - startTime;

		return stopTime - startTime;
	}

	public final void cancel() {
		startTime = 0L;
		stopTime = 0L;

		running = false;
	}

	public final void start() {
		startTime = SystemClock.uptimeMillis();
		running = true;
	}

	public final void stop() {
		stopTime = SystemClock.uptimeMillis();
		running = false;
	}
}
