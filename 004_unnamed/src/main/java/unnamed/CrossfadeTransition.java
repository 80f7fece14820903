/*
 * Blends frontBitmap and backBitmap through paint alpha on each progress step. With
 * config.inverted set, the blend passes through black instead: frontBitmap fades out over the
 * first half and backBitmap fades in over the second.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

public final class CrossfadeTransition extends PageFlipAnimation {

	private FadeTransition config = (FadeTransition) controller;

	private Rect srcRect;
	private Rect dstRect;
	private Paint fromPaint;
	private Paint toPaint;

	public CrossfadeTransition(ChartHolder parent, Bitmap canvas, Bitmap from, Bitmap to) {
		super(parent, canvas, from, to);
		this.srcRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
		this.dstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
		this.fromPaint = new Paint();
		this.toPaint = new Paint();
	}

	@Override
	public final void release() {
		super.release();
		this.fromPaint = null;
		this.toPaint = null;
	}

	@Override
	public final void onProgress(float t) {
		super.onProgress(t);
		if (config.inverted) {
			fillColor(0xFF000000);
			// At t=0.25 the front alpha is 127 over black, and at t=0.5 it is 0, so the midpoint
			// frame is plain black.
			if (t <= 0.5) {
				fromPaint.setAlpha((int) ((1.0f - (2.0f * t)) * 255));
				drawBitmap(frontBitmap, dstRect, dstRect, fromPaint);
			} else {
				toPaint.setAlpha((int) ((t - 0.5) * 2 * 255));
				drawBitmap(backBitmap, srcRect, srcRect, toPaint);
			}
		} else {
			// The back is drawn first and the front over it with the falling alpha; at t=0.3 the
			// two alphas are 76 and 178.
			fromPaint.setAlpha((int) ((1.0f - t) * 255));
			toPaint.setAlpha((int) (t * 255));
			drawBitmap(backBitmap, srcRect, srcRect, toPaint);
			drawBitmap(frontBitmap, dstRect, dstRect, fromPaint);
		}
	}
}
