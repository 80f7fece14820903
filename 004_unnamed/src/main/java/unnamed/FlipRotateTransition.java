/*
 * Animates a 3D page change. Each onProgress call first derives a tilt angle and y/z offsets that
 * rise and then fall with progress. The Edge variant then decides how two android.graphics.Camera
 * instances turn those values into one Matrix per page. In forward mode the front page tilts back
 * while the back page flies in from the side or corner named by the variant, and past the midpoint
 * the back page takes over the front page's matrix. In backward mode both pages share one
 * transform, and from progress 0.4 the back page is shown under a translucent, shifted copy of the
 * front page. The angle and offset fields are written before the switch and read inside it and in
 * moveFrontPageMatrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Complex flip 3D transition
 */
public final class FlipRotateTransition extends PageFlipAnimation {
    /**
     * One camera per page, so the transforms built for the front and back pages never mix.
     */
    private Camera firstCamera;
    private Camera secondCamera;
    /**
     * Reused every frame; Camera.getMatrix overwrites them before each draw.
     */
    private Matrix firstMatrix;
    private Matrix secondMatrix;
    /**
     * Used for the translucent front page in backward mode; its alpha is set to 200 of 255, about
     * 78% opacity, right before those draws.
     */
    private Paint fadePaint;
    private CoverTransition settings2;
    /**
     * Half sizes of each bitmap, used as the pivot so camera rotation and translation act around
     * the page centre.
     */
    private float firstHalfWidth;
    private float firstHalfHeight;
    private float secondHalfWidth;
    private float secondHalfHeight;
    /**
     * Tilt about the X axis in degrees plus the y/z camera offsets for the current frame,
     * recomputed at the top of onProgress before the switch and moveFrontPageMatrix read them.
     */
    private float rotationAngle;
    /**
     * Horizontal travel; forward variants set it per frame, backward mode sets it to a fifth of
     * the front half-width.
     */
    private float offsetX;
    private float offsetY;
    private float offsetZ;

    /**
     * Y and Z travel for the incoming page in forward mode; in backward mode secondOffsetY instead
     * holds a fifth of the front half-height and shifts the faded front page.
     */
    private float secondOffsetY;
    private float secondOffsetZ;

    public FlipRotateTransition(ChartHolder holder, Bitmap first, Bitmap second, Bitmap config) {
        super(holder, first, second, config);
        // The controller must be a CoverTransition or this cast throws. A missing variant is set
        // to L on the shared settings object itself, which also keeps the switch in onProgress
        // from receiving null.
        settings2 = (CoverTransition) controller;
        if (settings2.variant == null) {
            settings2.variant = Edge.L;
        }

        firstCamera = new Camera();
        secondCamera = new Camera();
        firstMatrix = new Matrix();
        secondMatrix = new Matrix();
        fadePaint = new Paint();
        fadePaint.setAntiAlias(true);

        // Integer division before widening to float: a 1081-pixel-wide bitmap gives a half-width
        // of 540, not 540.5.
        firstHalfWidth = frontBitmap.getWidth() / 2;
        firstHalfHeight = frontBitmap.getHeight() / 2;

        secondHalfWidth = backBitmap.getWidth() / 2;
        secondHalfHeight = backBitmap.getHeight() / 2;
    }

    @Override
    public final void release() {
        super.release();
    }

