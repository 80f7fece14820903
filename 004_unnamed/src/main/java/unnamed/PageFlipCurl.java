/*
 * Cuts the front and back bitmaps into strips (11 full-width rows for HORZ, 13 full-height columns
 * for VERT) and, each time the base class update calls onProgress, repaints the target bitmap: it
 * fills it black, then turns every front strip away and every back strip into place with a Camera,
 * staggered so the middle strip leads and the outer strips trail. All four rendering paths
 * quantize progress to 21 steps and at the last step paint the whole back bitmap over the strips.
 * release frees the strips along with what the base class frees.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaks the bitmap into multiple tiles and performs a curl effect on each
 * one, very much like page flipping.
 */
public final class PageFlipCurl extends PageFlipAnimation {
    /**
     * The base class controller cast to BlindsTransition; the constructor throws
     * ClassCastException if the chart's controller is any other type.
     */
    private BlindsTransition params;
    private List<Bitmap> frontTiles;
    private List<Bitmap> backTiles;
    /**
     * Every entry is the same identityMatrix object, so each Camera.getMatrix call overwrites the
     * one shared matrix.
     */
    private List<Matrix> tileMatrices;
    /**
     * Strip size as a float: width over 13 columns and height over 11 rows, truncated to int only
     * when the strips are cut.
     */
    private float frontTileWidth;
    private float frontTileHeight;
    private float backTileWidth;
    private float backTileHeight;
    private Camera frontCamera;
    private Camera backCamera;
    private Matrix frontMatrix;
    private Matrix backMatrix;
    private Matrix identityMatrix;
    private float angle;

    /**
     * Instantiates a new page curl transition.
     *
     * @param settings
     *         the reference chart
     * @param frontBitmap
     *         the front bitmap
     * @param backBitmap
     *         the back bitmap
     */
    public PageFlipCurl(final ChartHolder settings, final Bitmap frontBitmap, final Bitmap backBitmap, final Bitmap targetBitmap) {
        super(settings, frontBitmap, backBitmap, targetBitmap);
        this.params = (BlindsTransition) this.controller;
        // Writes the default back into the shared controller, so later readers of orientation see
        // HORZ as well.
        if (null == this.params.orientation) {
            this.params.orientation = Orientation3.HORZ;
        }

        frontCamera = new Camera();
        backCamera = new Camera();
        frontMatrix = new Matrix();
        backMatrix = new Matrix();
        identityMatrix = new Matrix();

        // Start offsets use the float size while strip sizes are truncated: for a 1000 px wide
        // bitmap each column is 76 px wide and starts at 0, 76, 153, ... 923.
        frontTileWidth = (1.0f * this.frontBitmap.getWidth()) / 13;
        frontTileHeight = (1.0f * this.frontBitmap.getHeight()) / 11;
        backTileWidth = (1.0f * this.backBitmap.getWidth()) / 13;
        backTileHeight = (1.0f * this.backBitmap.getHeight()) / 11;
        frontTiles = new ArrayList<Bitmap>();
        backTiles = new ArrayList<Bitmap>();
        tileMatrices = new ArrayList<Matrix>();

        // Only HORZ and VERT create strips; any other orientation leaves the lists empty and
        // onProgress draws nothing.
        if (params.orientation == Orientation3.HORZ) {

            for (int i = 0; i < 11; i++) {
                final Bitmap frontTile = Bitmap.createBitmap(this.frontBitmap, 0, (int) (i * frontTileHeight), this.frontBitmap.getWidth(), (int) frontTileHeight);
                final Bitmap backTile = Bitmap.createBitmap(this.backBitmap, 0, (int) (i * backTileHeight), this.backBitmap.getWidth(), (int) backTileHeight);
                frontTiles.add(frontTile);
                backTiles.add(backTile);
                tileMatrices.add(identityMatrix);
            }
        }

        if (params.orientation == Orientation3.VERT) {
            for (int i = 0; i < 13; i++) {
                final Bitmap frontTile = Bitmap.createBitmap(this.frontBitmap, (int) (i * frontTileWidth), 0, (int) frontTileWidth, this.frontBitmap.getHeight());
                final Bitmap backTile = Bitmap.createBitmap(this.backBitmap, (int) (i * backTileWidth), 0, (int) backTileWidth, this.backBitmap.getHeight());
                frontTiles.add(frontTile);
                backTiles.add(backTile);
                tileMatrices.add(identityMatrix);
            }
        }
    }

