/*
 * Stand-in for the MobclickAgent analytics SDK, which no registry serves: the calls that the app
 * makes are accepted and nothing is recorded or sent.
 */
package com.mobclick.android;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onError(Context context) {
    }
}
