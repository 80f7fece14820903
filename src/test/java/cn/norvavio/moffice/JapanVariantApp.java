package cn.norvavio.moffice;

import android.content.Context;

import unnamed.AppConfig;

/**
 * The tests' app as a Japanese build variant: the channel code stored where the app keeps it
 * (the "umengChannel" of its application_appstate preferences, which the Japanese UI takes as it
 * is), and the Japanese UI that such a build's public_app_language (1041) gives AppConfig.
 */
public abstract class JapanVariantApp extends TestOfficeApp {

    abstract String channel();

    @Override
    public void onCreate() {
        getSharedPreferences("application_appstate", Context.MODE_PRIVATE).edit()
                .putString("umengChannel", channel()).commit();
        super.onCreate();
        AppConfig.uiLanguage = AppConfig.UiLanguage.UILanguage_japan;
    }

    /** c1.0t: the Yahoo market's build. */
    public static class Yahoo extends JapanVariantApp {
        String channel() {
            return "c1.0t";
        }
    }

    /** c1.1t: the Google market's build (its pay channel is "gmarket"). */
    public static class GoogleMarket extends JapanVariantApp {
        String channel() {
            return "c1.1t";
        }
    }

    /** c4.1t: the Tapnow market's build. */
    public static class Tapnow extends JapanVariantApp {
        String channel() {
            return "c4.1t";
        }
    }

    /** c4.2t: the SmartBiz-only build. */
    public static class SmartBizOnly extends JapanVariantApp {
        String channel() {
            return "c4.2t";
        }
    }

    /** c1.7t: the au Market's build, whose licence the market's ALML service checks. */
    public static class AuMarket extends JapanVariantApp {
        String channel() {
            return "c1.7t";
        }
    }

    /** c2.13t: the build for rented devices, which forgets everything at each boot. */
    public static class Rental extends JapanVariantApp {
        String channel() {
            return "c2.13t";
        }
    }
}
