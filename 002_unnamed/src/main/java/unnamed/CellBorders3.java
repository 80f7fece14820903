package unnamed;

/**
 * A set of {@link BorderLine} objects for table cells or merged colums/rows.
 * 
 */
public final class CellBorders3 {

	/**
	 * Six slots, all null until they are filled by setBorder or the array constructor.
	 */
	BorderLine[] borders = new BorderLine[6];

	/** Quantity of border lines stored in this cell border set. */
	private final int borderCount = 6;

	public CellBorders3() {
	}

	/**
	 * Initialize border array from another.
	 * 
	 * @param array
	 *            The borderLine array.
	 */
	public CellBorders3(final BorderLine[] array) {
		// Copies only when the given array has exactly six entries; otherwise every slot stays
		// null. The BorderLine references are shared, not copied.
		if (borders.length == array.length) {
			System.arraycopy(array, 0, borders, 0, borderCount);
		}
	}

	/**
	 * Set a specific border line.
	 * 
	 * @param index
	 *            The index for the border.
	 * @param newBorder
	 *            The new border.
	 */
	public final void setBorder(final int index, final BorderLine newBorder) {
		BorderLine oldBorder;

		// Out-of-range indices are ignored. The slot always gets a new BorderLine, so a null
		// newBorder leaves a default line rather than null.
		if (index >= 0 && index < borderCount) {
			/* Copy the given border into a new object. */
			borders[index] = new BorderLine();
			oldBorder = borders[index];
			if (newBorder != null) {
				oldBorder.spacing = newBorder.spacing;
				oldBorder.width = newBorder.width;
				oldBorder.color = newBorder.color;
				oldBorder.offset = newBorder.offset;
				oldBorder.selected = newBorder.selected;
				oldBorder.hidden = newBorder.hidden;
			}
		}
	}

	/**
	 * Indicate whether two sets of cell borders are equivalent.
	 * 
	 * @param obj
	 *            The object to compare to -- we hope another CellBorders.
	 * @return True, just in case they are equivalent.
	 */
	@Override
	public final boolean equals(final Object obj) {
		boolean result;
		CellBorders3 compBorders;
		BorderLine borderObj;
		BorderLine borderComp;
		int i;

		result = false; // default to false for null object
		// Slots are compared in order, and the first mismatch returns false.
		if (obj != null && obj instanceof CellBorders3) {
			compBorders = (CellBorders3) obj;

			/* First check if any non-null border entry differs. */

			for (i = 0; i < borderCount; i++) {
				borderObj = borders[i];
				borderComp = compBorders.borders[i];
				if ((borderObj == null && borderComp == null)
					|| (borderObj != null && borderObj.equals(borderComp))) {
					/* Still the same so far. */
				} else {
					return result;
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * Get border.
	 * 
	 * @param index
	 *            The selected entry.
	 * @return The borderLine.
	 */
	public final BorderLine getBorder(final int index) {
		BorderLine line = null;
		// Returns null for an out-of-range index or a slot that was never set.
		if (index >= 0 && index < borderCount) {
			line = borders[index];
		}
		return line;
	}
}
