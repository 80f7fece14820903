/*
 * Wipes from the front bitmap to the back bitmap with a line parallel to one bitmap diagonal,
 * which sweeps across the picture as progress runs from 0 to 1. The constructor fixes the slope,
 * its perpendicular and four corners of a slope-aligned rectangle around the bitmap. Each frame
 * intersects the sweep line with perpendiculars through bitmap corners, builds the band between a
 * fixed edge and the sweep, and hands it with two alpha values to drawGradientPath on the front
 * copy. It then draws back and front, while corner chooses the slope sign and the start corner.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

public final class DiagonalWipeTransition extends PageFlipAnimation
{
	private StripsTransition settings = (StripsTransition) controller;

	private Rect secondRect;
	private Rect firstRect;
	
	private float slope; // slope of diagonal
	private float perpendicularSlope; // slope of lines perpendicular to diagonal

	private PointF cornerA;
	private PointF cornerB;
	private PointF cornerC;
	private PointF cornerD;
	
	public DiagonalWipeTransition(ChartHolder controller, Bitmap first, Bitmap second, Bitmap result)
	{
		super(controller, first, second, result);
		
		if (settings.corner == null)
		{
			settings.corner = Corner.LU;
		}

		// frontBitmap is reassigned to copyBitmap's ARGB_8888 result, a config with an 8-bit alpha
		// channel. onProgress passes this reassigned bitmap to drawGradientPath before drawing it.
		frontBitmap = BitmapUtils.copyBitmap(frontBitmap, Bitmap.Config.ARGB_8888);
		secondRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());
		firstRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());

		switch (settings.corner)
		{
			case LU:
			case RD:
			{
				// The lineIntersection arguments read as two lines y = m*x + b: intercept -w*m
				// puts a line through (w,0), h through (0,h), 0 through the origin and h - w*m
				// through (w,h). For LU and RD the slope is -h/w, which is -0.5 for 400x200, with
				// perpendicular 2. The corners join the slope lines through (0,0) and (w,h) to the
				// perpendiculars through (w,0) and (0,h).
				slope = -firstRect.height() * 1f / firstRect.width();
				perpendicularSlope = -1f / slope;

				cornerA = BitmapUtils.lineIntersection(perpendicularSlope, -firstRect.width() * perpendicularSlope, slope, 0);
				cornerB = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height(), slope, 0);
				cornerC = BitmapUtils.lineIntersection(perpendicularSlope, -firstRect.width() * perpendicularSlope, slope, firstRect.height() - firstRect.width() * slope);
				cornerD = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height(), slope, firstRect.height() - firstRect.width() * slope);
			} break;

			case RU:
			case LD:
			{
				// Here the slope is +h/w and the argument pairs swap, so the slope lines pass
				// through (w,0) and (0,h) and the perpendiculars pass through the origin and
				// (w,h).
				slope = firstRect.height() * 1f / firstRect.width();
				perpendicularSlope = -1f / slope;

				cornerA = BitmapUtils.lineIntersection(slope, -firstRect.width() * slope, perpendicularSlope, 0);
				cornerB = BitmapUtils.lineIntersection(slope, firstRect.height(), perpendicularSlope, 0);
				cornerC = BitmapUtils.lineIntersection(slope, -firstRect.width() * slope, perpendicularSlope, firstRect.height() - firstRect.width() * perpendicularSlope);
				cornerD = BitmapUtils.lineIntersection(slope, firstRect.height(), perpendicularSlope, firstRect.height() - firstRect.width() * perpendicularSlope);
			} break;
		}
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

		switch (settings.corner)
		{
			case LU:
			{
				fillColor(0xff000000);

				// The intercept 2h*(1 - progress) moves the sweep from the slope line through
				// (w,h) at progress 0 to the one through the origin at 1, passing through (0,h)
				// and (w,0) at 0.5. pointC sits on the perpendicular through (w,h).
				PointF pointA = BitmapUtils.lineIntersection(perpendicularSlope, -firstRect.width() * perpendicularSlope, slope, firstRect.height() * (1 - progress) * 2);
				PointF pointB = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height(), slope, firstRect.height() * (1 - progress) * 2);
				PointF pointC = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height() - firstRect.width() * perpendicularSlope, slope, firstRect.height() * (1 - progress) * 2);

				Path path = BitmapUtils.toPath(new PointF[] { cornerC, cornerD, pointB, pointA });

				if (progress < 1)
				{
					// The start alpha (int)(255*(1 - progress)) is 127 at progress 0.5. The
					// gradient runs from the fixed corner (w,h) to pointC.
					BitmapUtils.drawGradientPath(frontBitmap, (int) (0xff * (1 - progress)), 0xff, path, firstRect.width(), firstRect.height(), pointC.x, pointC.y);
				}
				else
				{
					// At progress 1 and above, the path covers the whole enclosing rectangle with
					// both alphas 0.
					path = BitmapUtils.toPath(new PointF[] { cornerB, cornerA, cornerC, cornerD });
					
					BitmapUtils.drawGradientPath(frontBitmap, 0, 0, path, firstRect.width(), firstRect.height(), pointC.x, pointC.y);
				}
				
				drawBitmap(backBitmap, secondRect, secondRect, paint);
				drawBitmap(frontBitmap, firstRect, firstRect, paint);
			} break;

			case RD:
			{
				fillColor(0xff000000);
				
				// RD runs the LU sweep the other way: offset 2h*progress starts at the origin,
				// where the band and gradient are anchored.
				float offset = firstRect.height() * progress * 2;

				PointF pointA = BitmapUtils.lineIntersection(perpendicularSlope, -firstRect.width() * perpendicularSlope, slope, offset);
				PointF pointB = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height(), slope, offset);
				PointF pointC = BitmapUtils.lineIntersection(perpendicularSlope, 0, slope, offset);

				Path path = BitmapUtils.toPath(new PointF[] { cornerA, cornerB, pointB, pointA });
				
				if (progress < 1)
				{
					BitmapUtils.drawGradientPath(frontBitmap, (int) (0xff * (1 - progress)), 0xff, path, 0, 0, pointC.x, pointC.y);
				}
				else
				{
					path = BitmapUtils.toPath(new PointF[] { cornerB, cornerA, cornerC, cornerD });
					
					BitmapUtils.drawGradientPath(frontBitmap, 0, 0, path, 0, 0, pointC.x, pointC.y);
				}
				
				drawBitmap(backBitmap, secondRect, secondRect, paint);
				drawBitmap(frontBitmap, firstRect, firstRect, paint);
			} break;

			case RU:
			{
				fillColor(0xff000000);

				float offset;

				if (progress >= 0.5f)
				{
					// Both branches equal h*(1 - 2*progress), giving h, 0 and -h at progress 0,
					// 0.5 and 1. This moves the sweep from the slope line through (0,h) to the one
					// through (w,0), and pointC and the gradient anchor sit at (0,h).
					offset = -firstRect.height() * (progress * 2 - 1);
				}
				else
				{
					offset = firstRect.height() * (1 - progress * 2);
				}

				PointF pointA = BitmapUtils.lineIntersection(perpendicularSlope, 0, slope, offset);
				PointF pointB = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height() - perpendicularSlope * firstRect.width(), slope, offset);
				PointF pointC = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height(), slope, offset);
				
				Path path = BitmapUtils.toPath(new PointF[] { cornerB, cornerD, pointB, pointA });

				if (progress < 1)
				{
					BitmapUtils.drawGradientPath(frontBitmap, (int) (0xff * (1 - progress)), 0xff, path, 0, firstRect.height(), pointC.x, pointC.y);
				}
				else
				{
					path = BitmapUtils.toPath(new PointF[] { cornerB, cornerA, cornerC, cornerD });
					
					BitmapUtils.drawGradientPath(frontBitmap, 0, 0, path, 0, firstRect.height(), pointC.x, pointC.y);
				}
				
				drawBitmap(backBitmap, secondRect, secondRect, paint);
				drawBitmap(frontBitmap, firstRect, firstRect, paint);
			} break;

			case LD:
			{
				fillColor(0xff000000);
				
				float offset;

				if (progress >= 0.5f)
				{
					// Mirrors RU: offset h*(2*progress - 1) runs from -h to h, so the sweep starts
					// at the slope line through (w,0), where pointC and the gradient anchor sit.
					offset = firstRect.height() * (progress * 2 - 1);
				}
				else
				{
					offset = -firstRect.height() * (1 - progress * 2);
				}

				PointF pointA = BitmapUtils.lineIntersection(perpendicularSlope, 0, slope, offset);
				PointF pointB = BitmapUtils.lineIntersection(perpendicularSlope, firstRect.height() - perpendicularSlope * firstRect.width(), slope, offset);
				PointF pointC = BitmapUtils.lineIntersection(perpendicularSlope, -perpendicularSlope * firstRect.width(), slope, offset);

				Path path = BitmapUtils.toPath(new PointF[] { cornerA, cornerC, pointB, pointA });

				if (progress < 1)
				{
					BitmapUtils.drawGradientPath(frontBitmap, (int) (0xff * (1 - progress)), 0xff, path, firstRect.width(), 0, pointC.x, pointC.y);
				}
				else
				{
					path = BitmapUtils.toPath(new PointF[] { cornerB, cornerA, cornerC, cornerD });
					
					BitmapUtils.drawGradientPath(frontBitmap, 0, 0, path, firstRect.width(), 0, pointC.x, pointC.y);
				}
				
				drawBitmap(backBitmap, secondRect, secondRect, paint);
				drawBitmap(frontBitmap, firstRect, firstRect, paint);
			} break;
		}
	}
}
