package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;

/**
 * Two planes, each turned with its own Camera. invertA selects a slide with up to 80 degrees of
 * tilt and a Z push; otherwise BitmapUtils2 builds two matrices whose angles stay 90 degrees
 * apart, with a bend that peaks mid-run. slideDirection picks the axis and sign.
 */
public final class CubeTransition extends PageFlipAnimation {

    /**
     * Setting.
     */
    private PrismTransition settings;

    /**
     * Camera to transform first bitmap.
     */
    private Camera cameraFirst;

    /**
     * Camera to transform second bitmap.
     */
    private Camera cameraSecond;

    /**
     * Matrix of first bitmap.
     */
    private Matrix matrixFirst;

    /**
     * Matrix of second bitmap.
     */
    private Matrix matrixSecond;

    /**
     * Half of width of first bitmap.
     */
    private int centerX;

    /**
     * Half of height of first bitmap.
     */
    private int centerY;

    /**
     * Current rotation of first bitmap.
     */
    private float rotationFirst;

    /**
     * Current rotation of second bitmap.
     */
    private float rotationSecond;

    /**
     * Z translation of first bitmap, depends on progress.
     */
    private float translateZFirst;

    /**
     * Z translation of second bitmap, depends on progress.
     */
    private float translateZSecond;

    /**
     * Amount of bending.
     */
    private float foldDivisor = 3.1f;

    /**
     * Creates the transition.
     *
     * @param view          Holder of the transition settings
     * @param firstImage    First Bitmap for transition
     * @param secondImage   Second Bitmap for transition
     * @param oneMoreImage  Third Bitmap for transition
     */
    public CubeTransition(final ChartHolder view,
                      final Bitmap frontBitmap,
                      final Bitmap backBitmap,
                      final Bitmap oneMoreImage) {

        // init base class
        super(view, frontBitmap, backBitmap, oneMoreImage);

        // settings from the view
        settings = (PrismTransition) view.getChart();

        // slide direction can be null
        if (settings.slideDirection == null) {
            // The default is written back into the shared settings; switching on a null enum below
            // would throw NullPointerException.
            settings.slideDirection = Side.L;
        }

        // init camera
        cameraFirst = new Camera();
        cameraSecond = new Camera();
        matrixFirst = new Matrix();
        matrixSecond = new Matrix();

        // init center values
        centerX = (this.frontBitmap.getWidth() >> 1);
        // Both matrices pivot on the first image's center; a width of 801 gives 400. For
        // non-negative sizes the shift halves like integer division.
        centerY = (this.frontBitmap.getHeight() >> 1);
    }

