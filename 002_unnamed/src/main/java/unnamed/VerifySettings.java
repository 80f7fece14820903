/*
 * Stores whether verification is on as "on" or "off" under VERIFY_RESULT; reads treat a missing or
 * any other value as off, and each write saves immediately.
 */
package unnamed;

import android.content.Context;

public final class VerifySettings {
    private TapnowMarketPersistence store;

    public VerifySettings(Context context) {
        this.store = new TapnowMarketPersistence(context);
    }

    public final boolean isVerifyOn() {
        String launchStatus = this.store.get("VERIFY_RESULT");
        return launchStatus != null && launchStatus.equals("on");
    }

    public final void setVerifyOn(boolean verifyOn) {
        this.store.set("VERIFY_RESULT", verifyOn ? "on" : "off");
        this.store.save();
    }
}
