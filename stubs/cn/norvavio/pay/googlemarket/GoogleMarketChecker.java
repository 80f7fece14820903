/*
 * Stand-in for the Google Play purchase check, which needs the market: there is no market on this
 * machine, so the stored purchase state is always unpaid.
 */
package cn.norvavio.pay.googlemarket;

import android.content.Context;

public final class GoogleMarketChecker {
    private boolean paid;

    public GoogleMarketChecker(Context context) {
    }

    /** Reads the purchase state: unpaid, since no market answers. */
    public void load() {
        paid = false;
    }

    public boolean isPaid() {
        return paid;
    }
}