    /**
     * Calculate frame by progress.
     *
     * @param interpolatedTime Progress of animation
     */
    @Override
    public void onProgress(final float interpolatedTime) {
        super.onProgress(interpolatedTime);

        switch (settings.slideDirection) {
            case D:
                // planes are moving vertical
                if (settings.invertA) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera states
                    cameraFirst.save();
                    // Each camera is saved and restored around its transforms, so offsets and
                    // rotations do not accumulate across frames.
                    cameraSecond.save();
                    // second bitmap should be under first bitmap
                    cameraSecond.translate(0, frontBitmap.getHeight(), 0);

                    // set current rotation
                    rotationFirst = 80.0f * (interpolatedTime);
                    // The first plane tilts from 0 to 80 degrees while the second untilts from -80
                    // to 0, so the second plane is flat at the end.
                    rotationSecond = -80.0f * (1.0f - interpolatedTime);

                    // set current ZTranslation
                    if (interpolatedTime <= 0.5F) {
                        // The Z push is a triangle: 0 at progress 0, 300 at 0.5, back to 0 at 1;
                        // 0.25 gives 150. Both planes get the same depth.
                        translateZFirst = 300.0f * interpolatedTime * 2.0f;
                        translateZSecond = 300.0f * interpolatedTime * 2.0f;
                    } else {
                        translateZFirst = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                        translateZSecond = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                    }

                    // shift bitmap along camera X,Y,Z
                    cameraFirst.translate(0, -frontBitmap.getHeight() * interpolatedTime, translateZFirst);
                    // A shared shift of one height over the run cancels the second plane's offset
                    // of one height, so the second image ends at the origin.
                    cameraSecond.translate(0, -frontBitmap.getHeight() * interpolatedTime, translateZSecond);

                    // rotate X
                    cameraFirst.rotateX(rotationFirst);
                    cameraSecond.rotateX(rotationSecond);

                    // get matrix from camera
                    cameraFirst.getMatrix(matrixFirst);
                    cameraSecond.getMatrix(matrixSecond);

                    // restore for other use
                    cameraFirst.restore();
                    cameraSecond.restore();

                    // set matrix center and position after rotation through post translate
                    matrixFirst.preTranslate(-centerX, -centerY);
                    // Pre and post translate move the rotation pivot from the top-left corner to
                    // the center.
                    matrixFirst.postTranslate(centerX, centerY);
                    // set matrix center and position after rotation through post translate
                    matrixSecond.preTranslate(-centerX, -centerY);
                    matrixSecond.postTranslate(centerX, centerY);

                    // draw all
                    drawBitmap(frontBitmap, matrixFirst, paint);
                    // In this mode the second image is always drawn over the first.
                    drawBitmap(backBitmap, matrixSecond, paint);
                } else {
                    // will rotate around x-axis
                    float rotate = 90.0f * interpolatedTime;
                    // how much to bend across height
                    float diff = (float) frontBitmap.getHeight() / foldDivisor * 2.0f;

                    // get correct bend
                    if (interpolatedTime > 0.5) {
                        // The bend is another triangle: height / 3.1 x 2, scaled by progress up to
                        // 0.5 and by its complement after. A 620-pixel height gives 400, peaking
                        // at 200 at 0.5.
                        diff *= (1.0f - interpolatedTime);
                    } else {
                        diff *= interpolatedTime;
                    }

                    // first image
                    BitmapUtils.rotateXMatrix(cameraFirst, matrixFirst, -rotate, centerX, centerY, diff);
                    // second image
                    BitmapUtils.rotateXMatrix(cameraSecond, matrixSecond, -rotate + 90.0f, centerX, centerY, diff);
                    // draw all
                    fillColor(Color.BLACK);
                    // rotate reaches 18 at progress 0.2 (18 / 90). Before that the first image is
                    // drawn last and stays on top; after it, the second is. The second angle
                    // starts at 90 and reaches 0 at progress 1.
                    if (rotate < 18) {
                        // this matrix should be draw under the other
                        drawBitmap(backBitmap, matrixSecond, paint);
                        drawBitmap(frontBitmap, matrixFirst, paint);
                    } else {
                        drawBitmap(frontBitmap, matrixFirst, paint);
                        drawBitmap(backBitmap, matrixSecond, paint);
                    }
                }
                break;

            // The invertA branch mirrors D along the width: the second plane starts one width
            // over, and the shared slide of one width brings it to the origin at the end.
            case L:
                // planes are moving horizontal
                if (settings.invertA) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera states
                    cameraFirst.save();
                    cameraSecond.save();
                    // second bitmap should be right of first bitmap
                    cameraSecond.translate(frontBitmap.getWidth(), 0, 0);

                    // set current rotation
                    rotationFirst = 80.0f * (interpolatedTime);
                    rotationSecond = -80.0f * (1.0f - interpolatedTime);

                    // set current ZTranslation
                    if (interpolatedTime <= 0.5F) {
                        translateZFirst = 300.0f * interpolatedTime * 2.0f;
                        translateZSecond = 300.0f * interpolatedTime * 2.0f;
                    } else {
                        translateZFirst = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                        translateZSecond = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                    }

                    // shift bitmap along camera X,Y,Z
                    cameraFirst.translate(-frontBitmap.getWidth() * interpolatedTime, 0, translateZFirst);
                    cameraSecond.translate(-frontBitmap.getWidth() * interpolatedTime, 0, translateZSecond);

                    // rotate Y
                    cameraFirst.rotateY(rotationFirst);
                    cameraSecond.rotateY(rotationSecond);

                    // get matrix from camera
                    cameraFirst.getMatrix(matrixFirst);
                    cameraSecond.getMatrix(matrixSecond);

                    // restore for other use
                    cameraFirst.restore();
                    cameraSecond.restore();

                    // set matrix center and position after rotation through post translate
                    matrixFirst.preTranslate(-centerX, -centerY);
                    matrixFirst.postTranslate(centerX, centerY);
                    // set matrix center and position after rotation through post translate
                    matrixSecond.preTranslate(-centerX, -centerY);
                    matrixSecond.postTranslate(centerX, centerY);

                    // draw all
                    drawBitmap(frontBitmap, matrixFirst, paint);
                    drawBitmap(backBitmap, matrixSecond, paint);
                } else {
                    // will rotate around y-axis
                    float rotate = 90.0f * interpolatedTime;
                    // how much to bend across width
                    float diff = (float) frontBitmap.getWidth() / foldDivisor * 2.0f;

                    // get correct bend
                    if (interpolatedTime > 0.5) {
                        // The same bend triangle as D, taken across the width.
                        diff *= (1.0f - interpolatedTime);
                    } else {
                        diff *= interpolatedTime;
                    }

                    // first image
                    BitmapUtils.rotateYMatrix(cameraFirst, matrixFirst, -rotate, centerX, centerY, diff);
                    // second image
                    BitmapUtils.rotateYMatrix(cameraSecond, matrixSecond, 90.0f - rotate, centerX, centerY, diff);
                    // draw all
                    fillColor(Color.BLACK);
                    if (rotate < 18) {
                        // this matrix should be draw under the other
                        drawBitmap(backBitmap, matrixSecond, paint);
                        drawBitmap(frontBitmap, matrixFirst, paint);
                    } else {
                        drawBitmap(frontBitmap, matrixFirst, paint);
                        drawBitmap(backBitmap, matrixSecond, paint);
                    }
                }
                break;

