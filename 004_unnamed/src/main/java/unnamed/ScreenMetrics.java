/*
 * Holds display density and size read once, when the class is initialised, from the host context's
 * DisplayMetrics and serves them through static getters; getMaxMemory instead reports the JVM heap
 * limit.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 可以取出
 * dpix
 * dpiy
 * 可已接受的最大内存
 * 屏幕宽高
 *
 */
public final class ScreenMetrics extends Platform2
{
    private static float dpiX;
    private static float dpiY;
    private static DisplayMetrics displayMetrics;
    /**
     * The constructor runs inside this static initializer and fills the fields above, which have
     * no initializers of their own; HostEnvironment must therefore already hold a context when any
     * member of this class is first used.
     */
    private static ScreenMetrics INSTANCE = new ScreenMetrics();

    private ScreenMetrics()
    {
        displayMetrics = HostEnvironment.getInstance().getContext().getResources().getDisplayMetrics();
        // Densities of 10 or less count as unreported and become 150; others are rounded up, so
        // 320.5 becomes 321.
        dpiX = displayMetrics.xdpi > 10F ? (int)Math.ceil(displayMetrics.xdpi) : 150.0F;
        dpiY = displayMetrics.ydpi > 10F ? (int)Math.ceil(displayMetrics.ydpi) : 150.0F;
        // When the two densities differ by 20% or more of dpiX, dpiY is set to dpiX: 400 and 300
        // differ by 0.25, so both become 400, while 400 and 360 (0.1) stay apart.
        if(Math.abs(dpiX - dpiY) / dpiX >= 0.20000000000000001D)
            dpiY = dpiX;
    }

    public static float getDpiX()
    {
        return dpiX;
    }

    public static float getDpiY()
    {
        return dpiY;
    }

    public static ScreenMetrics getInstance()
    {
        return INSTANCE;
    }

    public static long getMaxMemory()
    {
        return Runtime.getRuntime().maxMemory();
    }

    public static float getScreenWidth()
    {
        return displayMetrics.widthPixels;
    }

    public static float getScreenHeight()
    {
        return displayMetrics.heightPixels;
    }

    /**
     * Height in pixels of the system navigation bar, read from the platform's
     * navigation_bar_height dimension; 0 where the platform has none.
     */
    public static int getNavigationBarHeight(Context context)
    {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
