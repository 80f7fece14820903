/*
 * IndexedBase message holding one int index, fixed at construction.
 */
package unnamed;

public final class IndexedItem extends IndexedBase {
	private int index;

	public IndexedItem(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
