/*
 * Persists one verified flag as the string "on" or "off" under the VERIFY_RESULT key of a
 * YahooMarketStore.
 */
package unnamed;

import android.content.Context;

public final class VerifyResultStore {
    private static final String VERIFY_RESULT_ON = "on";
    private static final String VERIFY_RESULT_KEY = "VERIFY_RESULT";
    private static final String VERIFY_RESULT_OFF = "off";
    private YahooMarketStore store;

    public VerifyResultStore(Context context) {
        store = new YahooMarketStore(context);
    }

    public final boolean isVerified() {
        String str = store.get(VERIFY_RESULT_KEY);
        // A missing key or any value other than exactly "on" counts as not verified.
        return str != null && str.equals(VERIFY_RESULT_ON);
    }

    public final void setVerified(boolean verified) {
        // Saves after every set, so each call is persisted at once.
        store.set(VERIFY_RESULT_KEY, verified ? VERIFY_RESULT_ON : VERIFY_RESULT_OFF);
        store.save();
    }
}
