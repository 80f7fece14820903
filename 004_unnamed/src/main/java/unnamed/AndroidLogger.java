/*
 * Sends each Logger2 level to the matching android.util.Log call, passing the tag and message
 * through unchanged and the throwable where one is given, so a LogFacade given this logger writes
 * to logcat.
 */
package unnamed;

import android.util.Log;

public final class AndroidLogger extends Logger2 {

    @Override
    public final void warnWithThrowable(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    @Override
    public final void errorWithThrowable(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    @Override
    public final void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public final void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public final void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public final void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

}
