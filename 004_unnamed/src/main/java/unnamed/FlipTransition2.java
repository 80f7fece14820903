/*
 * Splits one bitmap into two halves (side by side for VERT, stacked for HORZ) and moves them with
 * android.graphics.Camera. Forward swings frontBitmap's halves apart and fades them while
 * backBitmap settles behind; backward swings backBitmap's halves shut over a receding frontBitmap.
 * The constructor cuts only the halves the configured direction needs. onProgress rebuilds three
 * camera matrices on every call and draws the back layer before the halves. release recycles
 * whichever halves exist.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Paint;

public final class FlipTransition2 extends PageFlipAnimation {
	/**
	 * Per-frame scratch values; the back layer always moves twice as far in z as the halves.
	 */
	private float			zOffset					;
	private float			zOffsetDouble			;
	private float			progress				;
	private DoorsTransition config					= (DoorsTransition) controller;

	private Camera cameraLeft;
	private Camera cameraRight;
	private Camera cameraBack;
	private Matrix matrixLeft;
	private Matrix matrixRight;
	private Matrix matrixBack;
	private Paint  paint2;
	private float  halfDstWidth;
	private float  halfDstHeight;
	private float  halfSrcWidth;
	private float  halfSrcHeight;

	private Bitmap firstHalf;
	private Bitmap secondHalf;
	private Bitmap firstHalfAlt;
	private Bitmap secondHalfAlt;


	public FlipTransition2(ChartHolder parent, Bitmap canvas, Bitmap from, Bitmap to) {
		super(parent, canvas, from, to);
		
		// An unset orientation becomes HORZ, and the value is written into the shared config
		// object.
		if (config.orientation == null) config.orientation = Orientation3.HORZ;
		
		this.cameraLeft = new Camera();
		this.cameraRight = new Camera();
		this.cameraBack = new Camera();
		
		this.matrixLeft = new Matrix();
		this.matrixRight = new Matrix();
		this.matrixBack = new Matrix();
		
		this.paint2 = new Paint();
		this.paint2.setAntiAlias(true);
		
		
		// Only the pair for the configured direction is created, so the other pair stays null;
		// onProgress relies on config.direction being the same value when it runs.
		switch (config.direction) {
		
		case forward:
			if (config.orientation == Orientation3.VERT) {
				// VERT cuts at half the width: a 1081-pixel-wide bitmap gives two 540-wide halves
				// starting at x=0 and x=540.
				this.firstHalf = Bitmap.createBitmap(frontBitmap, 0, 0, frontBitmap.getWidth() / 2, frontBitmap.getHeight());
				this.secondHalf = Bitmap.createBitmap(frontBitmap, frontBitmap.getWidth() / 2, 0, frontBitmap.getWidth() / 2,
						frontBitmap.getHeight());
				break;
			}
			this.firstHalf = Bitmap.createBitmap(frontBitmap, 0, 0, frontBitmap.getWidth(), frontBitmap.getHeight() / 2);
			this.secondHalf = Bitmap.createBitmap(frontBitmap, 0, frontBitmap.getHeight() / 2, frontBitmap.getWidth(),
					frontBitmap.getHeight() / 2);
			break;
		
		case backward:
			if (config.orientation == Orientation3.VERT) {
				this.firstHalfAlt = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth() / 2, backBitmap.getHeight());
				this.secondHalfAlt = Bitmap.createBitmap(backBitmap, backBitmap.getWidth() / 2, 0, backBitmap.getWidth() / 2,
						backBitmap.getHeight());
				break;
			}
			this.firstHalfAlt = Bitmap.createBitmap(backBitmap, 0, 0, backBitmap.getWidth(), backBitmap.getHeight() / 2);
			this.secondHalfAlt = Bitmap.createBitmap(backBitmap, 0, backBitmap.getHeight() / 2, backBitmap.getWidth(),
					backBitmap.getHeight() / 2);
			break;
		}
		
		
		// The integer division happens before widening to float, so a width of 1081 gives 540, not
		// 540.5.
		this.halfDstWidth = frontBitmap.getWidth() / 2;
		this.halfDstHeight = frontBitmap.getHeight() / 2;
		this.halfSrcWidth = backBitmap.getWidth() / 2;
		this.halfSrcHeight = backBitmap.getHeight() / 2;
	}

	@Override
	final public void release() {
		super.release();
		
		// Each half is recycled only if it exists, because the pair for the other direction was
		// never created.
		if (this.firstHalf != null) {
			this.firstHalf.recycle();
			this.firstHalf = null;
		}
		
		if (this.secondHalf != null) {
			this.secondHalf.recycle();
			this.secondHalf = null;
		}
		
		if (this.firstHalfAlt != null) {
			this.firstHalfAlt.recycle();;
			this.firstHalfAlt = null;
		}
		
		if (this.secondHalfAlt != null) {
			this.secondHalfAlt.recycle();
			this.secondHalfAlt = null;
		}
	}

	@Override
	final public void onProgress(float t) {
		super.onProgress(t);

		if (config.direction == Direction2.forward) {

			// Clearing to black every frame keeps the previous frame from showing where the layers
			// don't cover.
			fillColor(0xFF000000);
			
			// Saving before and restoring after the camera moves makes each frame start from an
			// untransformed camera, so moves don't pile up across calls.
			cameraLeft.save();
			cameraRight.save();
			cameraBack.save();
			
			// The back starts at z 400 and gains -400t, reaching z 0 at t=1, while the halves go
			// from z 0 to -200; at t=0.5 the back is at 200 and the halves at -100.
			cameraBack.translate(0, 0, 400);
			
			this.zOffset = -200.f * t;
			this.zOffsetDouble = zOffset * 2;
			
			cameraLeft.translate(0, 0, zOffset);
			cameraRight.translate(0, 0, zOffset);
			cameraBack.translate(0, 0, zOffsetDouble);
			
			// The halves turn up to 60° in opposite directions and slide apart by up to
			// halfDstWidth or halfDstHeight.
			if (config.orientation == Orientation3.VERT) {
				cameraLeft.rotateY(60f * t);
				cameraRight.rotateY(-60f * t);
				cameraLeft.translate(-halfDstWidth * t, 0f, 0f);
				cameraRight.translate(halfDstWidth * t, 0f, 0f);
			}
			
			if (config.orientation == Orientation3.HORZ) {
				cameraLeft.rotateX(-60f * t);
				cameraRight.rotateX(60f * t);
				cameraLeft.translate(0, halfDstHeight * t, 0);
				cameraRight.translate(0, -halfDstHeight * t, 0);
			}
			
			cameraLeft.getMatrix(matrixLeft);
			cameraRight.getMatrix(matrixRight);
			cameraBack.getMatrix(matrixBack);
			
			cameraLeft.restore();
			cameraRight.restore();
			cameraBack.restore();

			// A camera matrix turns about the origin, so the pre-translate by minus a half's
			// center and the post-translate back make each half turn about its own center, here
			// (halfDstWidth/2, halfDstHeight). The extra halfDstWidth shift then moves the second
			// half into the right-hand side.
			if (config.orientation == Orientation3.VERT) {
				matrixRight.postTranslate(halfDstWidth, 0f);
				matrixLeft.preTranslate(-halfDstWidth / 2, -halfDstHeight);
				matrixLeft.postTranslate(halfDstWidth / 2, halfDstHeight);
				matrixRight.preTranslate(-halfDstWidth / 2, -halfDstHeight);
				matrixRight.postTranslate(halfDstWidth / 2, halfDstHeight);
			}
			
			// HORZ uses the same placement for stacked halves: the center is (halfDstWidth,
			// halfDstHeight/2) and the second half moves down by halfDstHeight.
			if (config.orientation == Orientation3.HORZ) {
				matrixRight.postTranslate(0f, halfDstHeight);
				matrixLeft.preTranslate(-halfDstWidth, -halfDstHeight / 2);
				matrixLeft.postTranslate(halfDstWidth, halfDstHeight / 2);
				matrixRight.preTranslate(-halfDstWidth, -halfDstHeight / 2);
				matrixRight.postTranslate(halfDstWidth, halfDstHeight / 2);
			}
			
			// The back layer pivots about its own center.
			matrixBack.preTranslate(-halfSrcWidth, -halfSrcHeight);
			matrixBack.postTranslate(halfSrcWidth, halfSrcHeight);
			
			// The halves fade from alpha 255 at t=0 to 0 at t=1; t=0.5 gives 127.
			progress = 1f - t;
			paint2.setAlpha((int) (255f * progress));
			
			// The back layer uses the inherited paint and is drawn first, so the halves land on
			// top of it.
			drawBitmap(backBitmap, matrixBack, paint);
			drawBitmap(firstHalf, matrixLeft, paint2);
			drawBitmap(secondHalf, matrixRight, paint2);
			
			
		} else {
			
			fillColor(0xFF000000);
			
			cameraLeft.save();
			cameraRight.save();
			cameraBack.save();
			
			// Backward halves start half a page apart at z -200, and the later offsets cancel
			// this. For VERT left, x is -halfDstWidth + halfDstWidth·t, z is -200 + 200t and the
			// angle is 60°·(1−t), so all three reach 0 at t=1 and the halves close flat in place.
			if (config.orientation == Orientation3.VERT) {
				cameraLeft.translate(-halfDstWidth, 0f, -200f);
				cameraRight.translate(halfDstWidth, 0f, -200f);
			}
			
			if (config.orientation == Orientation3.HORZ) {
				cameraLeft.translate(0, halfDstHeight, -200f);
				cameraRight.translate(0, -halfDstHeight, -200f);
			}
			
			// The back layer goes from z 0 to 400, the reverse of forward.
			this.zOffset = 200.f * t;
			this.zOffsetDouble = zOffset * 2;
			
			cameraLeft.translate(0, 0, zOffset);
			cameraRight.translate(0, 0, zOffset);
			cameraBack.translate(0, 0, zOffsetDouble);
			
			if (config.orientation == Orientation3.VERT) {
				cameraLeft.rotateY(60f * (1 - t));
				cameraRight.rotateY(-60f * (1 - t));
				cameraLeft.translate(halfDstWidth * t, 0f, 0f);
				cameraRight.translate(-halfDstWidth * t, 0f, 0f);
			}
			
			if (config.orientation == Orientation3.HORZ) {
				cameraLeft.rotateX(-60f * (1 - t));
				cameraRight.rotateX(60f * (1 - t));
				cameraLeft.translate(0, -halfDstHeight * t, 0);
				cameraRight.translate(0, halfDstHeight * t, 0);
			}
			
			cameraLeft.getMatrix(matrixLeft);
			cameraRight.getMatrix(matrixRight);
			cameraBack.getMatrix(matrixBack);
			
			cameraLeft.restore();
			cameraRight.restore();
			cameraBack.restore();

			// Same pivot placement as in forward mode.
			if (config.orientation == Orientation3.VERT) {
				matrixRight.postTranslate(halfDstWidth, 0f);
				matrixLeft.preTranslate(-halfDstWidth / 2, -halfDstHeight);
				matrixLeft.postTranslate(halfDstWidth / 2, halfDstHeight);
				matrixRight.preTranslate(-halfDstWidth / 2, -halfDstHeight);
				matrixRight.postTranslate(halfDstWidth / 2, halfDstHeight);
			}
			
			if (config.orientation == Orientation3.HORZ) {
				matrixRight.postTranslate(0f, halfDstHeight);
				matrixLeft.preTranslate(-halfDstWidth, -halfDstHeight / 2);
				matrixLeft.postTranslate(halfDstWidth, halfDstHeight / 2);
				matrixRight.preTranslate(-halfDstWidth, -halfDstHeight / 2);
				matrixRight.postTranslate(halfDstWidth, halfDstHeight / 2);
			}
			
			matrixBack.preTranslate(-halfSrcWidth, -halfSrcHeight);
			matrixBack.postTranslate(halfSrcWidth, halfSrcHeight);
			
			// The halves fade in, from alpha 0 at t=0 to 255 at t=1.
			progress = t;
			paint2.setAlpha((int) (255f * progress));
			
			// In this direction frontBitmap is the back layer and the halves come from backBitmap.
			drawBitmap(frontBitmap, matrixBack, paint);
			drawBitmap(firstHalfAlt, matrixLeft, paint2);
			drawBitmap(secondHalfAlt, matrixRight, paint2);
		}
	}
}
