/*
 * Holds stroke width, cap, join, miter and dash settings, and applyTo copies the width, miter and
 * dash effect onto a Paint. The dash effect is built once, in the constructor.
 */
package unnamed;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

///<summary>
/// Simple Stroke state.
///</summary>
public final class StrokeState
{
	public static int CAP_NONE     = 0x000;
	public static int CAP_ROUND    = 0x100;
	public static int CAP_SQUARE   = 0x200;

	public static int JOIN_NONE  = 0x0000;
	public static int JOIN_ROUND = 0x1000;
	public static int JOIN_BEVEL = 0x2000;

	//fields
	float width = 1.0F;
	int capFlags;
	int joinFlags;
	float miter;
	public float[] dashes;
	public float dashPhase;
	/**
	 * Null when no dashes were given, and then applyTo clears any earlier path effect on the
	 * paint.
	 */
	DashPathEffect dashEffect;

	public StrokeState()
	{
	}

	public StrokeState(
					float width,
					int capFlags,
					int joinFlags,
					float miter,
					float[] dashes,
					float dashPhase)
	{
		this.width = width;
		this.capFlags = capFlags;
		this.joinFlags = joinFlags;
		this.miter = miter;
		this.dashes = dashes;
		this.dashPhase = dashPhase;

		if (dashes != null)
		{
			dashEffect = new DashPathEffect(dashes, dashPhase);
		}
	}

	public void applyTo(Paint paint, float defaultWidth)
	{

		// A width below defaultWidth is raised to it: a width of 1 with a default of 4 gives 4.
		paint.setStrokeWidth(Math.max(defaultWidth, width));
		paint.setStrokeMiter(miter);
		paint.setPathEffect(dashEffect);
	}
}
