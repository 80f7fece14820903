package unnamed;

/**
 * The limits of a workbook format: the binary .xls format (BIFF8, 65536 rows by 256 columns) and
 * the .xlsx format (1048576 rows by 16384 columns).
 */
public enum FileFormat2 {
	EXCEL97(0x10000, 0x100),
	EXCEL2007(0x100000, 0x4000);

	private final int maxRows;
	private final int maxColumns;

	private FileFormat2(int maxRows, int maxColumns) {
		this.maxRows = maxRows;
		this.maxColumns = maxColumns;
	}

	/** The number of rows. */
	public final int getMaxRows() {
		return this.maxRows;
	}

	/** The number of columns. */
	public final int getMaxColumns() {
		return this.maxColumns;
	}

	/** The index of the last row. */
	public final int getMaxRow() {
		return this.maxRows - 1;
	}

	/** The index of the last column. */
	public final int getMaxColumn() {
		return this.maxColumns - 1;
	}

	/** The bits of a row index: a relative row wraps round within them. */
	public final int getRowMask() {
		return this.maxRows - 1;
	}

	/** The bits of a column index: a relative column wraps round within them. */
	public final int getColumnMask() {
		return this.maxColumns - 1;
	}
}
