/*
 * Stand-in for the Google Play billing helper, which needs the market: there is no market on this
 * machine, so a purchase is always refused and the caller's callback is never told of a purchase.
 */
package cn.norvavio.pay.googlemarket;

import android.app.Activity;

import unnamed.Updatable;

public final class GoogleMarketHelper {
    public GoogleMarketHelper(Activity activity, Updatable updatable) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    /** Refused: no market takes the purchase. */
    public boolean launchPurchase(String productId) {
        return false;
    }
}
