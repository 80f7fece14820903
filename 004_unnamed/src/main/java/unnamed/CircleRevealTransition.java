/*
 * Draws a circular reveal between two bitmaps. Each progress step paints the starting image whole,
 * then clips the canvas to a circle around the back bitmap's center and paints the other image
 * inside it. Going forward, the back bitmap shows through a circle that grows from nothing. Going
 * backward, the front bitmap shows through a circle that shrinks to nothing over the full back
 * image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;

public final class CircleRevealTransition extends PageFlipAnimation {
    private CircleTransition config;
    private float   centerX;
    private float   centerY;
    private float   maxRadius;
    private Rect    fromRect;
    private Rect toRect;
    private Path    circlePath;

    public CircleRevealTransition(ChartHolder        host,
                                  Bitmap             frontBitmap,
                                  Bitmap             backBitmap,
                                  Bitmap             maskBitmap) {
        super(host, frontBitmap, backBitmap, maskBitmap);
        config =(CircleTransition) controller;
        // The center uses integer halves of the back bitmap, so a width of 1081 gives centerX 540.
        // maxRadius comes from BitmapUtils.hypot on those halves, truncated to int.
        centerX = this.backBitmap.getWidth() / 2;
        centerY = this.backBitmap.getHeight() / 2;
        maxRadius = BitmapUtils.hypot((int)(centerY), (int)(centerX));
        fromRect = new Rect(0, 0, this.frontBitmap.getWidth(), this.frontBitmap.getHeight());
        toRect = new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight());
        circlePath  = new Path();
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void onProgress(float percent) {
        super.onProgress(percent);
        if(config.direction==Direction2.forward) {
            float radius = maxRadius * percent;
            fillColor(Color.BLACK);
            drawBitmap(frontBitmap, fromRect, fromRect, paint);
            canvas.save();
            circlePath.reset();
            // Clipping to the just-reset empty path leaves an empty clip, so the UNION below makes
            // the circle the only drawable area. The save and restore keep that clip from reaching
            // the next frame.
            canvas.clipPath(circlePath);
            circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
            canvas.clipPath(circlePath, Region.Op.UNION);
            canvas.drawBitmap(backBitmap, toRect, toRect, paint);
            canvas.restore();
        }
        if(config.direction==Direction2.backward) {
            // The radius falls as progress rises; percent 0.25 gives three quarters of maxRadius.
            float radius = maxRadius * (1-percent);
            fillColor(Color.BLACK);
            drawBitmap(backBitmap, toRect, toRect, paint);
            canvas.save();
            circlePath.reset();
            canvas.clipPath(circlePath);
            circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
            canvas.clipPath(circlePath, Region.Op.UNION);
            canvas.drawBitmap(frontBitmap, 0, 0, paint);
            canvas.restore();
        }
}
}