    @Override
    public final void release() {
        // The base release recycles the front and target bitmaps; the strips cut from them are
        // separate bitmaps and are recycled here.
        super.release();
        for (int i = 0; i < frontTiles.size(); i++) {
            if (null != frontTiles.get(i)) {
                frontTiles.get(i).recycle();
            }
        }
        for (int i = 0; i < backTiles.size(); i++) {
            if (null != backTiles.get(i)) {
                backTiles.get(i).recycle();
            }
        }
        frontTiles.clear();
        backTiles.clear();
    }

    @Override
    public final void onProgress(final float factor) {
        super.onProgress(factor);
        // Dispatches on orientation, then direction; the HORZ forward case is rendered inline and
        // the other three cases have their own methods.
        if (params.orientation == Orientation3.HORZ) {
            if (params.direction == Direction2.forward) {
                fillColor(Color.BLACK);
                // Progress is quantized to 21 steps, 0 to 20; update clamps factor to 1, so step
                // never exceeds 20. Example: factor 0.37 gives step 7.
                final int step = (int) (20 * factor);
                for (int i = 0; i < 11; i++) {
                    // The middle row (i = 5) leads and each row further out lags 8 degrees. At
                    // step 7 row 5 is at 56 degrees and row 0 at 56 - 40 = 16; row 5 reaches the
                    // 120 cap at step 15, and rows 0 and 10 reach it at step 20.
                    angle = 8.0f * step - (Math.abs(i - 5) * 120.0f / 15.0f);
                    if (angle < 0.0f) {
                        angle = 0.0f;
                    }
                    if (angle > 120.0f) {
                        angle = 120.0f;
                    }
                    // The front strip must be drawn before the back-side code below reuses this
                    // same matrix object.
                    frontMatrix = tileMatrices.get(i);
                    frontCamera.save();
                    // Integer arithmetic: for a 50 px strip 50 / 2 * 7 / 20 = 8, so at step 7 the
                    // front strip drops 8 px before rotating.
                    frontCamera.translate(0, frontTiles.get(i).getHeight() / 2 * step / 20, 0);
                    frontCamera.rotateX(angle);
                    frontCamera.getMatrix(frontMatrix);
                    frontCamera.restore();
                    // The preTranslate moves the strip centre to the origin so the camera turns it
                    // about its centre; the post translations put it back at its row offset.
                    frontMatrix.postTranslate(0, i * frontTileHeight);
                    frontMatrix.preTranslate(-frontTiles.get(i).getWidth() / 2, -frontTiles.get(i).getHeight() / 2);
                    frontMatrix.postTranslate(frontTiles.get(i).getWidth() / 2, frontTiles.get(i).getHeight() / 2);
                    // Front strips past 90 degrees are edge-on or facing away and are skipped;
                    // back strips appear after 30 degrees, so between 30 and 90 both are drawn.
                    if (angle < 90) {
                        drawBitmap(frontTiles.get(i), frontMatrix, paint);
                    }

                    backMatrix = tileMatrices.get(i);
                    backCamera.save();
                    // The two translations add up to minus half a strip height at step 0 and to
                    // zero at step 20, so the back strip settles into its slot as it turns.
                    backCamera.translate(0, -frontTiles.get(i).getHeight() / 2, 0);
                    backCamera.translate(0, frontTiles.get(i).getHeight() / 2 * step / 20, 0);
                    // The back strip starts tilted -120 degrees and reaches 0, flat and facing the
                    // viewer, when angle hits the 120 cap.
                    backCamera.rotateX(-120 + angle);
                    backCamera.getMatrix(backMatrix);
                    backCamera.restore();
                    backMatrix.postTranslate(0, i * backTileHeight);
                    backMatrix.preTranslate(-backTiles.get(i).getWidth() / 2, -backTiles.get(i).getHeight() / 2);
                    backMatrix.postTranslate(backTiles.get(i).getWidth() / 2, backTiles.get(i).getHeight() / 2);
                    if (angle > 30) {
                        drawBitmap(backTiles.get(i), backMatrix, paint);
                    }
                }
                // The final frame draws the back bitmap unscaled over every strip, so the last
                // image on the target is the back bitmap itself.
                if (step == 20) {
                    drawBitmap(
                            this.backBitmap,
                            new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                            new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                            paint
                    );
                }
            }

            if (params.direction == Direction2.backward) {
                drawHorizontalBackward(factor);
            }
        }

        /* VERTICAL ORIENTATION RENDERING */
        if (params.orientation == Orientation3.VERT) {
            if (params.direction == Direction2.forward) {
                drawVerticalForward(factor);
            }
            if (params.direction == Direction2.backward) {
                drawVerticalBackward(factor);
            }
        }
    }

