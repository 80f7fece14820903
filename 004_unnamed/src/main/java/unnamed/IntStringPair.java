/*
 * IndexedBase message pairing an int index with a name string, both fixed at construction.
 */
package unnamed;

public final class IntStringPair extends IndexedBase {
	private int index;
	private String name;
	
	public IntStringPair(int index, String name) {
		this.index = index;
		this.name = name;
	}

	public final int getIndex() {
		return index;
	}

	public final String getName() {
		return name;
	}
}
