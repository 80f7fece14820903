/*
 * Draws a cached sheet snapshot scaled by how much the digit width has changed since
 * saveBaseDigitWidth, keeping the pivot point in place. Callers set snapshot, save the base width
 * and set the pivot before draw. draw must not run after clearSnapshot or destroy.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;

import unnamed.EventBridge;
import unnamed.ZoomConfig;

public final class SheetCanvasHelper {
    /**
     * Static, so it is shared by every instance, and clearSnapshot resets it.
     */
    public static boolean snapshotActive = false;
    public float zoomLevel = 0.0f;
    public Bitmap snapshot = null;
    private Matrix mMatrix = new Matrix();
    private float baseDigitWidth = 0.0f;
    private Point pivot = new Point();
    public PointF offset = new PointF();
    public SheetLayout sheetLayout = null;

    protected SheetCanvasHelper() {
    }

    public SheetCanvasHelper(SheetLayout sheetLayout) {
        this.sheetLayout = sheetLayout;
    }

    // Draws the cached snapshot scaled around the pivot by the current/base digit width ratio.
    public final void draw(Canvas canvas, Paint paint) {
        paint.reset();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(-1);
        paint.setFlags(7);
        // The snapshot area is filled first so that regions the scaled bitmap does not cover are
        // repainted.
        canvas.clipRect(0, 0, this.snapshot.getWidth(), this.snapshot.getHeight());
        canvas.drawRect(0.0f, 0.0f, this.snapshot.getWidth(), this.snapshot.getHeight(), paint);
        // Example: a ratio of 1.5 with pivot (100, 200) gives offset (-50, -100). The matrix maps
        // p to 1.5 * p + offset, so x = 100 lands at 150 - 50 = 100. baseDigitWidth must be
        // nonzero.
        float maxDigitWidth = this.sheetLayout.paintStyle.maxDigitWidth() / this.baseDigitWidth;
        this.mMatrix.reset();
        this.mMatrix.preScale(maxDigitWidth, maxDigitWidth);
        this.offset.x = this.pivot.x * (1.0f - maxDigitWidth);
        this.offset.y = this.pivot.y * (1.0f - maxDigitWidth);
        this.mMatrix.preTranslate(this.offset.x / maxDigitWidth, this.offset.y / maxDigitWidth);
        canvas.drawBitmap(this.snapshot, this.mMatrix, paint);
        paint.reset();
    }

    public final void saveBaseDigitWidth() {
        this.baseDigitWidth = this.sheetLayout.getDigitWidth();
    }

    public final void clearSnapshot() {
        snapshotActive = false;
        this.snapshot = null;
    }

    /**
     * Stores the pivot that draw scales around and zeroes the offset, which draw recomputes.
     */
    public final void setPivot(int x, int y) {
        this.pivot.set(x, y);
        this.offset.set(0.0f, 0.0f);
        ZoomConfig.ZoomValues zoomValues = EventBridge.getInstance().getZoomValues();
        if (zoomValues.zoom < zoomValues.maxZoom) {
            int zoom = zoomValues.zoom;
            int minZoom = zoomValues.minZoom;
        }
    }

    public final void destroy() {
        this.snapshot = null;
        this.mMatrix = null;
        this.sheetLayout = null;
    }
}
