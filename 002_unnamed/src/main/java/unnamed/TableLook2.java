/*
 * Holds six on/off styling flags for a table plus an int value. The copy constructor and equals
 * both cover all seven fields, so a fresh copy equals its source until either one is changed
 * through a setter.
 */
package unnamed;

/**
 * Styling for a table.
 * 
 */
public final class TableLook2 {

	boolean firstRow = false;
	boolean lastRow = false;
	boolean firstColumn = false;
	boolean lastColumn = false;
	boolean bandedRows = false;
	/**
	 * Only bandedColumns starts true; a default-constructed look has the other five flags false
	 * and value 0.
	 */
	boolean bandedColumns = true;

	/** The value. */
	int value;

	/** Style for a table. */
	public TableLook2() {
	}

	/** Create table look from attributes of another one. */
	public TableLook2(final TableLook2 tableLook) {
		// A null tableLook makes this throw NullPointerException.
		this.value = tableLook.value;
		this.firstRow = tableLook.firstRow;
		this.lastRow = tableLook.lastRow;
		this.firstColumn = tableLook.firstColumn;
		this.lastColumn = tableLook.lastColumn;
		this.bandedRows = tableLook.bandedRows;
		this.bandedColumns = tableLook.bandedColumns;
	}

	public final boolean isFirstColumn() {
		return firstColumn;
	}

	public final boolean isLastColumn() {
		return lastColumn;
	}

	public final boolean isBandedRows() {
		return bandedRows;
	}

	public final boolean isBandedColumns() {
		return bandedColumns;
	}

	@Override
	public final boolean equals(final Object obj) {
		boolean result = false;
		TableLook2 compObj2;
		if (obj != null && obj instanceof TableLook2) {
			compObj2 = (TableLook2) obj;
			// Any one of the seven fields differing gives false; a null or non-TableLook2 argument
			// falls through with false too.
			if (this.firstColumn == compObj2.firstColumn
				&& this.firstRow == compObj2.firstRow
				&& this.lastColumn == compObj2.lastColumn
				&& this.lastRow == compObj2.lastRow
				&& this.bandedRows == compObj2.bandedRows
				&& this.bandedColumns == compObj2.bandedColumns
				&& this.value == compObj2.value) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * The row flags are read with get methods, while the column and banding flags use is methods.
	 */
	public final boolean getFirstRow() {
		return firstRow;
	}

	public final boolean getLastRow() {
		return lastRow;
	}

	public final void setFirstColumn(final boolean newFirstColumn) {
		this.firstColumn = newFirstColumn;
	}

	public final void setLastColumn(final boolean newLastColumn) {
		this.lastColumn = newLastColumn;
	}

	public final void setBandedRows(final boolean newBandedRows) {
		this.bandedRows = newBandedRows;
	}

	public final void setBandedColumns(final boolean newBandedColumns) {
		this.bandedColumns = newBandedColumns;
	}

	public final void setFirstRow(final boolean newFirstRow) {
		this.firstRow = newFirstRow;
	}

	public final void setLastRow(final boolean newLastRow) {
		this.lastRow = newLastRow;
	}

}
