package unnamed;

import android.util.Log;

/**
 * Where the binary presentation records report what they could not read. A record that fails keeps
 * the values it had, so reading goes on.
 */
public final class ErrorReporter {
    public static final int WARNING = 1;
    public static final int ERROR = 2;

    private static final ErrorReporter DEFAULT = new ErrorReporter("PptRecord");

    private final String tag;
    private int count;

    public ErrorReporter(String tag) {
        this.tag = tag;
    }

    public static ErrorReporter getDefault() {
        return DEFAULT;
    }

    public void report() {
        report(null);
    }

    public synchronized void report(Throwable cause) {
        count++;
        Log.w(tag, "record could not be read", cause);
    }

    /** How many failures were reported. */
    public synchronized int getCount() {
        return count;
    }
}
