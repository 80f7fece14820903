/*
 * IntBase message holding three ints, passed in the order index, second, third and read back
 * through matching getters; no field changes after construction.
 */
package unnamed;

public final class TripleIndex extends IntBase {
	private int index;
	private int second;
	private int third;

	public TripleIndex(int index, int second, int third) {
		this.index = index;
		this.second = second;
		this.third = third;
	}

	public final int getSecond() {
		return second;
	}

	public final int getThird() {
		return third;
	}

	public final int getIndex() {
		return index;
	}
}
