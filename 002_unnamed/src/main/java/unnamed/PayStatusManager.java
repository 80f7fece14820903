/*
 * Answers pay questions from a PayStore chosen by OfficeApp.isJapanC212() and from a
 * GoogleMarketChecker. Each query reloads its store before reading, so results follow the stored
 * state at call time. scheduleRelease hands a delayed message to ReleaseScheduler.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.pay.googlemarket.GoogleMarketChecker;

public final class PayStatusManager {
    public static final String RELEASE_BINDING_URL = AppConfig.payServerUrl + "releaseBinding";
    private PayStore payStatus;
    private GoogleMarketChecker googleMarket;
    private ReleaseScheduler releaseScheduler;
    private Context mContext;

    public PayStatusManager(Context context) {
        this.mContext = context;
        // The store is loaded once here, and queries reload it anyway.
        this.payStatus = OfficeApp.getInstance().isJapanC212() ? new KsoPayStore(this.mContext) : new BusinessPayStore(this.mContext);
        this.googleMarket = new GoogleMarketChecker(this.mContext);
        this.releaseScheduler = new ReleaseScheduler(this.mContext);
        this.payStatus.load();
    }

    public final PayInfo getPayDetail() {
        return this.payStatus.getInfo();
    }

    public final void scheduleRelease() {
        if (NetworkUtil.isNetworkAvailable(this.mContext)) {
            // Message 1 after one second starts ReleaseScheduler's background key check; it is
            // skipped when no network is available.
            this.releaseScheduler.handler.sendEmptyMessageDelayed(1, 1000L);
        }

    }

    public final boolean hasValidBinding() {
        this.payStatus.load();
        return this.payStatus.hasAnyFlag();
    }

    public final boolean needsRebind() {
        this.payStatus.load();
        // True when a key is stored but no flag is set.
        return !this.payStatus.hasAnyFlag() && this.payStatus.hasKey();
    }

    public final boolean isPayEnabled() {
        this.payStatus.load();
        return this.payStatus.hasKey();
    }

    public final boolean isMarketPaid() {
        this.googleMarket.load();
        return this.googleMarket.isPaid();
    }

    public final boolean isFeatureEnabled(String featureKey) {
        this.payStatus.load();
        // pay_a needs flags 1, 2 and 4; pay_w, pay_s and pay_p each need one of them; any other
        // key, null included, gives false.
        if ("pay_a".equals(featureKey)) {
            return this.payStatus.hasFlag1() && this.payStatus.hasFlag2() && this.payStatus.hasFlag4();
        } else {
            return "pay_w".equals(featureKey) ? this.payStatus.hasFlag1() : ("pay_s".equals(featureKey) ? this.payStatus.hasFlag2() : ("pay_p".equals(featureKey) ? this.payStatus.hasFlag4() : false));
        }
    }
}
