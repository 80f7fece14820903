package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Page turn over one wide strip. The first and second images are joined side by side with a
 * 50-pixel gap and reflections. The strip is then tilted with a Camera and slid by one image plus
 * gap, so the first image shows at the start and the second at the end.
 */
public final class PageTurnTransition extends PageFlipAnimation {

    /**
     * Bitmap with the mixed first and second bitmap.
     */
    private Bitmap combinedBitmap = null;

    /**
     * Setting.
     */
    private GalleryTransition settings = (GalleryTransition) controller;

    /**
     * Camera to transform bitmaps.
     */
    private Camera camera;

    /**
     * Matrix to transform bitmaps.
     */
    private Matrix matrix;

    /**
     * Transition bitmap.
     */
    private Bitmap turningBitmap;

    /**
     * Half of width.
     */
    private float halfWidth;

    /**
     * Half of height.
     */
    private float halfHeight;

    /**
     * Creates the transition.
     *
     * @param view          Holder of the transition settings
     * @param firstImage    First Bitmap for transition
     * @param secondImage   Second Bitmap for transition
     * @param oneMoreImage  Third Bitmap for transition
     */
    public PageTurnTransition(final ChartHolder view,
                       final Bitmap frontBitmap,
                       final Bitmap backBitmap,
                       final Bitmap oneMoreImage) {

        // init base class
        super(view, frontBitmap, backBitmap, oneMoreImage);

        // slide direction can be null
        if (settings.slideDirection == null) {
            // The default is written back into the shared settings; switching on a null enum below
            // would throw NullPointerException.
            settings.slideDirection = Side.L;
        }

        // init camera
        camera = new Camera();
        matrix = new Matrix();

        // build bitmap
        switch (settings.slideDirection) {
            // The left/right order pairs with the camera shifts in onProgress. R forward and L
            // backward start shifted by one image plus gap, so the first image goes on the right;
            // the other two start unshifted, so it goes on the left. Only forward and backward
            // assign turningBitmap; any other direction leaves it null and the size lookup below
            // throws.
            case R:
                // bitmap depends on direction
                if (settings.direction == Direction2.forward) {
                    turningBitmap = composeBitmaps(this.backBitmap, this.frontBitmap);
                } else if (settings.direction == Direction2.backward) {
                    turningBitmap = composeBitmaps(this.frontBitmap, this.backBitmap);
                }
                break;
            case L:
                // bitmap depends on direction
                if (settings.direction == Direction2.forward) {
                    turningBitmap = composeBitmaps(this.frontBitmap, this.backBitmap);
                } else if (settings.direction == Direction2.backward) {
                    turningBitmap = composeBitmaps(this.backBitmap, this.frontBitmap);
                }
                break;

            default:
                break;
        }

        // get some values for matrix
        halfWidth = turningBitmap.getWidth() / 2;
        // Integer division before widening. Two 400x600 images give an 850x900 strip, so halfWidth
        // is 425 and halfHeight is 450; an odd size drops the half pixel.
        halfHeight = turningBitmap.getHeight() / 2;

        // set correct paint
        paint.setAntiAlias(true);
    }

