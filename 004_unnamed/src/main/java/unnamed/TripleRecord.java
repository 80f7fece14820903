/*
 * IntBase message holding three ints, taken in the order index, second, third and returned by
 * matching getters; all fields stay fixed after construction.
 */
package unnamed;

public final class TripleRecord extends IntBase {
	private int index;
	private int second;
	private int third;

	public TripleRecord(int index, int second, int third) {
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
