package unnamed;

import android.util.Log;

/**
 * Log output of the storage client, passed on to android.util.Log.
 */
final class Log2 {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