    /**
     * Rebuilds firstMatrix from the current angle and offsets plus an extra (dx, dy, dz) shift, so
     * it must run after onProgress has set those fields. save/restore leaves the camera
     * untransformed for the next frame. It replaces the matrix already computed for the front page
     * in the backward branches.
     */
    private void moveFrontPageMatrix(float dx, float dy, float dz) {
        firstCamera.save();
        firstCamera.rotateX(rotationAngle);
        firstCamera.translate(0.0f, offsetY, offsetZ);
        firstCamera.translate(dx, dy, dz);
        firstCamera.getMatrix(firstMatrix);
        firstCamera.restore();
        // Camera matrices act around the origin; shifting by minus the half-size first and back
        // afterwards makes the tilt pivot on the page centre.
        firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
        firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);
    }

    /**
     * @param progress animation progress will be (0..1)
     */
    @Override
    public final void onProgress(float progress) {
        super.onProgress(progress);

        // Triangle profile peaking at progress 0.5 with 15°, 50 and 100. For example, 0.25 and
        // 0.75 both give 7.5°, 25 and 50, and 1.0 gives zero, so the final frame is untilted.
        if (settings2.direction == Direction2.forward) {
            if (progress <= 0.5f) {
                rotationAngle = progress * 30.0f;
                offsetY = progress * 100.0f;
                offsetZ = progress * 200.0f;
            } else {
                rotationAngle = (1.0f - progress) * 30.0f;
                offsetY = (1.0f - progress) * 100.0f;
                offsetZ = (1.0f - progress) * 200.0f;
            }


        }

        // Rises until 0.4 (12°, 40, 80) and falls from 0.6, which again gives 12°, 40, 80,
        // reaching zero at 1.0. Between 0.4 and 0.6 neither branch assigns, so the fields keep the
        // values from the last frame outside that band.
        if (settings2.direction == Direction2.backward) {
            if (progress <= 0.4f) {
                rotationAngle = progress * 30.0f;
                offsetY = progress * 100.0f;
                offsetZ = progress * 200.0f;
            }
            // Fixed shifts for the faded front page: for a 1080×1920 front bitmap, half sizes 540
            // and 960 give offsetX 108 and secondOffsetY 192.
            offsetX = (float) firstHalfWidth / 5;
            secondOffsetY = (float) firstHalfHeight / 5;
            if (progress >= 0.6f) {
                rotationAngle = (1.0f - progress) * 30.0f;
                offsetY = (1.0f - progress) * 100.0f;
                offsetZ = (1.0f - progress) * 200.0f;
            }
        }

        // Each case handles both directions. A direction that is neither forward nor backward, or
        // an Edge value without a case here, draws nothing for this frame.
        switch (settings2.variant) {

            case L:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    // Saving both cameras first lets the restore calls below undo this frame's
                    // translations, including the start offset, so they do not accumulate across
                    // frames.
                    secondCamera.save();
                    // The incoming page starts one page width away along x. Rotation about X
                    // leaves x unchanged, so its net x is width × (1 − 2·progress): with width
                    // 1080, 0.25 gives 540 and 0.5 gives 0, aligned with the front page.
                    secondCamera.translate(frontBitmap.getWidth(), 50.0f, -200.0f);
                    offsetX = -2 * progress * frontBitmap.getWidth();
                    secondOffsetY = offsetY;
                    // The incoming page follows the front page's y offset but moves three times as
                    // far in z; at progress 0.5 that is 300 against 100.
                    secondOffsetZ = offsetZ * 3;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0.0f, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    // getMatrix must capture the camera state before restore clears it; reading it
                    // afterwards would give the untransformed matrix.
                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    // Up to the midpoint the incoming page is drawn over the tilting front page.
                    // After it, the back page is drawn with firstMatrix and takes over the front
                    // page's tilt, which becomes no transform at 1.0 when the angle and offsets
                    // are zero.
                    if (progress <= 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    // Both cameras get the same rotation and offsets here, so the two matrices
                    // differ only when the bitmaps differ in size.
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0.0f, offsetY, offsetZ);
                    secondCamera.translate(0.0f, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    // Before 0.4 only the front page shows; from 0.4 the back page is drawn and
                    // the front page is laid over it at alpha 200.
                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);

                        // Skipped only when progress is exactly 1.0f, so the last frame shows the
                        // back page alone.
                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Replaces the front matrix computed above with one shifted by offsetX
                            // in x and −40 in z, keeping the same tilt.
                            moveFrontPageMatrix(offsetX, 0.0f, -40.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                    }
                }
                break;

            case R:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);
                    firstCamera.save();
                    secondCamera.save();
                    // Mirror of L: the incoming page starts one page width the other way along x
                    // and offsetX is positive, so its net x is −width × (1 − 2·progress).
                    secondCamera.translate(-frontBitmap.getWidth(), 50.0f, -200.0f);
                    offsetX = 2 * progress * frontBitmap.getWidth();
                    secondOffsetY = offsetY;
                    secondOffsetZ = offsetZ * 3;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress <= 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0.0f, offsetY, offsetZ);
                    secondCamera.translate(0.0f, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);

                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // The faded front page moves opposite to L, by −offsetX.
                            moveFrontPageMatrix(-offsetX, 0.0f, -40.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                    }
                }
                break;

            case U:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    // The incoming page starts a full page height along negative y, 200 back in z,
                    // and travels only vertically. secondOffsetY grows from 50 at progress 0, for
                    // example to 1010 at 0.25 for a 1920-pixel height. Z uses a 1.5 factor.
                    secondCamera.translate(0.0f, -frontBitmap.getHeight(), -200.0f);
                    offsetX = 0.0f;
                    secondOffsetY = 2 * progress * frontBitmap.getHeight() + 50;
                    secondOffsetZ = offsetZ * 1.5f;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress <= 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(0, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);

                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Vertical variant: the faded front page shifts by −secondOffsetY, a
                            // fifth of the front half-height, with no x or z push.
                            moveFrontPageMatrix(0.0f, -secondOffsetY, 0.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                    }
                }
                break;

            case D:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    // Opposite of U: the start is a page height along positive y and 100 back.
                    // secondOffsetY falls from 100 at progress 0, for example to −860 at 0.25 for
                    // a 1920-pixel height.
                    secondCamera.translate(0.0f, frontBitmap.getHeight(), -100.0f);
                    offsetX = 0.0f;
                    secondOffsetY = -2 * progress * frontBitmap.getHeight() + 100;
                    secondOffsetZ = offsetZ * 3;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress <= 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(0, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);

                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Shifts the faded front page by +secondOffsetY, opposite to U.
                            moveFrontPageMatrix(0.0f, secondOffsetY, 0.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, fadePaint);
                    }
                }
                break;

            case LD:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    // Corner start that combines the L and D offsets: one width and one height
                    // away and 100 back. X travels by offsetX as in L, and y by −2·progress·height
                    // + 100 as in D.
                    secondCamera.translate(frontBitmap.getWidth(), frontBitmap.getHeight(), -100.0f);
                    offsetX = -2 * progress * frontBitmap.getWidth();
                    secondOffsetY = -2 * progress * frontBitmap.getHeight() + 100;
                    secondOffsetZ = offsetZ * 3;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    // Strict < for the corner variants, so at exactly 0.5 the back page is already
                    // drawn alone with firstMatrix, while the edge variants use <=.
                    if (progress < 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(0, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);
                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Combines the L x shift and the D y shift with the −40 z push.
                            moveFrontPageMatrix(offsetX, secondOffsetY, -40.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, fadePaint);
                    }
                }
                break;

            case LU:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    // Starts one width and one height away on the vertical side opposite to LD and
                    // 300 back. secondOffsetY rises as in U but from 100, and z uses a 2.5 factor,
                    // for example 250 against 100 at progress 0.5.
                    secondCamera.translate(frontBitmap.getWidth(), -frontBitmap.getHeight(), -300.0f);
                    offsetX = -2 * progress * frontBitmap.getWidth();
                    secondOffsetY = 2 * progress * frontBitmap.getHeight() + 100;
                    secondOffsetZ = offsetZ * 2.5f;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress < 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(0, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);

                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Same x shift as L with the U-style negative y shift.
                            moveFrontPageMatrix(offsetX, -secondOffsetY, -40.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, fadePaint);
                    }
                }
                break;

            case RD:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    // Mirror of LD along x: starts one width the other way, and offsetX grows
                    // positive as in R.
                    secondCamera.translate(-frontBitmap.getWidth(), frontBitmap.getHeight(), -100.0f);
                    offsetX = 2 * progress * frontBitmap.getWidth();
                    secondOffsetY = -2 * progress * frontBitmap.getHeight() + 100;
                    secondOffsetZ = offsetZ * 3;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress < 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(0, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);
                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Shifts by −offsetX as in R and by +secondOffsetY as in D.
                            moveFrontPageMatrix(-offsetX, secondOffsetY, -40.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, fadePaint);
                    }
                }
                break;

            case RU:
                if (settings2.direction == Direction2.forward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    // Mirror of LU along x, with the same 300 depth and 2.5 z factor.
                    secondCamera.translate(-frontBitmap.getWidth(), -frontBitmap.getHeight(), -300.0f);
                    offsetX = 2 * progress * frontBitmap.getWidth();
                    secondOffsetY = 2 * progress * frontBitmap.getHeight() + 100;
                    secondOffsetZ = offsetZ * 2.5f;

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(offsetX, secondOffsetY, secondOffsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress < 0.5f) {
                        drawBitmap(frontBitmap, firstMatrix, paint);
                        drawBitmap(backBitmap, secondMatrix, paint);
                    } else {
                        drawBitmap(backBitmap, firstMatrix, paint);
                    }
                }

                if (settings2.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    firstCamera.save();
                    secondCamera.save();

                    firstCamera.rotateX(rotationAngle);
                    secondCamera.rotateX(rotationAngle);
                    firstCamera.translate(0, offsetY, offsetZ);
                    secondCamera.translate(0, offsetY, offsetZ);

                    firstCamera.getMatrix(firstMatrix);
                    secondCamera.getMatrix(secondMatrix);

                    firstCamera.restore();
                    secondCamera.restore();

                    firstMatrix.preTranslate(-firstHalfWidth, -firstHalfHeight);
                    firstMatrix.postTranslate(firstHalfWidth, firstHalfHeight);

                    secondMatrix.preTranslate(-secondHalfWidth, -secondHalfHeight);
                    secondMatrix.postTranslate(secondHalfWidth, secondHalfHeight);

                    if (progress >= 0.4f) {
                        drawBitmap(backBitmap, secondMatrix, paint);

                        if (progress != 1.0f) {
                            fadePaint.setAlpha(200);
                            // Both shifts are negative: −offsetX as in R and −secondOffsetY as in
                            // U.
                            moveFrontPageMatrix(-offsetX, -secondOffsetY, -40.0f);
                            drawBitmap(frontBitmap, firstMatrix, fadePaint);
                        }
                    } else {
                        drawBitmap(frontBitmap, firstMatrix, fadePaint);
                    }
                }
                break;
        }
    }
}
