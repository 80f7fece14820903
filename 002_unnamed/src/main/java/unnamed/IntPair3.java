/*
 * Immutable holder of two ints, set once by the package-private constructor and read back through
 * getters.
 */
package unnamed;

public final class IntPair3
{
	private int first;
	private int second;
	
	IntPair3( int first, int second)
	{
		this.first = first;
		this.second = second;
	}
	
	final int getFirst()
	{
		return this.first;
	}
	
	final int getSecond()
	{
		return this.second;
	}
}
