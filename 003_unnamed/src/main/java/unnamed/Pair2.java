/*
 * Holds two values in final fields; instances come only from the static of factory.
 */
package unnamed;

public final class Pair2<A, B>
{
	public final A first;
	public final B second;

	private Pair2(A first, B second)
	{
		this.first = first;
		this.second = second;
	}

	public static <A, B> Pair2<A, B> of(A first, B second)
	{
		return new Pair2<A, B>(first, second);
	}
}
