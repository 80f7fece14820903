/*
 * Converts between screen pixels, points and twips for the spreadsheet view, and between dip
 * values and cell width units. The display constructor derives a scale from the display's
 * scaledDensity and adjusted horizontal and vertical dpi values. setZoom later rescales that scale
 * by a percentage, and every point, pixel and twip conversion multiplies or divides by the current
 * scale and dpi. The static helpers use no instance state.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.norvavio.moffice.OfficeApp;

public final class ZoomMetrics {
    private DisplayMetrics metrics;
    private float scale;
    private float dpiX;
    private float dpiY;

    public ZoomMetrics(Context context) {
        metrics = null;
        scale = 0;
        dpiX = 96;
        dpiY = 96;

        metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        scale = metrics.scaledDensity;

        // Readings of 64 or less fall back to 96. When the two axes differ by 20% or more of dpiX,
        // dpiY takes the value of dpiX.
        dpiX = metrics.xdpi > 64 ? metrics.xdpi : 96;
        dpiY = metrics.ydpi > 64 ? metrics.ydpi : 96;
        // dpiX 和 dpiY 相差20%以上时，就让两边一样
        if (Math.abs(dpiX - dpiY) / dpiX >= 0.2f) {
            dpiY = dpiX;
        }
        // Worked example: a 320 dpi axis gives (96 / 320 + 1) * 96 = 124.8, then 124.8 * 0.75 =
        // 93.6. A 96 dpi axis gives 192 * 0.75 = 144.
        dpiX = (96 / dpiX + 1) * 96;
        dpiY = (96 / dpiY + 1) * 96;

        dpiX *= 0.75f;
        dpiY *= 0.75f;
    }

    public ZoomMetrics(Context context, float dpix, float dpiy) {
        metrics = null;
        scale = 0;
        dpiX = 96;
        dpiY = 96;

        metrics = new DisplayMetrics();
        // scaledDensity is forced to 1, so setZoom(100) yields a scale of 1. The given dpi values
        // are used without the adjustment done by the display constructor.
        metrics.scaledDensity = 1;
        scale = metrics.scaledDensity;

        dpiX = dpix;
        dpiY = dpiy;
    }

    /**
     * 根据 fCol 固定列宽，计算宽度
     */
    public static final int dipToCellUnit(float dipUnit, float fCol) {
        // 先四舍五入
        dipUnit += (int) (128 / fCol);
        // 取整
        return (int) (dipUnit / 256 * fCol);
    }

    /**
     * Keeps two decimals of (cellUnit - 5) / fCol before scaling to 1/256 units. For example,
     * cellUnit 12 and fCol 7 give before = 100 and cellUnit back at 12, then (int)(12 / 7 * 256) =
     * 438.
     */
    public static final int cellUnitToDip(float cellUnit, float fCol) {
        // 减去5后按 fCol 换算成百分比，加上0.5f后截断（正数时）就变成了“四舍五入”
        int before = (int) ((cellUnit - 5) / fCol * 100 + 0.5f);

        // 还原为保留两位小数的值
        cellUnit = before * 0.01f * fCol + 5;
        // 乘以256，换算为1/256单位
        return (int) (cellUnit / fCol * 256);
    }

    public static final int dipToPx(int dip) {
        return (int) (OfficeApp.density * dip + 0.5F);
    }

    public final float getZoom() {
        return scale;
    }

    public final float pxToPoint(float px) {
        px /= scale;
        return px / dpiX * 72;
    }

    public final float pointToPixelX(float point) {
        return scale * point * dpiX * (1f / 72);
    }

    public final float pointToPixelY(float point) {
        return scale * point * dpiY * (1f / 72);
    }

    public final float twipsToPixelX(float twips) {
        return pointToPixelX(twips / 20);
    }

    public final float twipsToPixelY(float twips) {
        return pointToPixelY(twips / 20);
    }

    /**
     * Goes through pxToPoint and so uses dpiX, while pxToTwipsY below uses dpiY.
     */
    public final int pxToTwips(float px) {
        return (int) (pxToPoint(px) * 20);
    }

    public final int pxToTwipsY(int px) {
        return (int) (px / scale / dpiY * 72 * 20);
    }

    /**
     * value is a percentage of the display's scaledDensity: with scaledDensity 2, setZoom(150)
     * sets scale to 3.
     */
    public final void setZoom(int value) {
        scale = metrics.scaledDensity * value / 100.0f;
    }
}
