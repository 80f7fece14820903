/*
 * Base for handles laid over a table: each holds integer bounds, registers itself as a layout
 * listener on its TableLayoutMetrics host, and shares one static unitSize that is computed once
 * from display metrics.
 */
package unnamed;

import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public abstract class HandleBaseView implements TableLayoutMetrics.LayoutListener {
    protected int left;
    protected int top;
    protected int right;
    protected int bottom;
    protected Paint paint;
    protected TableLayoutMetrics host;
    public static int unitSize;
    protected static boolean initialized = false;

    protected HandleBaseView(TableLayoutMetrics host) {
        HandleBaseView.initUnitSize(host);
        this.host = host;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        host.addListener(this);
    }

    public boolean contains(int x, int y) {
        // The hit area reaches 16 pixels past each edge.
        return left - 16 <= x && x < right + 16 && top - 16 <= y
                && y < bottom + 16;
    }

    public abstract boolean dispatchTouchEvent(MotionEvent event);

    public final int getHeight() {
        return bottom - top;
    }

    public final int getWidth() {
        return right - left;
    }

    public final void setBounds(float left, float top, float right, float bottom) {
        this.left = (int) left;
        this.top = (int) top;
        this.right = (int) right;
        this.bottom = (int) bottom;
    }

    /**
     * Runs once per process; later calls keep the first result.
     */
    public static void initUnitSize(TableLayoutMetrics host) {
        if (!initialized) {
            DisplayMetrics dm = host.getContext().getResources()
                    .getDisplayMetrics();

            float dpi = (dm.xdpi + dm.ydpi) * 0.5F;
            // fall back to the density bucket when the reported dpi is implausible
            if (Math.abs(dm.density * 160F - dpi) > 96F) {
                dpi = dm.density * 160F;
            }
            // Example: density 2.0 gives 320; an averaged dpi of 420 differs by 100, so 320 is
            // used and unitSize becomes 83.
            unitSize = (int) (dpi * 0.26);
            initialized = true;
        }
    }
}
