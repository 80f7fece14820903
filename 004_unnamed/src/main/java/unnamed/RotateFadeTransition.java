package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Keeps one image still and draws the other on top, scaled, spun and faded about its center.
 * Forward grows the second image in; backward shrinks the first image away over the second.
 */
public final class RotateFadeTransition extends PageFlipAnimation {

    /**
     * Setting.
     */
    private NewsflashTransition settings = (NewsflashTransition) controller;

    /**
     * Paint for alpha channel.
     */
    private Paint alphaPaint = new Paint();

    /**
     * First rect area.
     */
    private Rect fromRect;

    /**
     * Second rect area.
     */
    private Rect toRect;

    /**
     * Creates the transition.
     *
     * @param view          Holder of the transition settings
     * @param firstImage    First Bitmap for transition
     * @param secondImage   Second Bitmap for transition
     * @param oneMoreImage  Third Bitmap for transition
     */
    public RotateFadeTransition(final ChartHolder view,
                         final Bitmap frontBitmap,
                         final Bitmap backBitmap,
                         final Bitmap oneMoreImage) {

        // init base class
        super(view, frontBitmap, backBitmap, oneMoreImage);

        // set correct paint
        alphaPaint.setAntiAlias(true);

        // init rectangles
        fromRect = new Rect(0, 0, this.frontBitmap.getWidth(), this.frontBitmap.getHeight());
        toRect = new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight());
    }

    /**
     * Calculate frame by progress.
     *
     * @param interpolatedTime Progress of animation
     */
    @Override
    public void onProgress(final float interpolatedTime) {
        super.onProgress(interpolatedTime);

        // calculate frame
        if (settings.direction == Direction2.backward) {
            // reverse elapsed time for backward
            float time = 1.0f - interpolatedTime;
            // clear background
            fillColor(Color.BLACK);

            // draw background bitmap
            drawBitmap(backBitmap, toRect, toRect, paint);

            // generate matrix for upper bitmap rotation
            Matrix matrix = new Matrix();
            // width * time / width reduces to time, so both scales equal the progress; 0.5 draws
            // the image at half size. A zero width gives 0/0, which is NaN.
            float xs = frontBitmap.getWidth() * time / frontBitmap.getWidth();
            float ys = frontBitmap.getHeight() * time / frontBitmap.getHeight();
            matrix.postScale(xs, ys);
            // One full turn over the run, upright again at the end.
            matrix.postRotate(-360.0f * time);
            // Integer halves put the pivot at the center; a 401-pixel width pivots at 200.
            matrix.preTranslate(-frontBitmap.getWidth() / 2, -frontBitmap.getHeight() / 2);
            matrix.postTranslate(frontBitmap.getWidth() / 2, frontBitmap.getHeight() / 2);

            // set alpha
            alphaPaint.setAlpha((int) (time * 255.0F));

            // draw rotating bitmap
            drawBitmap(frontBitmap, matrix, alphaPaint);

        } else {
            // clear background
            fillColor(Color.BLACK);

            // draw background bitmap
            drawBitmap(frontBitmap, fromRect, fromRect, paint);

            // generate matrix for upper bitmap rotation
            Matrix matrix = new Matrix();
            // Mirrors the backward branch with plain progress. The alpha below truncates, so 0.5
            // gives 127 and 255 is reached only at 1.
            float xs = backBitmap.getWidth() * interpolatedTime / backBitmap.getWidth();
            float ys = backBitmap.getHeight() * interpolatedTime / backBitmap.getHeight();
            matrix.postScale(xs, ys);
            matrix.postRotate(-360.0f * interpolatedTime);
            matrix.preTranslate(-backBitmap.getWidth() / 2, -backBitmap.getHeight() / 2);
            matrix.postTranslate(backBitmap.getWidth() / 2, backBitmap.getHeight() / 2);

            // set alpha
            alphaPaint.setAlpha((int) (interpolatedTime * 255.0F));

            // draw rotating bitmap
            drawBitmap(backBitmap, matrix, alphaPaint);
        }
    }
}
