/*
 * Stand-in for the telrabex tracking SDK's logger, which no registry serves: it writes to
 * android.util.Log.
 */
package jp.ne.telrabex.tracking;

import android.util.Log;

public final class ISTrackingLog {
    private ISTrackingLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
