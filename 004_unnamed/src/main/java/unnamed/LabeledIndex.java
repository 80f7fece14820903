/*
 * IndexedBase message pairing an int index with a label string, both fixed at construction.
 */
package unnamed;

public final class LabeledIndex extends IndexedBase {
	private int index;
	private String label;

	public LabeledIndex(int index, String label)
	{
		this.index = index;
		this.label = label;
	}

	public final int getIndex() {
		return index;
	}

	public final String getLabel() {
		return label;
	}
}
