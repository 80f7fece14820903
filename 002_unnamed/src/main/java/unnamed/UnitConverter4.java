package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts between document units and screen pixels. Document units are points (1/72 inch, 28.35
 * to the centimetre), the unit of page sizes, margins, indents and layout; pixels are those of the
 * display, so a point is xdpi / 72 pixels across and ydpi / 72 pixels down. The scales are read
 * from the display when the class loads, and again by initialize().
 */
public final class UnitConverter4 {

    /** Pixels per point across. The canvas of a page is scaled by this times the zoom. */
    public static float scaleX = 1.0F;

    /** Pixels per point down. */
    public static float scaleY = 1.0F;

    /** Pixels per density-independent pixel. */
    private static float density = 1.0F;

    static {
        initialize();
    }

    private UnitConverter4() {
    }

    /**
     * Reads the densities of the display. A display that reports no density (0) keeps 160 dpi, the
     * baseline density of Android.
     */
    public static void initialize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        float xdpi = metrics.xdpi > 0 ? metrics.xdpi : DisplayMetrics.DENSITY_DEFAULT;
        float ydpi = metrics.ydpi > 0 ? metrics.ydpi : DisplayMetrics.DENSITY_DEFAULT;
        scaleX = xdpi / 72.0F;
        scaleY = ydpi / 72.0F;
        density = metrics.density > 0 ? metrics.density : 1.0F;
    }

    /** A length in points as pixels across: 72 points at 160 dpi give 160 pixels. */
    public static float toPixelsX(float points) {
        return points * scaleX;
    }

    /** A length in points as pixels down. */
    public static float toPixelsY(float points) {
        return points * scaleY;
    }

    /** A length without an axis (a margin, a width, a page size) is measured across. */
    public static float toPixels(float points) {
        return toPixelsX(points);
    }

    /** Pixels across as points: the inverse of toPixelsX. */
    public static float fromPixelsX(float pixels) {
        return pixels / scaleX;
    }

    /** Pixels down as points: the inverse of toPixelsY. */
    public static float fromPixelsY(float pixels) {
        return pixels / scaleY;
    }

    /** Pixels without an axis as points: the inverse of toPixels. */
    public static float fromPixels(float pixels) {
        return fromPixelsX(pixels);
    }

    /** Density-independent pixels as pixels of this display: 25 dip at density 1.5 give 37.5. */
    public static float dipToPixels(float dip) {
        return dip * density;
    }
}
