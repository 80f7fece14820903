/*
 * Stand-in for the telrabex tracking SDK's entry point, which no registry serves: tracking calls
 * are accepted and nothing is recorded or sent.
 */
package jp.ne.telrabex.tracking;

import android.content.Context;

public final class ISTracking {
    private static final ISTracking INSTANCE = new ISTracking();

    private ISTracking() {
    }

    public static ISTracking getInstance() {
        return INSTANCE;
    }

    public void start(Context context) {
    }

    public void actionBrowsableTracking(Context context, String scheme) {
    }
}
