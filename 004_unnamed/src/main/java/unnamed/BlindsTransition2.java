/*
 * Reveals the back bitmap through the front one band by band. Each frame draws the back bitmap,
 * clips away the first count bands named by a fixed index array, and draws the front bitmap over
 * what is left. HORZ cuts full-width rows in drawBlinds, and VERT cuts full-height columns inline
 * in onProgress.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

public final class BlindsTransition2 extends PageFlipAnimation
{
	/**
	 * Field initializers run after super(...) returns, so this cast sees the controller the
	 * superclass stored. A controller of any other type throws ClassCastException here.
	 */
	private RandomBarTransition settings = (RandomBarTransition) controller;

	private Rect firstRect;
	private Rect secondRect;

	private float sliceHeight;
	private float sliceWidth;

	private int[] sliceOrder;

	public BlindsTransition2(ChartHolder controller, Bitmap first, Bitmap second, Bitmap result)
	{
		super(controller, first, second, result);
		
		if (settings.orientation == null)
		{
			settings.orientation = Orientation3.HORZ;
		}

		firstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
		secondRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());

		sliceOrder = BitmapUtils.shuffledIndices(200);

		// Entries of sliceOrder are multiplied by these sizes, so they must lie in 0..199 to stay
		// inside the bitmap. A height of 800 gives sliceHeight 4, and index 7 then covers rows 28
		// to 32.
		sliceWidth = frontBitmap.getWidth() * 1f / 200;
		sliceHeight = frontBitmap.getHeight() * 1f / 200;
	}
	
	private void drawBlinds(float progress)
	{
		fillColor(0xff000000);

		// The cast truncates, so progress 0.5 cuts 100 of the 200 bands and progress 1 cuts all of
		// them. Progress above 1 would index past the array.
		int count = (int) (sliceOrder.length * progress);

		drawBitmap(backBitmap, secondRect, secondRect, paint);

		canvas.save();

		// cut out the horizontal slices already revealed so the second bitmap shows through
		for (int i = 0; i < count; i++)
		{
			RectF window = new RectF(0, sliceOrder[i] * sliceHeight, frontBitmap.getWidth(), (sliceOrder[i] + 1) * sliceHeight);

			// Each call subtracts one more band from the clip, and restore() below discards the
			// clip before the next frame.
			canvas.clipRect(window, Region.Op.DIFFERENCE);
		}

		canvas.drawBitmap(frontBitmap, 0, 0, paint);

		canvas.restore();
	}
	
	@Override
	public final void release()
	{
		super.release();
	}

	@Override
	public final void onProgress(float progress)
	{
		super.onProgress(progress);
		
		if (settings.orientation == Orientation3.VERT)
		{
			fillColor(0xff000000);
			
			int count = (int) (sliceOrder.length * progress);
			
			drawBitmap(backBitmap, secondRect, secondRect, paint);
			
			canvas.save();
			
			// cut out the vertical slices already revealed
			for (int i = 0; i < count; i++)
			{
				RectF window = new RectF(sliceOrder[i] * sliceWidth, 0, (sliceOrder[i] + 1) * sliceWidth, backBitmap.getHeight());
				
				canvas.clipRect(window, Region.Op.DIFFERENCE);
			}

			canvas.drawBitmap(frontBitmap, 0, 0, paint);
			
			canvas.restore();
		}

		if (settings.orientation == Orientation3.HORZ)
		{
			drawBlinds(progress);
		}
	}
}
