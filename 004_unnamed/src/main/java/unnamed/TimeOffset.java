/*
 * Keeps three int offsets where Integer.MIN_VALUE means unset; getOffsetMinutes returns 0 when
 * unset, otherwise truncates, e.g. 150000 ms gives 2.
 */
package unnamed;

public final class TimeOffset extends BodyProperties
{
	private int offsetMillis = Integer.MIN_VALUE;

	private int beginOffset = Integer.MIN_VALUE;

	private int endOffset = Integer.MIN_VALUE;

	public final int getOffsetMinutes( ) {
		return ( ( Integer.MIN_VALUE == offsetMillis ) ? 0 : ( offsetMillis / 60000 ) );
	}

	public final void setOffsetMillis( int value ) {
		offsetMillis = value;
	}

	public final void setBeginOffset( int value ) {
		beginOffset = value;
	}

	public final void setEndOffset( int value ) {
		endOffset = value;
	}

}
