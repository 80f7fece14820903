package unnamed;

/**
 * An integer pair is simply two integers bundled up nicely to be treated as a single
 * thing.
 * 
 */
public final class IntPair2 {
	/** The first integer. */
	public int first;

	/** The second integer. */
	public int second;

}
