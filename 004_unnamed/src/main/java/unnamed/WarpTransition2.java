/*
 * Renders a depth transition by moving the front and back bitmaps along the z axis with
 * android.graphics.Camera while the front fades out over the first half of progress. Each
 * onProgress call clears the output to black, builds one projection matrix per bitmap from the
 * current progress, and draws the back under the fading front. The mode in the params object sets
 * the direction of travel and when the back first appears.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class WarpTransition2 extends PageFlipAnimation {

    private float shift, farShift, alpha;
    private WarpTransition params2;
    private Paint paint5;
    private Camera frontCamera;
    private Camera backCamera;
    private Matrix frontMatrix;
    private Matrix backMatrix;
    private float frontPivotX;
    private float frontPivotY;
    private float backPivotX;
    private float backPivotY;

    public WarpTransition2(ChartHolder transitionConfig, Bitmap front, Bitmap back,
            Bitmap out) {
        super(transitionConfig, front, back, out);
        // The inherited controller must be a WarpTransition or this cast throws; a null mode is
        // replaced with OUT on that same params object.
        params2 = (WarpTransition) controller;
        if (params2.mode == null) {
            params2.mode = Inside.OUT;
        }
        frontCamera = new Camera();
        backCamera = new Camera();
        frontMatrix = new Matrix();
        backMatrix = new Matrix();
        paint5 = new Paint();
        paint5.setAntiAlias(true);
        frontPivotX = frontBitmap.getWidth() / 2;
        frontPivotY = frontBitmap.getHeight() / 2;
        backPivotX = backBitmap.getWidth() / 2;
        backPivotY = backBitmap.getHeight() / 2;
    }

    @Override
    public final void onProgress(float progress) {
        super.onProgress(progress);

        shift = 200 * progress;
        fillColor(Color.BLACK);

        // The translations below apply on top of the saved state, and restore follows getMatrix,
        // so each frame starts from the same camera instead of accumulating earlier offsets.
        frontCamera.save();
        backCamera.save();

        switch (params2.mode) {
            case IN:
                backCamera.translate(0, 0, 400f);
                shift = -shift;
                // At progress 0.25, IN gives shift -50 and farShift -100, so the back's total z is
                // 400 - 100 = 300 and the front's is -50; OUT gives 50, 100 and -400 + 100 = -300.
                farShift = shift * 2;
                break;
            case OUT:
                backCamera.translate(0, 0, -400f);
                farShift = shift * 2;
                break;
        }

        frontCamera.translate(0, 0, shift);
        backCamera.translate(0, 0, farShift);
        frontCamera.getMatrix(frontMatrix);
        backCamera.getMatrix(backMatrix);
        frontCamera.restore();
        backCamera.restore();

        // Moving the pivot to the origin before the projection and back after it centers the
        // perspective on each bitmap's middle instead of its top-left corner.
        frontMatrix.preTranslate(-frontPivotX, -frontPivotY);
        frontMatrix.postTranslate(frontPivotX, frontPivotY);
        backMatrix.preTranslate(-backPivotX, -backPivotY);
        backMatrix.postTranslate(backPivotX, backPivotY);

        // alpha falls from 1 to 0 across the first half; past 0.5 it keeps the last value set, or
        // 0 if no earlier call reached this branch. Progress 0.25 gives 0.5, which becomes 127
        // after the cast.
        if (progress <= 0.5f) {
            alpha = 1.0f - (progress * 2);
        }
        paint5.setAlpha((int) (alpha * 255));

        if (params2.mode == Inside.IN) {
            drawBitmap(backBitmap, backMatrix, paint);
            drawBitmap(frontBitmap, frontMatrix, paint5);
        }

        if (params2.mode == Inside.OUT) {
            // In OUT mode the back is not drawn until progress passes 0.25, so only the fading
            // front shows over black before then.
            if (progress <= 0.25f) {
                drawBitmap(frontBitmap, frontMatrix, paint5);
            } else {
                drawBitmap(backBitmap, backMatrix, paint);
                drawBitmap(frontBitmap, frontMatrix, paint5);
            }
        }
    }
}
