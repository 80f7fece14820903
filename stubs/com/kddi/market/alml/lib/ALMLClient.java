/*
 * Stand-in for the au Market licence client (ALML), which no registry serves. There is no market
 * on this machine: bind() answers -1 (market not installed), so no licence is ever granted and
 * the callback is never called.
 */
package com.kddi.market.alml.lib;

import android.content.Context;

import java.util.Map;

public final class ALMLClient {
    /** bind(): the market application is not installed. */
    public static final int MARKET_NOT_INSTALLED = -1;

    public interface IALMLClientCallback {
        void onAuthorizeLicenseResult(int licensedResult, String signature, String userId,
                Map<String, Object> extras);
    }

    public int bind(Context context) {
        return MARKET_NOT_INSTALLED;
    }

    /** Refused: nothing is bound, so the request is dropped. */
    public void authorizeLicense(String packageName, IALMLClientCallback callback, long cacheTime,
            String seed) {
    }

    public void clearCache(Context context) {
    }

    public void unbind() {
    }
}
