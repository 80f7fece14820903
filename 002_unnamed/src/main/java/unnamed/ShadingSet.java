package unnamed;

/**
 * A set of {@link CellPlacement} entries for table cells or merged colums/rows.
 * 
 */
public final class ShadingSet {
	/** Array of shading entries. */
	CellPlacement[] shadings = null;

	/** Quantity of shading entries stored in this object. */
	int count = 0;

	/** Initialize with no entries. */
	public ShadingSet() {
		this(0);
	}

	/**
	 * Initialize by allocating array.
	 * 
	 * @param qty
	 *            Number of shading entries to allocate.
	 */
	public ShadingSet(final int qty) {
		// count is stored as given. When qty is 0 or less no array is allocated, and the index
		// checks against count then reject every index.
		count = qty;
		if (qty > 0) {
			shadings = new CellPlacement[qty];
		}
	}

	/**
	 * Set shading at an index.
	 * 
	 * @param index
	 *            The index.
	 * @param place
	 *            The new shading.
	 */
	public final void setShading(final int index, final CellPlacement place) {
		// Out-of-range indices and a null place are ignored. The slot gets a new CellPlacement
		// filled through copyFrom, not place itself.
		if (index >= 0 && index < count && place != null) {
			shadings[index] = new CellPlacement();
			shadings[index].copyFrom(place);
		}
	}

	/**
	 * Indicate whether two sets of cell shadings are equivalent.
	 * 
	 * @param compObj
	 *            The comparison object.
	 * @return True, just in case they are.
	 */
	@Override
	public final boolean equals(final Object compObj) {
		boolean result = false;
		ShadingSet compSet;
		CellPlacement shade1;
		CellPlacement shade2;
		int i;

		// Sets with different counts differ. Otherwise entries are compared slot by slot, and two
		// null slots count as equal.
		if (compObj != null && compObj instanceof ShadingSet) {
			compSet = (ShadingSet) compObj;

			/* First check if the quantity is the same. */

			if (count != compSet.count) {
				return false;
			}

			/* Now check if any array value is differs. */

			for (i = 0; i < count; i++) {
				shade1 = shadings[i];
				shade2 = compSet.shadings[i];

				/* Same object? */
				if (shade1 == null && shade2 == null) {
					/* Just go on. */
				} else if (shade1 == null && shade2 != null) {
					/* null and not null ain't the same. */
					return false;
				} else if (!shade1.equals(shade2)) {
					/* Compare data. */
					return false;
				}
			}
			result = true;
		}
		return result;
	}

	public final int getCount() {
		return count;
	}

	/**
	 * Get shading entry.
	 * 
	 * @param index
	 *            The index.
	 * @return The shading.
	 */
	public final CellPlacement getShading(final int index) {
		CellPlacement result = null;
		// Returns null for an out-of-range index or a slot that was never set.
		if (index >= 0 && index < count) {
			result = shadings[index];
		}
		return result;
	}
}
