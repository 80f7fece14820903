/*
 * Holds integer start and end values as given, with no check on their order.
 */
package unnamed;

public class RangeMessage extends Message2
{
	private int start;
	private int end;

	public RangeMessage(int start, int end)
	{
		super();

		this.start = start;
		this.end = end;
	}

	public final int getStart()
	{ return start; }
	public final int getEnd()
	{ return end; }
}