            // Mirror of L. The second plane's offset is one full width, so the slide of one full
            // width cancels it exactly.
            case R:
                // planes are moving horizontal
                if (settings.invertA) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera states
                    cameraFirst.save();
                    cameraSecond.save();
                    // second bitmap should be left of first bitmap
                    cameraSecond.translate(-frontBitmap.getWidth(), 0, 0);

                    // set current rotation
                    rotationFirst = -80.0f * interpolatedTime;
                    // Signs are flipped from L, so the planes turn the other way.
                    rotationSecond = 80.0f * (1.0f - interpolatedTime);

                    // set current ZTranslation
                    if (interpolatedTime <= 0.5F) {
                        translateZFirst = 300.0f * interpolatedTime * 2.0f;
                        translateZSecond = 300.0f * interpolatedTime * 2.0f;
                    } else {
                        translateZFirst = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                        translateZSecond = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                    }

                    // shift bitmap along camera X,Y,Z
                    cameraFirst.translate(frontBitmap.getWidth() * interpolatedTime, 0, translateZFirst);
                    cameraSecond.translate(frontBitmap.getWidth() * interpolatedTime, 0, translateZSecond);

                    // rotate Y
                    cameraFirst.rotateY(rotationFirst);
                    cameraSecond.rotateY(rotationSecond);

                    // get matrix from camera
                    cameraFirst.getMatrix(matrixFirst);
                    cameraSecond.getMatrix(matrixSecond);

                    // restore for other use
                    cameraFirst.restore();
                    cameraSecond.restore();

                    // set matrix center and position after rotation through post translate
                    matrixFirst.preTranslate(-centerX, -centerY);
                    matrixFirst.postTranslate(centerX, centerY);
                    // set matrix center and position after rotation through post translate
                    matrixSecond.preTranslate(-centerX, -centerY);
                    matrixSecond.postTranslate(centerX, centerY);

