/*
 * Reveals the back bitmap through a growing pie-shaped gap cut into an ARGB_8888 version of the
 * front bitmap. Each onProgress call erases two mirrored wedges from that bitmap, then draws the
 * back and the erased front over it. Erased pixels are never restored, so the cleared area is the
 * union of every frame drawn so far.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;

public final class WedgeTransition2 extends PageFlipAnimation {

    private Paint paint6;
    private Canvas canvas3;
    private WedgeTransition params3;
    private Rect srcRect, dstRect;
    private RectF arcBounds;

    public WedgeTransition2(ChartHolder transitionConfig, Bitmap front, Bitmap back,
            Bitmap out) {
        super(transitionConfig, front, back, out);
        // The parameters come from transitionConfig.getChart(), and the cast throws if that object
        // is not a WedgeTransition.
        params3 = (WedgeTransition) transitionConfig.getChart();
        srcRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
        dstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

        int centerX = frontBitmap.getWidth() / 2;
        int centerY = frontBitmap.getHeight() / 2;
        // The radius is half the diagonal, so the arc bounds cover every corner. A 200x100 bitmap
        // gives a center of (100, 50) and a radius of 112.
        int radius = (int) Math.ceil(BitmapUtils.hypot(centerX, centerY));
        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY
                + radius);

        frontBitmap = BitmapUtils.copyBitmap(frontBitmap, Bitmap.Config.ARGB_8888);
        // fully transparent white: with DST_IN the drawn wedge clears the front bitmap
        SweepGradient shader = new SweepGradient(centerX, centerY, 0xffffff, 0xffffff);
        canvas3 = new Canvas(frontBitmap);
        paint6 = new Paint();
        paint6.setShader(shader);
        paint6.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public final void onProgress(float progress) {
        super.onProgress(progress);

        // Android arc angles run clockwise from the positive x axis, so 90 points straight down
        // and -90 straight up, and each case sweeps 180 * progress both ways from that start. At
        // progress 0.5 each arc covers 90 degrees, together a half disc: the lower half for
        // backward, the upper half for forward.
        switch (params3.direction) {
            case backward:
                canvas3.drawArc(arcBounds, 90f, -180 * progress, true, paint6);
                canvas3.drawArc(arcBounds, 90f, 180 * progress, true, paint6);
                // The back is drawn first so it shows wherever the front has been erased; srcRect,
                // sized from the back, serves as both source and destination for both bitmaps.
                drawBitmap(backBitmap, srcRect, srcRect, paint);
                drawBitmap(frontBitmap, srcRect, srcRect, paint);
                break;
            case forward:
                canvas3.drawArc(arcBounds, -90f, 180 * progress, true, paint6);
                canvas3.drawArc(arcBounds, -90f, -180 * progress, true, paint6);
                drawBitmap(backBitmap, srcRect, srcRect, paint);
                drawBitmap(frontBitmap, srcRect, srcRect, paint);
                break;
        }
    }
}
