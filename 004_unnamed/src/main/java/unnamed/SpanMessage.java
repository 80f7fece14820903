/*
 * Holds the integer span start and end exactly as passed, with no order enforced between them.
 */
package unnamed;

public class SpanMessage extends Message2
{
	private int spanStart;
	private int spanEnd;

	public SpanMessage(int spanStart, int spanEnd)
	{
		super();

		this.spanStart = spanStart;
		this.spanEnd = spanEnd;
	}

	public final int getSpanStart()
	{ return spanStart; }
	public final int getSpanEnd()
	{ return spanEnd; }
}
