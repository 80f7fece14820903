/*
 * Unit code plus top and bottom values; the constructor truncates the unit to a byte.
 */
package unnamed;

public final class Margin
{
	public byte unit = 0;
	public float top = 0;
	public float bottom = 0;
	
	public Margin(int in_unit, float in_top, float in_bottom)
	{
		unit = (byte)in_unit;
		top = in_top;
		bottom = in_bottom;
	}
}
