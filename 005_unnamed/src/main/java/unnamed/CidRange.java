/*
 * Maps an inclusive code range onto consecutive values from value. compareTo against an Integer
 * returns 0 inside the range. For example, low 0x20 and value 1 map 0x41 to 34.
 */
package unnamed;

public final class CidRange implements Comparable
{
	private int low;
	private int high;
	private int value;

	public CidRange(int lowerCode, int upperCode, int value)
	{
		this.low = lowerCode;
		this.high = upperCode;
		this.value = value;
	}

	public final int mapCode(int code)
	{
		return this.value + (code - low);
	}

	public final int compareTo(Object anyValue)
	{
		int charCode = (Integer)anyValue;
		return (low <= charCode && charCode <= high ? 0 : (high < charCode ? -1 : 1) );
	}

	public final String toString()
	{
		return String.format("<%04X> <%04X> <%04X> ", low, high, value);
	}
}
