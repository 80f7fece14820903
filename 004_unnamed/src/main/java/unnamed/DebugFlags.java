/*
 * Both constants copy the platform's Config.DEBUG build flag.
 */
package unnamed;

import android.util.Config;

public final class DebugFlags {
    public static final boolean DEBUG = Config.DEBUG;
    public static final boolean debugEnabled = DEBUG;
}
