/*
 * Holds a row-major grid in which every cell is either an Array2DValue or an ErrorValue; both
 * constructors rewrite any other entry of the passed array to VALUE_INVALID in place. getScalar
 * hands back a cell and turns an error cell into an ErrorValueException, so callers deal with
 * errors by catching rather than by type checks.
 */
package unnamed;

public class ResultMatrix implements Value {
	int rowCount;
	int columnCount;
	Value[] cells;
	
	public ResultMatrix(int rowCount, int columnCount, Value[] cells) {
		assert(rowCount*columnCount == cells.length);
		normalizeCells(cells);
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.cells = cells;
	}
	/**
	 * Single-row form: n cells make a 1 x n matrix.
	 */
	public ResultMatrix(Value[] cells) {
		normalizeCells(cells);
		this.rowCount = 1;
		this.columnCount = cells.length;
		this.cells = cells;
	}
	private static void normalizeCells(Value[] cells) {
		for (int i = 0; i < cells.length; i++) {
			Value ce = cells[i];
			if (ce instanceof Array2DValue) {
				// ok
			} else if (ce instanceof ErrorValue) {
				// ok
			} else {
				// make everthing else into ErrorValue
				cells[i] = ErrorValue.VALUE_INVALID;
			}
		}
	}
	
	/**
	 * Gets the number of columns in this matrix
	 */
	public final int getColumnCount() {
		
		return columnCount;
	}
	/**
	 * Gets the number of rows in this matrix
	 */
	public final int getRowCount() {
		return rowCount;
	}
	
	public final Array2DValue getScalar(int row, int column) throws ErrorValueException {
		// Row-major index, for example cell (1, 2) of a 2 x 3 matrix is at 1*3 + 2 = 5.
		Value ce = cells[row*columnCount + column];
		if (ce instanceof ErrorValue) {
			throw new ErrorValueException((ErrorValue)ce);
		}
		return (Array2DValue) ce;
	}
}