                    // draw all
                    drawBitmap(frontBitmap, matrixFirst, paint);
                    drawBitmap(backBitmap, matrixSecond, paint);
                } else {
                    // will rotate around y-axis
                    float rotate = 90.0f * interpolatedTime;
                    // how much to bend across width
                    float diff = (float) frontBitmap.getWidth() / foldDivisor * 2.0f;

                    // get correct bend
                    if (interpolatedTime > 0.5) {
                        diff *= (1.0f - interpolatedTime);
                    } else {
                        diff *= interpolatedTime;
                    }

                    // matrix for the incoming image
                    BitmapUtils.rotateYMatrix(cameraFirst, matrixFirst, -90.0f + rotate, centerX, centerY, diff);
                    // matrix for the outgoing image
                    BitmapUtils.rotateYMatrix(cameraSecond, matrixSecond, rotate, centerX, centerY, diff);
                    // draw all
                    fillColor(Color.BLACK);
                    // Here matrixFirst holds the incoming angle (-90 + rotate, reaching 0 at the
                    // end) and is drawn with secondImage, while matrixSecond carries firstImage.
                    // The layering switch at rotate 18 matches the other sides.
                    if (rotate < 18) {
                        // this matrix should be draw under the other
                        drawBitmap(backBitmap, matrixFirst, paint);
                        drawBitmap(frontBitmap, matrixSecond, paint);
                    } else {
                        drawBitmap(frontBitmap, matrixSecond, paint);
                        drawBitmap(backBitmap, matrixFirst, paint);
                    }
                }
                break;

            // Mirror of D: the second plane starts one height away on the other side, and the
            // shared slide of one height brings it to the origin.
            case U:
                // planes are moving vertical
                if (settings.invertA) {
                    // clear background
                    fillColor(Color.BLACK);

                    // save camera states
                    cameraFirst.save();
                    cameraSecond.save();
                    // second bitmap should be above first bitmap
                    cameraSecond.translate(0, -frontBitmap.getHeight(), 0);

                    // set current rotation
                    rotationFirst = -80.0f * interpolatedTime;
                    // Signs are flipped from D, so the planes turn the other way.
                    rotationSecond = 80.0f * (1.0f - interpolatedTime);

                    // set current ZTranslation
                    if (interpolatedTime <= 0.5F) {
                        translateZFirst = 300.0f * interpolatedTime * 2.0f;
                        translateZSecond = 300.0f * interpolatedTime * 2.0f;
                    } else {
                        translateZFirst = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                        translateZSecond = 300.0f * (1.0f - interpolatedTime) * 2.0f;
                    }

                    // shift bitmap along camera X,Y,Z
                    cameraFirst.translate(0, frontBitmap.getHeight() * interpolatedTime, translateZFirst);
                    cameraSecond.translate(0, frontBitmap.getHeight() * interpolatedTime, translateZSecond);

                    // rotate X
                    cameraFirst.rotateX(rotationFirst);
                    cameraSecond.rotateX(rotationSecond);

                    // get matrix from camera
                    cameraFirst.getMatrix(matrixFirst);
                    cameraSecond.getMatrix(matrixSecond);

                    // restore for other use
                    cameraFirst.restore();
                    cameraSecond.restore();

                    // set matrix center and position after rotation through post translate
                    matrixFirst.preTranslate(-centerX, -centerY);
                    matrixFirst.postTranslate(centerX, centerY);
                    // set matrix center and position after rotation through post translate
                    matrixSecond.preTranslate(-centerX, -centerY);
                    matrixSecond.postTranslate(centerX, centerY);

                    // draw all
                    drawBitmap(frontBitmap, matrixFirst, paint);
                    drawBitmap(backBitmap, matrixSecond, paint);
                } else {
                    // will rotate around x-axis
                    float rotate = 90.0f * interpolatedTime;
                    // how much to bend across height
                    float diff = (float) frontBitmap.getHeight() * 1.0f / foldDivisor * 2.0f;

                    // get correct bend
                    if (interpolatedTime > 0.5) {
                        diff *= (1.0f - interpolatedTime);
                    } else {
                        diff *= interpolatedTime;
                    }
                    // first image
                    BitmapUtils.rotateXMatrix(cameraFirst, matrixFirst, rotate, centerX, centerY, diff);
                    // second image
                    BitmapUtils.rotateXMatrix(cameraSecond, matrixSecond, rotate - 90.0f, centerX, centerY, diff);
                    // draw all
                    fillColor(Color.BLACK);
                    // The first angle is +rotate and the second runs from -90 to 0, still 90
                    // degrees apart.
                    if (rotate < 18) {
                        // this matrix should be draw under the other
                        drawBitmap(backBitmap, matrixSecond, paint);
                        drawBitmap(frontBitmap, matrixFirst, paint);
                    } else {
                        drawBitmap(frontBitmap, matrixFirst, paint);
                        drawBitmap(backBitmap, matrixSecond, paint);
                    }
                }
                break;


            // Only D, L, R and U draw; any other side draws nothing here.
            default:
                break;
        }
    }
}
