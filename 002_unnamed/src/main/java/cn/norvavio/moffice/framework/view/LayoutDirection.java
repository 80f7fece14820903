package cn.norvavio.moffice.framework.view;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/**
 * Whether the app's views lay out right to left, as the language of the device does (Arabic,
 * Hebrew, ...).
 */
public final class LayoutDirection {
    public static boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;

    private LayoutDirection() {
    }
}