    /**
     * Renders the vertical tiles flipping forward.
     *
     * @param factor
     *         the progress factor
     */
    private void drawVerticalForward(final float factor) {
        fillColor(Color.BLACK);
        // Same 21-step quantization as the horizontal case.
        final int step = (int) (20 * factor);
        for (int i = 0; i < 13; i++) {
            // 8.571428 is 120 / 14 and column 6 is the middle one. Column 6 reaches 120 degrees at
            // step 14; columns 0 and 12 lag 6 * 120 / 14 = 51.43 degrees and reach 171.43 - 51.43
            // = 120 at step 20.
            angle = (8.571428f * step) - (Math.abs(i - 6) * 120.0f / 14.0f);
            if (angle < 0.0f) {
                angle = 0.0f;
            }
            if (angle > 120.0f) {
                angle = 120.0f;
            }
            frontMatrix = tileMatrices.get(i);
            frontCamera.save();
            // The strip slides left by up to half its width and turns with a negative Y rotation.
            frontCamera.translate(-frontTiles.get(i).getWidth() / 2 * step / 20, 0, 0);
            frontCamera.rotateY(-angle);
            frontCamera.getMatrix(frontMatrix);
            frontCamera.restore();
            frontMatrix.postTranslate(i * frontTileWidth, 0);
            frontMatrix.preTranslate(-frontTiles.get(i).getWidth() / 2, -frontTiles.get(i).getHeight() / 2);
            frontMatrix.postTranslate(frontTiles.get(i).getWidth() / 2, frontTiles.get(i).getHeight() / 2);
            // Same visibility rule as the rows: front hidden from 90 degrees on, back shown only
            // above 30.
            if (angle < 90.0f) {
                drawBitmap(frontTiles.get(i), frontMatrix, paint);
            }

            /* BACK SIDE */
            backMatrix = tileMatrices.get(i);
            backCamera.save();
            // The translations start the back strip half a width to the right and bring it to zero
            // offset at step 20 while it turns from 120 degrees to 0.
            backCamera.translate(frontTiles.get(i).getWidth() / 2, 0, 0);
            backCamera.translate(-frontTiles.get(i).getWidth() / 2 * step / 20, 0, 0);
            backCamera.rotateY(120 - angle);
            backCamera.getMatrix(backMatrix);
            backCamera.restore();
            backMatrix.postTranslate(i * backTileWidth, 0);
            backMatrix.preTranslate(-backTiles.get(i).getWidth() / 2, -backTiles.get(i).getHeight() / 2);
            backMatrix.postTranslate(backTiles.get(i).getWidth() / 2, backTiles.get(i).getHeight() / 2);
            if (angle > 30.0f) {
                drawBitmap(backTiles.get(i), backMatrix, paint);
            }
        }
        // Ends on the back bitmap drawn whole, as in the horizontal forward case.
        if (step == 20) {
            drawBitmap(
                    this.backBitmap,
                    new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                    new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                    paint
            );
        }
    }

