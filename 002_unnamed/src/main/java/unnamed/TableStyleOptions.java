package unnamed;

/**
 * Specifies the kind of formatting to be applied.
 * <br>Used by {@link CellGridFactory }-&gt;createCellGridWithOptions.
 */
public final class TableStyleOptions {

	/** If true, apply row-banding formatting. */
	boolean bandRows;
	/** If true, apply first-row formatting. */
	boolean firstRow;
	/** If true, apply last-row formatting. */
	boolean lastRow;
	/** If true, apply column-banding formatting. */
	boolean bandColumns;
	/** If true, apply first-column formatting. */
	boolean firstColumn;
	/** If true, apply last-column formatting. */
	boolean lastColumn;

	/**
	 * Creates default options.
	 */
	public TableStyleOptions() {
		// Row banding is on and every other part is off. createCellGrid uses exactly these
		// defaults.
		this.bandRows = true;
		this.firstRow = false;
		this.lastRow = false;
		this.bandColumns = false;
		this.firstColumn = false;
		this.lastColumn = false;
	}

	/**
	 * Sets or clears column-banding formatting flag.
	 * <br>[in] enabled - true or false.
	 */
	public final void setBandColumns(boolean enabled) {
		this.bandColumns = enabled;
	}

	/**
	 * Sets or clears row-banding formatting flag.
	 * <br>[in] enabled - true or false.
	 */
	public final void setBandRows(boolean enabled) {
		this.bandRows = enabled;
	}

	/**
	 * Sets or clears last-column formatting flag.
	 * <br>[in] enabled - true or false.
	 */
	public final void setLastColumn(boolean enabled) {
		this.lastColumn = enabled;
	}

	/**
	 * Sets or clears first-row formatting flag.
	 * <br>[in] enabled - true or false.
	 */
	public final void setFirstRow(boolean enabled) {
		// When the style defines a first-row part, this flag also moves the row bands down one
		// row, in addition to styling row 0.
		this.firstRow = enabled;
	}

	/**
	 * Sets or clears last-row formatting flag.
	 * <br>[in] enabled - true or false.
	 */
	public final void setLastRow(boolean enabled) {
		this.lastRow = enabled;
	}

	/**
	 * Sets or clears first-column formatting flag.
	 * <br>[in] enabled - true or false.
	 */
	public final void setFirstColumn(boolean enabled) {
		// When the style defines a first-column part, this flag likewise shifts the column bands.
		this.firstColumn = enabled;
	}
}
