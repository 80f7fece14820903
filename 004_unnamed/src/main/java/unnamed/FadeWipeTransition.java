package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Draws gradients into the first bitmap in bands and lays it over the second. Mode IN grows bands
 * from both edges; OUT grows them from the centre line.
 */
public final class FadeWipeTransition extends PageFlipAnimation
{
	private SplitTransition settings = (SplitTransition) controller;

	private Rect secondRect;
	private Rect firstRect;
	
	public FadeWipeTransition(ChartHolder controller, Bitmap first, Bitmap second, Bitmap result)
	{
		super(controller, first, second, result);

		// Defaults are written into the shared settings. The switches in onProgress would throw on
		// a null enum value.
		if (settings.orientation == null)
		{
			settings.orientation = Orientation3.HORZ;
		}

		if (settings.mode == null)
		{
			settings.mode = Inside.OUT;
		}

		// Each frame draws gradients into firstBitmap; ARGB_8888 gives it an alpha channel.
		firstBitmap = BitmapUtils2.copyBitmap(firstBitmap, Bitmap.Config.ARGB_8888);
		secondRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());
		firstRect = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());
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
						// Each band grows to half the size at progress 1. Height 800 at progress
						// 0.5: factor 0.25, a0 = 191, bands are rows 0..200 and 600..800.
						float factor = progress / 2;
						int a0 = (int) ((1 - factor) * 255f);
						int a1 = (int) (factor * firstBitmap.getHeight());
						
						// At progress 1 the whole bitmap gets the 0-to-0 gradient instead of two
						// bands.
						if (progress < 1)
						{
							window = new Rect(0, 0, firstBitmap.getWidth(), a1);
							Rect rect1 = new Rect(0, firstBitmap.getHeight() - a1, firstBitmap.getWidth(), firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, a0, 0xff, window, false);
							BitmapUtils2.drawGradientRect(firstBitmap, 0xff, a0, rect1, false);
						}
						else
						{
							window = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, 0, 0, window, false);
						}

						// The second goes down first so the first is drawn on top of it.
						drawBitmap(secondBitmap, secondRect, secondRect, paint);
						drawBitmap(firstBitmap, secondRect, secondRect, paint);
					} break;

					case OUT:
					{
						Rect window = null;
						Rect rect1 = null;
						int half = (int) (firstBitmap.getHeight() * 0.5);

						int a0 = (int) ((1 - progress) * 255);
						// Bands start at the centre line. Height 800 at progress 0.25: rows
						// 200..400 and 400..600, a0 = 191. Past progress 0.5, a1 exceeds half and
						// the rects reach beyond the bitmap.
						int a1 = (int) (progress * firstBitmap.getHeight());
						if (progress < 1)
						{
							window = new Rect(0, half - a1, firstBitmap.getWidth(), half);
							rect1 = new Rect(0, half, firstBitmap.getWidth(), half + a1);

							BitmapUtils2.drawGradientRect(firstBitmap, 0xff, a0, window, false);
							BitmapUtils2.drawGradientRect(firstBitmap, a0, 0xff, rect1, false);
						}
						else
						{
							window = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, 0, 0, window, false);
						}

						drawBitmap(secondBitmap, secondRect, secondRect, paint);
						drawBitmap(firstBitmap, secondRect, secondRect, paint);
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
						// Same as HORZ but on columns, with the last gradient argument true.
						int a1 = (int) (factor * firstBitmap.getWidth());

						if (progress < 1)
						{
							window = new Rect(0, 0, a1, firstBitmap.getHeight());
							Rect rect1 = new Rect(firstBitmap.getWidth() - a1, 0, firstBitmap.getWidth(), firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, a0, 0xff, window, true);
							BitmapUtils2.drawGradientRect(firstBitmap, 0xff, a0, rect1, true);
						}
						else
						{
							window = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, 0, 0, window, true);
						}

						drawBitmap(secondBitmap, secondRect, secondRect, paint);
						drawBitmap(firstBitmap, secondRect, secondRect, paint);
					} break;

					case OUT:
					{
						Rect window = null;
						Rect rect1 = null;
						int half = (int) (firstBitmap.getWidth() * 0.5);

						int a0 = (int) ((1 - progress) * 255);
						int a1 = (int) (progress * firstBitmap.getWidth());

						if (progress < 1)
						{
							window = new Rect(half - a1, 0, half, firstBitmap.getHeight());
							rect1 = new Rect(half, 0, half + a1, firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, 0xff, a0, window, true);
							BitmapUtils2.drawGradientRect(firstBitmap, a0, 0xff, rect1, true);
						}
						else
						{
							window = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());

							BitmapUtils2.drawGradientRect(firstBitmap, 0, 0, window, true);
						}

						drawBitmap(secondBitmap, secondRect, secondRect, paint);
						drawBitmap(firstBitmap, secondRect, secondRect, paint);
					} break;
				}
			} break;
		}
	}
}
