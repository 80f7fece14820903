/*
 * Message holding two ints, stored and returned in the order first, second.
 */
package unnamed;

public class IntPair extends Message2 {
	private int first;
	private int second;
	
	public IntPair(int first, int second) {
		this.first = first;
		this.second = second;
	}

	public final int getFirst() {
		return first;
	}

	public final int getSecond() {
		return second;
	}
}
