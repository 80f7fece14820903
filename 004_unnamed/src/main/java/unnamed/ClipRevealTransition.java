package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Reveals through a plus shape centered on the image. Forward grows a plus of the second image
 * over the first; backward shrinks a plus of the first image until only the second remains.
 */
public final class ClipRevealTransition extends PageFlipAnimation {

    /**
     * Setting.
     */
    private PlusTransition settings = (PlusTransition) controller;

    /**
     * Half of width.
     */
    private float halfWidth;

    /**
     * Half of height.
     */
    private float halfHeight;

    /**
     * Current clip radius x.
     */
    private float clipRadiusX;

    /**
     * Current clip radius y.
     */
    private float clipRadiusY;

    /**
     * Reusable path object.
     */
    private Path clipPath;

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
    public ClipRevealTransition(final ChartHolder view,
                         final Bitmap frontBitmap,
                         final Bitmap backBitmap,
                         final Bitmap oneMoreImage) {

        // init base class
        super(view, frontBitmap, backBitmap, oneMoreImage);

        // get some values for matrix
        halfWidth = this.backBitmap.getWidth() / 2;
        // All path coordinates come from the second image's size; backward clips the first image
        // with the same path.
        halfHeight = this.backBitmap.getHeight() / 2;

        // rectangles for both images
        fromRect = new Rect(0, 0, this.frontBitmap.getWidth(), this.frontBitmap.getHeight());
        toRect = new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight());

        // path it self
        clipPath = new Path();
    }

    /**
     * Create plus shaped clip path around the center.
     *
     * @param currentRadiusX half width of the vertical bar
     * @param currentRadiusY half height of the horizontal bar
     * @return the clip path
     */
    private Path buildClipPath(final float currentRadiusX, final float currentRadiusY) {
        // Appends twelve vertices to the shared clipPath without resetting it, so callers must
        // reset it first or the previous frame's outline stays in the clip. Each arm runs to the
        // image edge, and the radii are half the bar thicknesses. For 800x600 at progress 0.25,
        // the radii are 100 and 75, giving a vertical bar at x 300 to 500 and a horizontal bar at
        // y 225 to 375.
        clipPath.moveTo(0, halfHeight - currentRadiusY);
        clipPath.lineTo(halfWidth - currentRadiusX, halfHeight - currentRadiusY);
        clipPath.lineTo(halfWidth - currentRadiusX, 0);
        clipPath.lineTo(halfWidth + currentRadiusX, 0);
        clipPath.lineTo(halfWidth + currentRadiusX, halfHeight - currentRadiusY);
        clipPath.lineTo(backBitmap.getWidth(), halfHeight - currentRadiusY);
        clipPath.lineTo(backBitmap.getWidth(), halfHeight + currentRadiusY);
        clipPath.lineTo(halfWidth + currentRadiusX, halfHeight + currentRadiusY);
        clipPath.lineTo(halfWidth + currentRadiusX, backBitmap.getHeight());
        clipPath.lineTo(halfWidth - currentRadiusX, backBitmap.getHeight());
        clipPath.lineTo(halfWidth - currentRadiusX, halfHeight + currentRadiusY);
        clipPath.lineTo(0, halfHeight + currentRadiusY);
        return clipPath;
    }

    /**
     * Free memory.
     */
    @Override
    public void release() {
        // Owns no bitmaps beyond the base class, so there is nothing else to free.
        super.release();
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
        if (settings.direction == Direction2.forward) {
            // clear background
            fillColor(Color.BLACK);

            // set current radius
            clipRadiusX = halfWidth * interpolatedTime;
            // The radii grow linearly. At 0 the plus has no area and the overlay is hidden; at 1
            // the radii equal the half sizes and the plus covers the whole image. The save/restore
            // around the clip keeps it from carrying into later drawing.
            clipRadiusY = halfHeight * interpolatedTime;

            // draw first bitmap
            drawBitmap(frontBitmap, fromRect, fromRect, paint);

            // hook clip area
            canvas.save();
            // reset path
            clipPath.reset();
            // create clip path
            canvas.clipPath(buildClipPath(clipRadiusX, clipRadiusY));

            // draw second bitmap inside clip
            drawBitmap(backBitmap, toRect, toRect, paint);

            // release clip area
            canvas.restore();
        }

        // This is a separate if; a direction other than forward or backward draws nothing here.
        if (settings.direction == Direction2.backward) {
            // clear background
            fillColor(Color.BLACK);

            // set current radius
            clipRadiusX = halfWidth * (1.0f - interpolatedTime);
            // The radii shrink; at progress 1 the plus has no area and only the second image
            // remains.
            clipRadiusY = halfHeight * (1.0f - interpolatedTime);

            // draw second bitmap
            drawBitmap(backBitmap, toRect, toRect, paint);

            // hook clip area
            canvas.save();
            // reset path
            clipPath.reset();
            // create clip path
            canvas.clipPath(buildClipPath(clipRadiusX, clipRadiusY));

            // draw first bitmap inside clip
            drawBitmap(frontBitmap, fromRect, fromRect, paint);

            // release clip area
            canvas.restore();
        }
    }
}