    /**
     * Renders the vertical tiles flipping backward.
     *
     * @param factor
     *         the progress factor
     */
    private void drawVerticalBackward(final float factor) {
        fillColor(Color.BLACK);
        // Same column stagger as drawVerticalForward, but with the translations and rotations
        // mirrored.
        final int step = (int) (20.0f * factor);
        for (int i = 0; i < 13; i++) {
            angle = (8.571428f * step) - (Math.abs(i - 6) * 120.0f / 14.0f);
            if (angle < 0.0f) {
                angle = 0.0f;
            }
            if (angle > 120.0f) {
                angle = 120.0f;
            }
            frontMatrix = tileMatrices.get(i);

            frontCamera.save();
            // The front strip slides right by up to half a strip width and turns with a positive Y
            // rotation.
            frontCamera.translate((backTiles.get(i).getWidth() / 2) * step / 20, 0, 0);
            frontCamera.rotateY(angle);
            frontCamera.getMatrix(frontMatrix);
            frontCamera.restore();

            frontMatrix.postTranslate(i * backTileWidth, 0);
            frontMatrix.preTranslate(-backTiles.get(i).getWidth() / 2, -backTiles.get(i).getHeight() / 2);
            frontMatrix.postTranslate(backTiles.get(i).getWidth() / 2, backTiles.get(i).getHeight() / 2);

            if (angle < 90.0f) {
                drawBitmap(frontTiles.get(i), frontMatrix, paint);
            }

            backMatrix = tileMatrices.get(i);
            backCamera.save();
            // The back strip starts half a width to the left and turns from -120 degrees toward 0.
            backCamera.translate(-backTiles.get(i).getWidth() / 2, 0, 0);
            backCamera.translate((backTiles.get(i).getWidth() / 2) * step / 20, 0, 0);
            backCamera.rotateY(-120 + angle);
            backCamera.getMatrix(backMatrix);
            backCamera.restore();
            backMatrix.postTranslate(i * frontTileWidth, 0);
            backMatrix.preTranslate(-frontTiles.get(i).getWidth() / 2, -frontTiles.get(i).getHeight() / 2);
            backMatrix.postTranslate(frontTiles.get(i).getWidth() / 2, frontTiles.get(i).getHeight() / 2);
            if (angle > 30.0f) {
                drawBitmap(backTiles.get(i), backMatrix, paint);
            }
        }
        // Ends on the back bitmap drawn whole.
        if (step == 20) {
            drawBitmap(
                    this.backBitmap,
                    new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                    new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                    paint
            );
        }
    }

    /**
     * Renders the horizontal tiles flipping backward.
     *
     * @param factor
     *         the progress factor
     */
    private void drawHorizontalBackward(final float factor) {
        fillColor(Color.BLACK);
        // Same row stagger as the horizontal forward case; the Camera translations and X rotations
        // are negated so the rows turn the opposite way.
        final int step = (int) (20.0f * factor);
        for (int i = 0; i < 11; i++) {
            angle = (8.0f * step) - (Math.abs(i - 5) * 120.0f / 15.0f);
            if (angle < 0.0f) {
                angle = 0.0f;
            }
            if (angle > 120.0f) {
                angle = 120.0f;
            }

            frontMatrix = tileMatrices.get(i);
            frontCamera.save();
            // The front strip moves up by up to half a strip height while it turns.
            frontCamera.translate(0, -backTiles.get(i).getHeight() / 2 * step / 20, 0);
            frontCamera.rotateX(-angle);
            frontCamera.getMatrix(frontMatrix);
            frontCamera.restore();
            frontMatrix.postTranslate(0, i * backTileHeight);
            frontMatrix.preTranslate(-backTiles.get(i).getWidth() / 2, -backTiles.get(i).getHeight() / 2);
            frontMatrix.postTranslate(backTiles.get(i).getWidth() / 2, backTiles.get(i).getHeight() / 2);
            if (angle < 90) {
                drawBitmap(frontTiles.get(i), frontMatrix, paint);
            }

            backMatrix = tileMatrices.get(i);
            backCamera.save();
            // The back strip starts half a height down, reaches zero offset at step 20, and turns
            // from 120 degrees to 0.
            backCamera.translate(0, backTiles.get(i).getHeight() / 2, 0);
            backCamera.translate(0, -backTiles.get(i).getHeight() / 2 * step / 20, 0);
            backCamera.rotateX(120 - angle);
            backCamera.getMatrix(backMatrix);
            backCamera.restore();
            backMatrix.postTranslate(0, i * frontTileHeight);
            backMatrix.preTranslate(-frontTiles.get(i).getWidth() / 2, -frontTiles.get(i).getHeight() / 2);
            backMatrix.postTranslate(frontTiles.get(i).getWidth() / 2, frontTiles.get(i).getHeight() / 2);
            if (angle > 30) {
                drawBitmap(backTiles.get(i), backMatrix, paint);
            }
        }
        // Ends on the back bitmap drawn whole, as in every other path.
        if (step == 20) {
            drawBitmap(
                    this.backBitmap,
                    new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                    new Rect(0, 0, this.backBitmap.getWidth(), this.backBitmap.getHeight()),
                    paint
            );
        }
    }
}
