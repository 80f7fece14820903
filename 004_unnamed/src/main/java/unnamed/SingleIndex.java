/*
 * IntBase message holding one int index, fixed at construction.
 */
package unnamed;

public final class SingleIndex extends IntBase {
	private int index;
	
	public SingleIndex(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
