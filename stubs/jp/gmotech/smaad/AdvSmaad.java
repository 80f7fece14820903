/*
 * Stand-in for the smaad ad-conversion SDK, which no registry serves: conversions are accepted and
 * nothing is reported.
 */
package jp.gmotech.smaad;

import android.content.Context;

public final class AdvSmaad {
    public AdvSmaad(Context context) {
    }

    public void setRedirectScheme(String appId, String packageName, String scheme, String extra) {
    }

    public void doConv() {
    }
}
