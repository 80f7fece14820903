/*
 * Flips a page about its horizontal axis with android.graphics.Camera while swinging it sideways
 * out and back. frontBitmap shows until the flip passes 90°, then backBitmap shows, pre-turned
 * 180° so it appears upright. Sides R and L mirror the sideways swing; forward and backward differ
 * only in when the flip runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;

public final class PageFlipTransition extends PageFlipAnimation {
	private FlipTransition	config	= (FlipTransition) controller;
	private Camera			cameraA;
	private Camera			cameraB;
	private Matrix			matrixA;
	private Matrix			matrixB;
	private float			halfFromWidth;
	private float			halfFromHeight;
	private float			halfToWidth;
	private float			halfToHeight;

	public PageFlipTransition(ChartHolder parent, Bitmap canvas, Bitmap from, Bitmap to) {
		super(parent, canvas, from, to);
		
		// An unset side becomes R, and the value is written into the shared config.
		if (config.slideDirection == null) config.slideDirection = Side.R;
		
		this.cameraA = new Camera();
		this.cameraB = new Camera();
		this.matrixA = new Matrix();
		this.matrixB = new Matrix();
		// Turns on anti-aliasing on the inherited paint used for every draw here.
		this.paint.setAntiAlias(true);
		// Integer division before the float store: a width of 1081 gives 540.
		this.halfFromWidth = frontBitmap.getWidth() / 2;
		this.halfFromHeight = frontBitmap.getHeight() / 2;
		this.halfToWidth = backBitmap.getWidth() / 2;
		this.halfToHeight = backBitmap.getHeight() / 2;
	}

	@Override
	final public void release() {
		super.release();
	}

	@Override
	final public void onProgress(float t) {
		if (config.slideDirection == Side.R) {
			if (config.direction == Direction2.forward) {

				fillColor(0xFF000000);
				cameraA.save();
				cameraB.save();
				// The sideways swing peaks at t=0.5 and returns to zero: t=0.3 and t=0.7 both turn
				// Y by -30°, shift x by -0.3·halfFromWidth and push z by 120. Both cameras get the
				// same swing, so whichever page is drawn follows the same path.
				if (t <= 0.5f) {
					cameraA.rotateY(-100f * t);
					cameraA.translate(-halfFromWidth * t, 0f, 400.0f * t);
					cameraB.rotateY(-100f * t);
					cameraB.translate(-halfFromWidth * t, 0f, 400.0f * t);
				} else {
					cameraA.rotateY(-100f * (1 - t));
					cameraA.translate(-halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
					cameraB.rotateY(-100f * (1 - t));
					cameraB.translate(-halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
				}

				// The forward flip starts at t=0.25 and spans the remaining 0.75: the angle is
				// 180·(t−0.25)/0.75, which is 0 at 0.25, 90 at 0.625 and 180 at 1. cameraB's extra
				// −180° makes its net turn 0 at t=1.
				if (t >= 0.25f) {
					cameraB.rotateX(-180f);
					cameraA.rotateX(180f * (t - 0.25f) * 1.0f / 0.75f);
					cameraB.rotateX(180f * (t - 0.25f) * 1.0f / 0.75f);
				}

				cameraA.getMatrix(matrixA);
				cameraB.getMatrix(matrixB);
				cameraA.restore();
				cameraB.restore();

				// Each camera matrix pivots on the center of the bitmap it draws.
				matrixA.preTranslate(-halfFromWidth, -halfFromHeight);
				matrixA.postTranslate(halfFromWidth, halfFromHeight);

				matrixB.preTranslate(-halfToWidth, -halfToHeight);
				matrixB.postTranslate(halfToWidth, halfToHeight);

				// The front is drawn while the angle is at most 90, which means t ≤ 0.625 (below
				// 0.25 the angle is negative); the back is drawn after that.
				if (180f * (t - 0.25f) * 1.0f / 0.75f <= 90f)
					drawBitmap(frontBitmap, matrixA, paint);
				else
					drawBitmap(backBitmap, matrixB, paint);

			}
			if (config.direction == Direction2.backward) {
				fillColor(0xFF000000);

				cameraA.save();
				cameraB.save();
				if (t <= 0.5f) {
					cameraA.rotateY(-100f * t);
					cameraA.translate(-halfFromWidth * t, 0f, 400.0f * t);
					cameraB.rotateY(-100f * t);
					cameraB.translate(-halfFromWidth * t, 0f, 400.0f * t);
				} else {
					cameraA.rotateY(-100f * (1 - t));
					cameraA.translate(-halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
					cameraB.rotateY(-100f * (1 - t));
					cameraB.translate(-halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
				}

				// The backward flip runs from t=0 to 0.75 with angle −180·t/0.75: −90 at t=0.375
				// and −180 at 0.75, where cameraB's total is −360, a full turn. After 0.75 neither
				// turn is applied, so backBitmap stays upright.
				if (t <= 0.75f) {
					cameraB.rotateX(-180f);
					cameraA.rotateX(-180f * (t) * 1.0f / 0.75f);
					cameraB.rotateX(-180f * (t) * 1.0f / 0.75f);
				}

				cameraA.getMatrix(matrixA);
				cameraB.getMatrix(matrixB);
				cameraA.restore();
				cameraB.restore();

				matrixA.preTranslate(-halfFromWidth, -halfFromHeight);
				matrixA.postTranslate(halfFromWidth, halfFromHeight);

				matrixB.preTranslate(-halfToWidth, -halfToHeight);
				matrixB.postTranslate(halfToWidth, halfToHeight);

				// The front shows up to t=0.375 and the back after it.
				if (180f * (t) * 1.0f / 0.75f <= 90f)
					drawBitmap(frontBitmap, matrixA, paint);
				else
					drawBitmap(backBitmap, matrixB, paint);

			}
		}
		if (config.slideDirection == Side.L) {
			if (config.direction == Direction2.forward) {

				fillColor(0xFF000000);

				cameraA.save();
				cameraB.save();
				// L mirrors R: the Y turn and x shift change sign, so the page swings the other
				// way while the flip timing stays the same.
				if (t <= 0.5f) {
					cameraA.rotateY(100f * t);
					cameraA.translate(halfFromWidth * t, 0f, 400.0f * t);
					cameraB.rotateY(100f * t);
					cameraB.translate(halfFromWidth * t, 0f, 400.0f * t);
				} else {
					cameraA.rotateY(100f * (1 - t));
					cameraA.translate(halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
					cameraB.rotateY(100f * (1 - t));
					cameraB.translate(halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
				}

				// Same flip timing and back-page correction as forward R.
				if (t >= 0.25f) {
					cameraB.rotateX(-180f);
					cameraA.rotateX(180f * (t - 0.25f) * 1.0f / 0.75f);
					cameraB.rotateX(180f * (t - 0.25f) * 1.0f / 0.75f);
				}

				cameraA.getMatrix(matrixA);
				cameraB.getMatrix(matrixB);
				cameraA.restore();
				cameraB.restore();

				matrixA.preTranslate(-halfFromWidth, -halfFromHeight);
				matrixA.postTranslate(halfFromWidth, halfFromHeight);

				matrixB.preTranslate(-halfToWidth, -halfToHeight);
				matrixB.postTranslate(halfToWidth, halfToHeight);

				if (180f * (t - 0.25f) * 1.0f / 0.75f <= 90f)
					drawBitmap(frontBitmap, matrixA, paint);
				else
					drawBitmap(backBitmap, matrixB, paint);

			}
			if (config.direction == Direction2.backward) {
				fillColor(0xFF000000);

				cameraA.save();
				cameraB.save();
				if (t <= 0.5f) {
					cameraA.rotateY(100f * t);
					cameraA.translate(halfFromWidth * t, 0f, 400.0f * t);
					cameraB.rotateY(100f * t);
					cameraB.translate(halfFromWidth * t, 0f, 400.0f * t);
				} else {
					cameraA.rotateY(100f * (1 - t));
					cameraA.translate(halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
					cameraB.rotateY(100f * (1 - t));
					cameraB.translate(halfFromWidth * (1 - t), 0f, 400.0f * (1 - t));
				}

				// Same flip timing and back-page correction as backward R.
				if (t <= 0.75f) {
					cameraB.rotateX(-180f);
					cameraA.rotateX(-180f * (t) * 1.0f / 0.75f);
					cameraB.rotateX(-180f * (t) * 1.0f / 0.75f);
				}

				cameraA.getMatrix(matrixA);
				cameraB.getMatrix(matrixB);
				cameraA.restore();
				cameraB.restore();

				matrixA.preTranslate(-halfFromWidth, -halfFromHeight);
				matrixA.postTranslate(halfFromWidth, halfFromHeight);

				matrixB.preTranslate(-halfToWidth, -halfToHeight);
				matrixB.postTranslate(halfToWidth, halfToHeight);

				if (180f * (t) * 1.0f / 0.75f <= 90f)
					drawBitmap(frontBitmap, matrixA, paint);
				else
					drawBitmap(backBitmap, matrixB, paint);

			}
		}
	}
}
