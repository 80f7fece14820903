/*
 * Pairs a column index with a parsed cell value while runs are being built.
 */
package unnamed;

final class ColumnValue {
	int column;
	Object value;
	
	public ColumnValue(int column, Object value) {
		this.column = column;
		this.value = value;
	}

}
