package unnamed;

/**
 * A cell position in a table, with a span and a border.
 * 
 */
public final class CellLocation {
	/** The row. */
	int row = 0;

	/** The column. */
	int column = 0;

	/** Number of cells spanned. */
	int span = 1;

	/** Border for the cell. */
	BorderLine border = null;

	/**
	 * Set the BorderLine specifications for the table cell.
	 * 
	 * @param newBorder
	 *            The new border.
	 */
	public final void setBorder(final BorderLine newBorder) {
		// The border is stored by reference, and null is accepted.
		this.border = newBorder;
	}

	public final int getSpan() {
		return span;
	}

	public final BorderLine getBorder() {
		return border;
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return column;
	}

	/**
	 * Set position of cell.
	 * 
	 * @param rowIndex
	 *            The row.
	 * @param columnIndex
	 *            The column.
	 */
	public final void setPosition(final int rowIndex, final int columnIndex) {
		// No range check, so negative rows and columns are kept as given.
		this.row = rowIndex;
		this.column = columnIndex;
	}

	/**
	 * Set the span.
	 * 
	 * @param spanValue
	 *            New span value.
	 */
	public final void setSpan(final int spanValue) {
		// Span starts at 1, and nothing here keeps it positive.
		this.span = spanValue;
	}
}
