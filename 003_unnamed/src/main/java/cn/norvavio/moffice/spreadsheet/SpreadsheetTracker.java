/*
 * Forwards analytics events and page views to the OfficeApp singleton with a statically held
 * Activity, and drops the calls while none is set.
 */
package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

public final class SpreadsheetTracker {

    /**
     * Passing null to setActivity clears it, which turns both tracking methods into no-ops.
     */
    private static Activity activity;

    public static void trackEvent(String paramString) {
        if (activity != null) {
            OfficeApp.getInstance().trackEvent((Context) activity, paramString);
        }
    }

    public static void setActivity(Activity paramActivity) {
        activity = paramActivity;
    }


    public static void trackPageView(String paramString) {
        if (activity != null) {
            OfficeApp.getInstance().trackPageView(activity, paramString);
        }
    }
}
