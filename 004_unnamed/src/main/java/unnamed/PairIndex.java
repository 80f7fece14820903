/*
 * IntBase message holding an index and a value; the constructor takes the index first.
 */
package unnamed;

public final class PairIndex extends IntBase {
	private int index;
	private int value;

	public PairIndex(int index, int value) {
		this.index = index;
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final int getIndex() {
		return index;
	}
}
