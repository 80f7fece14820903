/*
 * Fades the front bitmap into the back bitmap in gradient bands. Each frame calls drawGradientRect
 * on an ARGB_8888 copy of the front bitmap, then draws the back bitmap with the copy over it.
 * orientation picks horizontal bands (HORZ, false as the last argument) or vertical ones (VERT,
 * true). mode picks bands growing from the two edges toward the middle (IN) or from the middle
 * line outward (OUT). At progress 1 and above, the whole copy gets the values 0 and 0.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

public final class FadeWipeTransition extends PageFlipAnimation
{
	private SplitTransition settings = (SplitTransition) controller;

	private Rect secondRect;
	private Rect firstRect;
	
	public FadeWipeTransition(ChartHolder controller, Bitmap first, Bitmap second, Bitmap result)
	{
		super(controller, first, second, result);

		// Null settings get defaults written back into the controller object, so every later read
		// in onProgress sees HORZ and OUT.
		if (settings.orientation == null)
		{
			settings.orientation = Orientation3.HORZ;
		}

		if (settings.mode == null)
		{
			settings.mode = Inside.OUT;
		}

		frontBitmap = BitmapUtils.copyBitmap(frontBitmap, Bitmap.Config.ARGB_8888);
		secondRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
		firstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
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

		switch (settings.orientation)
		{
			case HORZ:
			{
				switch (settings.mode)
				{
					case IN:
					{
						Rect window;
						// IN halves progress, so the bands only reach the middle as progress nears
						// 1. For height 800 at progress 0.5, factor is 0.25, a0 is 191 and the
						// bands cover rows 0..200 and 600..800.
						float factor = progress / 2;
						int a0 = (int) ((1 - factor) * 255f);
						int a1 = (int) (factor * frontBitmap.getHeight());
						
						if (progress < 1)
						{
							window = new Rect(0, 0, frontBitmap.getWidth(), a1);
							Rect rect1 = new Rect(0, frontBitmap.getHeight() - a1, frontBitmap.getWidth(), frontBitmap.getHeight());

							// Start and end values are swapped between the two bands so they
							// mirror each other about the middle.
							BitmapUtils.drawGradientRect(frontBitmap, a0, 0xff, window, false);
							BitmapUtils.drawGradientRect(frontBitmap, 0xff, a0, rect1, false);
						}
						else
						{
							window = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

							BitmapUtils.drawGradientRect(frontBitmap, 0, 0, window, false);
						}

						drawBitmap(backBitmap, secondRect, secondRect, paint);
						drawBitmap(frontBitmap, secondRect, secondRect, paint);
					} break;

					case OUT:
					{
						Rect window = null;
						Rect rect1 = null;
						int half = (int) (frontBitmap.getHeight() * 0.5);

						int a0 = (int) ((1 - progress) * 255);
						// Bands start at the centre line. Height 800 at progress 0.25: rows
						// 300..400 and 400..500, a0 = 191. At progress 1, a1 reaches half and
						// the rects reach the bitmap edges.
						int a1 = (int) (progress * half);
						if (progress < 1)
						{
							window = new Rect(0, half - a1, frontBitmap.getWidth(), half);
							rect1 = new Rect(0, half, frontBitmap.getWidth(), half + a1);

							// The argument order is the reverse of IN: the band above the centre
							// gets (255, a0) and the band below gets (a0, 255).
							BitmapUtils.drawGradientRect(frontBitmap, 0xff, a0, window, false);
							BitmapUtils.drawGradientRect(frontBitmap, a0, 0xff, rect1, false);
						}
						else
						{
							window = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

							BitmapUtils.drawGradientRect(frontBitmap, 0, 0, window, false);
						}

						drawBitmap(backBitmap, secondRect, secondRect, paint);
						drawBitmap(frontBitmap, secondRect, secondRect, paint);
					} break;
				}
			} break;

			case VERT:
			{
				switch (settings.mode)
				{
					case IN:
					{
						Rect window;
						float factor = progress / 2;
						int a0 = (int) ((1 - factor) * 255f);
						// Works like HORZ IN with width in place of height, so 400 wide at
						// progress 0.5 gives bands over columns 0..100 and 300..400.
						int a1 = (int) (factor * frontBitmap.getWidth());

						if (progress < 1)
						{
							window = new Rect(0, 0, a1, frontBitmap.getHeight());
							Rect rect1 = new Rect(frontBitmap.getWidth() - a1, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

							BitmapUtils.drawGradientRect(frontBitmap, a0, 0xff, window, true);
							BitmapUtils.drawGradientRect(frontBitmap, 0xff, a0, rect1, true);
						}
						else
						{
							window = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

							BitmapUtils.drawGradientRect(frontBitmap, 0, 0, window, true);
						}

						drawBitmap(backBitmap, secondRect, secondRect, paint);
						drawBitmap(frontBitmap, secondRect, secondRect, paint);
					} break;

					case OUT:
					{
						Rect window = null;
						Rect rect1 = null;
						// Works like HORZ OUT along x, so width 400 at progress 0.5 gives a0 127
						// and bands over columns 100..200 and 200..300.
						int half = (int) (frontBitmap.getWidth() * 0.5);

						int a0 = (int) ((1 - progress) * 255);
						int a1 = (int) (progress * half);

						if (progress < 1)
						{
							window = new Rect(half - a1, 0, half, frontBitmap.getHeight());
							rect1 = new Rect(half, 0, half + a1, frontBitmap.getHeight());

							BitmapUtils.drawGradientRect(frontBitmap, 0xff, a0, window, true);
							BitmapUtils.drawGradientRect(frontBitmap, a0, 0xff, rect1, true);
						}
						else
						{
							window = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

							BitmapUtils.drawGradientRect(frontBitmap, 0, 0, window, true);
						}

						drawBitmap(backBitmap, secondRect, secondRect, paint);
						drawBitmap(frontBitmap, secondRect, secondRect, paint);
					} break;
				}
			} break;
		}
	}
}
