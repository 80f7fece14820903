package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Screen and input helpers shared by the document manager and the editors: the device class
 * (phone, tablet, large screens), screen sizes and density, the soft keyboard, toasts, and a few
 * small checks on paths and passwords.
 */
public final class ScreenUtil {

    /** The smallest width, in dp, from which a device counts as a tablet. */
    private static final int TABLET_MIN_WIDTH_DP = 600;

    /** Builds toasts for {@link ScreenUtil#show(Toast)}. */
    public static final class Toaster {
        private Toaster() {
        }

        public static Toast make(Context context, CharSequence text, int duration) {
            return Toast.makeText(context, text, duration);
        }
    }

    private ScreenUtil() {
    }

    public static void show(Toast toast) {
        toast.show();
    }

    private static Configuration config(Context context) {
        return context.getResources().getConfiguration();
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** True when the smallest screen width is at least 600dp. */
    public static boolean isTablet(Context context) {
        return config(context).smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    /** True when the smallest screen width is at least {@code dp}. */
    public static boolean isScreenWidthAtLeast(int dp, Context context) {
        return config(context).smallestScreenWidthDp >= dp;
    }

    /** The screen size class of the configuration: 1 small, 2 normal, 3 large, 4 x-large. */
    public static int getScreenSizeLevel(Context context) {
        return config(context).screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /** A screen below the large class, small or normal: the presentation's pickers size themselves by it. */
    public static boolean isSmallScreen(Context context) {
        return getScreenSizeLevel(context) < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen(Context context) {
        return getScreenSizeLevel(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isXLargeScreen(Context context) {
        return getScreenSizeLevel(context) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /** True when the current width (it changes with the orientation) is at least 600dp. */
    public static boolean isWideScreen(Context context) {
        return config(context).screenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    /** A phone-sized screen, where panels use their compact layouts. */
    public static boolean isCompactLayout(Context context) {
        return !isLargeScreen(context);
    }

    /** Large screens show a system bar at the bottom, which popups keep clear of. */
    public static boolean needsBottomMargin(Context context) {
        return isLargeScreen(context);
    }

    public static boolean isLandscape(Context context) {
        return config(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return config(context).orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isRtl(Context context) {
        return config(context).getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /** The density class: 1 ldpi, 2 mdpi, 3 hdpi, 4 xhdpi and above. */
    public static int getDensityLevel(Context context) {
        int dpi = metrics(context).densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) {
            return 1;
        } else if (dpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return 2;
        } else if (dpi <= DisplayMetrics.DENSITY_HIGH) {
            return 3;
        }
        return 4;
    }

    /** The height of the status bar: the top of the window's visible frame. */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    private static InputMethodManager inputManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = inputManager(view);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        view.requestFocus();
        InputMethodManager imm = inputManager(view);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Restarts the input connection, so that the keyboard takes up the view's new text. */
    public static void refreshSoftInput(View view) {
        InputMethodManager imm = inputManager(view);
        if (imm != null) {
            imm.restartInput(view);
        }
    }

    /** Drops the focus of the view tree and hides the keyboard before its values are read. */
    public static void prepareView(View view) {
        View focused = view.findFocus();
        if (focused != null) {
            focused.clearFocus();
            hideSoftInput(focused);
        }
    }

    /** Puts the cursor after the text. */
    public static void prepareEditText(EditText editText) {
        editText.setSelection(editText.getText().length());
    }

    /** Lays the view out again after its content or its children changed. */
    public static void refreshLayout(View view) {
        view.requestLayout();
        view.invalidate();
    }

    /** The e-mail accounts of the device that start with the text typed so far, or null. */
    public static String[] getSuggestions(Context context, String typed) {
        if (typed == null || typed.length() == 0) {
            return null;
        }
        String prefix = typed.toLowerCase(Locale.US);
        ArrayList<String> found = new ArrayList<String>();
        for (Account account : AccountManager.get(context).getAccounts()) {
            String name = account.name;
            if (name != null && name.indexOf('@') > 0 && !found.contains(name)
                    && name.toLowerCase(Locale.US).startsWith(prefix)) {
                found.add(name);
            }
        }
        return found.isEmpty() ? null : found.toArray(new String[found.size()]);
    }

    /** A password can be written into a document when it holds only printable ASCII. */
    public static boolean isValidPassword(String password) {
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /** True for http(s) and other URLs with a scheme; false for local paths. */
    public static boolean isRemotePath(String path) {
        return path != null && path.indexOf("://") > 0 && !path.startsWith("file://");
    }

    /** The path of the vertical variant of a thumbnail: "_v" before the extension. */
    public static String toDialogVariantPath(String path) {
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot <= slash) {
            return path + "_v";
        }
        return path.substring(0, dot) + "_v" + path.substring(dot);
    }

    /** Sets the mode of a file with the system's chmod. */
    public static boolean chmod(String mode, String path) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"chmod", mode, path});
            return process.waitFor() == 0;
        } catch (IOException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
