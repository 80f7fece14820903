/*
 * Static float conversions to and from points, using 72 points and 914400 EMUs per inch; e.g. 2.54
 * cm gives 72 points.
 */
package unnamed;

public final class UnitConverter5
{
	public static float emuToPoints(float emu) 
	{
		return emu / 914400 * 72; 
	}

	public static float pointsToEmu(float points)
	{
		return points / 72 * 914400;
	}

	public static float cmToPoints(float cm)
	{ 
		return cm / 2.54f * 72; 
	}
	
	public static float tenthsMmToPoints(float tmm)
	{
		return cmToPoints(tmm / 10);
	}

	public static float unitsToPoints(float units) 
	{
		return cmToPoints(units / 2.3622048f);
	}

	public static float ratio(int a, int b) 
	{
		// Float division, so b of 0 yields infinity or NaN rather than throwing.
		return (float)a / b;
	}

}