    /**
     * Compose two bitmaps side by side, each with a faded reflection below it.
     *
     * @param firstImage  bitmap on the left
     * @param secondImage bitmap on the right
     * @return combined bitmap
     */
    private Bitmap composeBitmaps(Bitmap frontBitmap, Bitmap backBitmap) {
        // Layout: the first image at x 0 and the second at x width1 + 50, a 4-pixel black band at
        // y height1, then each image's lower half mirrored below it. The canvas height uses only
        // the first image's height.
        int width1 = frontBitmap.getWidth();
        int height1 = frontBitmap.getHeight();
        int width2 = backBitmap.getWidth();
        int height2 = backBitmap.getHeight();

        Bitmap first = Bitmap.createBitmap(frontBitmap);
        Bitmap second = Bitmap.createBitmap(backBitmap);

        Matrix matrix = new Matrix();
        // The negative y scale mirrors vertically, so the lower half of each image appears upside
        // down as its reflection.
        matrix.preScale(1.0f, -1.0f);

        Bitmap firstReflection = Bitmap.createBitmap(first, 0, height1 / 2, width1, height1 / 2, matrix, false);
        Bitmap secondReflection = Bitmap.createBitmap(second, 0, height2 / 2, width2, height2 / 2, matrix, false);

        // RGB_565 has no alpha channel; the gap and any area not drawn stay black.
        combinedBitmap = Bitmap.createBitmap(width1 + 50 + width2, height1 / 2 + height1, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(combinedBitmap);

        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(second, width1 + 50, 0, null);

        Paint paint = new Paint();
        // A default Paint fills opaque black, giving the separator band.
        canvas.drawRect(0, height1, width1, height1 + 4, paint);
        canvas.drawRect(width1 + 50, height1, width1 + 50 + width2, height1 + 4, paint);
        canvas.drawBitmap(firstReflection, 0, height1 + 4, null);
        canvas.drawBitmap(secondReflection, width1 + 50, height1 + 4, null);

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        Shader shader = new LinearGradient(0, first.getHeight(), 0, combinedBitmap.getHeight() + 4,
                0xa0ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
        paint2.setShader(shader);
        // DST_IN keeps the pixels already drawn and scales them by the gradient's alpha, fading
        // the reflections from 0xa0 at their top edge to zero at the bottom.
        paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height1, width1 + 50 + width2, combinedBitmap.getHeight() + 4, paint2);
        // The intermediates are not read again once drawn into combinedBitmap.
        if (first != null && first != frontBitmap && !first.isRecycled()) {
            first.recycle();
        }

        if (firstReflection != null && !firstReflection.isRecycled()) {
            firstReflection.recycle();
        }

        if (second != null && second != backBitmap && !second.isRecycled()) {
            second.recycle();
        }

        if (secondReflection != null && !secondReflection.isRecycled()) {
            secondReflection.recycle();
        }

        // The result is also kept in combinedBitmap, so turningBitmap and combinedBitmap end up as
        // the same object.
        return combinedBitmap;
    }

    /**
     * Free memory.
     */
    @Override
    public void release() {
        super.release();

        if (combinedBitmap != null && !combinedBitmap.isRecycled()) {
            combinedBitmap.recycle();
            combinedBitmap = null;
        }

        // turningBitmap is the same object as combinedBitmap, so after the recycle above, the
        // isRecycled check skips a second recycle.
        if (turningBitmap != null && !turningBitmap.isRecycled()) {
            turningBitmap.recycle();
            turningBitmap = null;
        }
    }

    /**
     * Calculate frame by progress.
     *
     * @param interpolatedTime Progress of animation
     */
    @Override
    public void onProgress(final float interpolatedTime) {
        // Three phases over progress 0 to 1. The strip tilts up to its peak angle by 0.4, holds
        // the tilt while sliding by halfWidth + 25 between 0.4 and 0.6, then untilts to zero at 1.
        // Peaks are 24 degrees (60 x 0.4) forward and 12 (30 x 0.4) backward. The last phase
        // starts at that same angle, so there is no jump at 0.4 or 0.6.
        super.onProgress(interpolatedTime);

        // draw matrix transition
        switch (settings.slideDirection) {
            case R:
                if (settings.direction == Direction2.forward) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera state
                    camera.save();

                    // shift camera by half width plus gap
                    camera.translate(-(halfWidth + 25), 0, 0);

                    // steps of transitions
                    if (interpolatedTime < 0.4f) {
                        // turn away
                        camera.rotateY(60.0f * interpolatedTime);
                    }
                    // 0.20000002f is the width of the 0.4 to 0.6 window, so the slide reaches the
                    // full halfWidth + 25 at 0.6, matching the fixed offset of the last phase.
                    // With 400-pixel images, halfWidth + 25 is 450, exactly the x of the
                    // right-hand image.
                    if (interpolatedTime >= 0.4f && interpolatedTime <= 0.6f) {
                        camera.rotateY(24.0f);
                        camera.translate(
                                (halfWidth + 25) * (interpolatedTime - 0.4f) / 0.20000002f,
                                0, 0);
                    }
                    if (interpolatedTime > 0.6f) {
                        camera.rotateY(60.0f * (1.0f - interpolatedTime));
                        // Together with the initial shift this nets zero, leaving the left-hand
                        // image, the second one here, at the origin.
                        camera.translate((halfWidth + 25), 0, 0);
                    }

                    // get matrix
                    camera.getMatrix(matrix);

                    // restore for other use pass
                    camera.restore();

                    // set new center
                    matrix.preTranslate(-halfWidth, -halfHeight);
                    // Moves the camera pivot from the top-left corner to the strip's center.
                    matrix.postTranslate(halfWidth, halfHeight);

                    // draw bitmap
                    drawBitmap(turningBitmap, matrix, paint);

                }

                // This is a separate if, not else; a direction other than forward or backward
                // draws nothing here.
                if (settings.direction == Direction2.backward) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera state
                    camera.save();

                    // steps of transitions
                    if (interpolatedTime < 0.4f) {
                        // turn away
                        camera.rotateY(30.0f * interpolatedTime);
                    }
                    if (interpolatedTime >= 0.4f && interpolatedTime <= 0.6f) {
                        camera.rotateY(12.0f);
                        camera.translate(-(halfWidth + 25) * (interpolatedTime - 0.4f) / 0.20000002f,
                                0, 0);
                    }
                    if (interpolatedTime > 0.6f) {
                        camera.rotateY(30.0f * (1.0f - interpolatedTime));
                        camera.translate(-(halfWidth + 25), 0, 0);
                    }

                    // get matrix
                    camera.getMatrix(matrix);

                    // restore for other use passes
                    camera.restore();

                    // set new center
                    matrix.preTranslate(0, -halfHeight);
                    // The pivot is centered only vertically, so the tilt hinges on the left edge.
                    matrix.postTranslate(0, halfHeight);

                    // draw bitmap
                    drawBitmap(turningBitmap, matrix, paint);
                }
                break;
            case L:
                if (settings.direction == Direction2.forward) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera state
                    camera.save();

                    // steps of transitions
                    if (interpolatedTime < 0.4f) {
                        // turn away
                        camera.rotateY(-60.0f * interpolatedTime);
                    }
                    if (interpolatedTime >= 0.4f && interpolatedTime <= 0.6f) {
                        camera.rotateY(-24.0f);
                        camera.translate(-(halfWidth + 25) * (interpolatedTime - 0.4f) / 0.20000002f,
                                0, 0);
                    }
                    if (interpolatedTime > 0.6f) {
                        camera.rotateY(-60.0f * (1.0f - interpolatedTime));
                        camera.translate(-(halfWidth + 25), 0, 0);
                    }

                    // get matrix
                    camera.getMatrix(matrix);

                    // restore for other use passes
                    camera.restore();

                    // set new center
                    matrix.preTranslate(-halfWidth, -halfHeight);
                    matrix.postTranslate(halfWidth, halfHeight);

                    // draw bitmap
                    drawBitmap(turningBitmap, matrix, paint);
                }
                if (settings.direction == Direction2.backward) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera state and shift by half width plus gap
                    camera.save();
                    // Starts shifted by one image plus gap, so the first image, placed on the
                    // right, is in view.
                    camera.translate(-(halfWidth + 25), 0, 0);

                    // steps of transitions
                    if (interpolatedTime < 0.4f) {
                        // turn away
                        camera.rotateY(-30.0f * interpolatedTime);
                    }
                    if (interpolatedTime >= 0.4f && interpolatedTime <= 0.6f) {
                        camera.rotateY(-12.0f);
                        camera.translate((halfWidth + 25) * (interpolatedTime - 0.4f) / 0.20000002f,
                                0, 0);
                    }
                    if (interpolatedTime > 0.6f) {
                        camera.rotateY(-30.0f * (1.0f - interpolatedTime));
                        camera.translate((halfWidth + 25), 0, 0);
                    }

                    // get matrix
                    camera.getMatrix(matrix);

                    // restore for other use passes
                    camera.restore();

                    // set new center
                    matrix.preTranslate(-turningBitmap.getWidth(), -halfHeight);
                    // The pivot sits on the strip's right edge, vertically centered.
                    matrix.postTranslate(turningBitmap.getWidth(), halfHeight);

                    // draw bitmap
                    drawBitmap(turningBitmap, matrix, paint);
                }
                break;

            default:
                break;
        }
    }
}
