/*
 * Stand-in for the Yahoo market secret-delivery SDK, which no registry serves. There is no market
 * on this machine: the status is always ACTIVATE_FAILED, activation does nothing, and no secret is
 * ever delivered, so the app's check stays unverified.
 */
package jp.co.yahoo.android.ymarket.secretdeliver;

import android.app.Activity;

import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretDeliverStatus;
import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretReceiver;

public final class YSecretDeliver {
    /** The error code: the market application is not available. */
    public static final int ERROR_MARKET_UNAVAILABLE = 1;

    public YSecretDeliver(Activity activity) {
    }

    public IYSecretDeliverStatus.SecretDeliverStatus getStatus() {
        return IYSecretDeliverStatus.SecretDeliverStatus.ACTIVATE_FAILED;
    }

    public int getErrorCode() {
        return ERROR_MARKET_UNAVAILABLE;
    }

    public void startActivate(String activityName) {
    }

    /** Refused: no secret is delivered. */
    public void getSecret(IYSecretReceiver receiver) {
    }

    /**
     * The failure's message. The app's dialog shows it as "message\n(code)\n\nhelp\n" and links
     * characters 88 to 100 to its help, so the message has the 77 characters that put the help
     * line there.
     */
    public String getErrorMsg(int code) {
        return "The market application is not available on this device, so activation failed.";
    }

    public String getErrorTitle(int code) {
        return "Activation failed";
    }
}
