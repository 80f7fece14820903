/*
 * Makes a flash-through-white page change. Progress t drives a brightness color matrix that tints
 * frontBitmap up to full white in the first half, then tints backBitmap down from white in the
 * second half.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

public final class ColorFadeTransition extends PageFlipAnimation {

	private Paint 		paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ColorMatrix colorMatrix = new ColorMatrix();
	private float colorAmount;
	private FlashTransition	config			= (FlashTransition) controller;
	
	

	public ColorFadeTransition(ChartHolder parent, Bitmap canvas, Bitmap from, Bitmap to) {
		super(parent, canvas, from, to);

	}

	/**
	 * Keeps alpha and adds 255·l to red, green and blue: l=0 leaves colors unchanged, l=0.5 adds
	 * 127.5, and l=1 pushes every color to white.
	 */
	private static void SetBrightnessMatrix(ColorMatrix m, float l) {

		float f = 255f * l;
		float[] from = new float[] { 1, 0, 0, 0, f, 0, 1, 0, 0, f, 0, 0, 1, 0, f, 0, 0, 0, 1, 0 };
		m.set(from);
	}


	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final void onProgress(float t) {
		super.onProgress(t);

		Rect rect;

		rect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

		Rect dstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

		// Brightness peaks at 1 when t=0.5, so the bitmaps swap while the frame is fully white;
		// t=0.75 draws backBitmap with l=0.5.
		if (t <= 0.5f) {
			colorAmount = t * 2f;
			SetBrightnessMatrix(colorMatrix, colorAmount);
			paint3.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			drawBitmap(frontBitmap, rect, dstRect, paint3);
		} else {
			colorAmount = (1 - t) * 2f;
			SetBrightnessMatrix(colorMatrix, colorAmount);
			paint3.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
			drawBitmap(backBitmap, rect, dstRect, paint3);
		}
	}
}
