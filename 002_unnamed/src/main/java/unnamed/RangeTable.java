package unnamed;

/**
 * Table of ranges and of key/value pairs kept sorted by key.
 */
public final class RangeTable {
	/** Quantity of elements in the key/value tables. */
	public int count = 0;

	/** Size of the range arrays. */
	public int capacity = 0;

	/** Start of the range entry. */
	public int[] starts;

	/** End of the range entry. */
	public int[] ends;

	/** The key to this table. */
	public int[] keys;

	/** The value to be stored in the table. */
	public IntPair2[] values;

	/** Instantiate class. */
	public RangeTable() {
	}

	/**
	 * Instantiate.
	 * 
	 * @param size
	 *            The size of the range arrays.
	 * @param rows
	 *            The total number of elements in the key/value tables.
	 */
	public RangeTable(final int size, final int rows) {
		// Range arrays get size entries and key/value arrays get rows; count starts at rows.
		this.starts = new int[size];
		this.ends = new int[size];
		this.keys = new int[rows];
		this.values = new IntPair2[rows];
		this.count = rows;
		this.capacity = size;
	}

	/**
	 * Insert a key/value pair in order according to key so that lookup can be
	 * very fast (binary searchable).
	 * 
	 * @param key
	 *            The key to use. It will determine the insertion point into the table.
	 * @param data
	 *            The data being stored.
	 * @param lastPos
	 *            The number of entries already in the table.
	 */
	public final void insertSorted(final int key, final IntPair2 data,
			final int lastPos) {
		int[] intArray;
		int i;
		int start;
		int end;
		int offset;
		int found;

		intArray = this.keys;

		/* Do binary search for insertion point. */

		start = 0;
		// Searches only the first lastPos keys, which must already be in ascending order.
		end = lastPos - 1;
		found = -1;

		while (start <= end) {
			// The unsigned shift keeps the midpoint right even if start + end overflows.
			i = (start + end) >>> 1;
			offset = intArray[i];

			if (offset < key) {
				start = i + 1;
			} else if (offset > key) {
				end = i - 1;
			} else {
				found = i;
				break;
			}
		}

		/* Key not present: insert where the search stopped. */

		if (found < 0) {
			// With no match, start is the first position holding a larger key. For example, keys
			// 2, 5, 9 and key 6 give 2.
			found = start;
		}
		// Entries move up one slot from found, so lastPos must be below the array length. A
		// duplicate key goes before the equal key.
		i = lastPos;
		while (i > found) {
			keys[i] = keys[i - 1];
			values[i] = values[i - 1];
			i--;
		}

		/* Insert into empty slot. */

		keys[found] = key;
		values[found] = data;
	}

}
