/*
 * Holds an inclusive code range and its byte length, size. Instances order by low alone, which
 * CMap relies on when it sorts codespace ranges.
 */
package unnamed;

public final class CodespaceRange implements Comparable
{
	public int low;
	public int high;
 
	public int size;		

	public CodespaceRange(int low, int high, int size)
	{
		this.low = low;
		this.high = high;
		this.size = size;
	}

	public final int compareTo(Object anyValue)
	{
		CodespaceRange range = (CodespaceRange)anyValue;
		return (low < range.low ? -1 : (low > range.low ? 1 : 0));
	}

	public final String toString()
	{
		return String.format("<%04X> <%04X> %d", low, high, size);
	}
}
