/*
 * Stores a grid of Values in one row-major array of rowCount*columnCount entries, built either
 * directly or by converting the raw elements of an ArrayToken. getRow and getColumn copy one line
 * out as a new 1 x n or n x 1 matrix, getCell checks bounds before indexing, and the iterator
 * walks every cell in storage order. toString renders the grid inside braces, with commas between
 * columns and semicolons between rows.
 */
package unnamed;

import java.util.Iterator;

public final class ValueMatrix implements Value {
	int rowCount;
	int columnCount;
	Value[] cells;
	
	public ValueMatrix(int rowCount, int columnCount, Value[] cells) {
		assert(rowCount*columnCount == cells.length);
		this.rowCount = rowCount;
		this.columnCount = columnCount;
		this.cells = cells;
	}
	/**
	 * Maps each raw element by its Java type: the ArrayUtil.EMPTY marker to EmptyValue, Integer
	 * and Double to NumberValue, String to StringValue3, Boolean to BoolValue, an ErrorCarrier to
	 * the ErrorValue for its code, and anything else to VALUE_INVALID.
	 */
	public ValueMatrix(ArrayToken dt) {
		rowCount = dt.getRowCount();
		columnCount = dt.getColumnCount();
		Object[] cellData = dt.getValues();
		int size = cellData.length;
		assert(size == rowCount*columnCount);
		cells = new Value[size];
		for (int i = 0; i < size; i++) {
			Object cell = cellData[i];
			// Compared by identity, so only the shared marker object counts as empty.
			if (cell == ArrayUtil.EMPTY) {
				cells[i] = EmptyValue.INSTANCE;
				continue;
			}
			if (cell instanceof Integer) {
				cells[i] = new NumberValue(((Integer)cell).intValue());
				continue;
			}
			if (cell instanceof Double) {
				cells[i] = new NumberValue(((Double)cell).doubleValue());
				continue;
			}
			if (cell instanceof String) {
				cells[i] = new StringValue3((String)cell);
				continue;
			}
			if (cell instanceof Boolean) {
				cells[i] = BoolValue.valueOf(((Boolean)cell).booleanValue());
				continue;
			}
			if (cell instanceof ErrorCarrier) {
				ErrorCarrier ep = (ErrorCarrier)cell;
				cells[i] = ErrorValue.valueOf(ep.getErrorCode());
				continue;
			}
			//Unknown types 
			cells[i] = ErrorValue.VALUE_INVALID;
			
		}
	}
	public final ValueMatrix getRow(int row) {
		Value[] newCells = new Value[columnCount];
		for (int i = 0; i < columnCount; i++) {
			// Row r starts at r*columnCount, so in a 3-column matrix row 2 covers indexes 6, 7 and
			// 8.
			newCells[i] =  cells[row*columnCount + i];
		}
		return new ValueMatrix(1, columnCount, newCells);
	}
	
	public final ValueMatrix getColumn(int column) {
		Value[] newCells = new Value[rowCount];
		for (int i = 0; i < rowCount; i++) {
			// Stepping by columnCount walks down one column, so column 1 of a 3-column matrix
			// reads indexes 1, 4, 7 and so on.
			newCells[i] =  cells[i*columnCount + column];
		}
		return new ValueMatrix(rowCount, 1, newCells);
	}
	/**
	 * Gets the number of columns in this matrix
	 */
	public final int getColumnCount() {
		
		return columnCount;
	}
	public final Value getFirstValue() {
		// An empty matrix yields VALUE_INVALID instead of throwing.
		if (cells.length == 0) {
			return ErrorValue.VALUE_INVALID;
		}
		return cells[0];
	}
	/**
	 * Gets the number of rows in this matrix
	 */
	public final int getRowCount() {
		return rowCount;
	}
	
	public final Iterator<Value> iterator() {
		return new Iterator() {
			int cursor=0;
			public final boolean hasNext() {
				return cursor < cells.length;
			}
			public final Object next() {
				if (!hasNext()) {
					throw new IllegalAccessError("out of range");
				}
				return cells[cursor++];
			}
			public final void remove() {
				throw new RuntimeException("removement not supported by this iterator");
			}
			
		};
		
	}
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		for (int r = 0; r < rowCount; ++r) {
			if (r > 0) {
				sb.append(";\n");
			}
			for (int c = 0; c < columnCount; ++c) {
				if (c > 0) {
					sb.append(",\t");
				}
				Value ve = getCell(r, c);
				// A reference is unwrapped so that the value it holds is printed, not the
				// reference object.
				if (ve instanceof ReferenceValue) {
					ve = ((ReferenceValue)ve).getInnerValue();
				}
				if (ve instanceof NumberValue) {
					sb.append(((NumberValue)ve).getNumberValue());
				} else if (ve instanceof StringValue3) {
					sb.append('"').append(((StringValue3)ve).getText()).append('"');
				} else if (ve instanceof BoolValue) {
					sb.append(((BoolValue)ve).getText());
				} else if (ve instanceof ErrorValue) {
					sb.append(ErrorValue.getText(((ErrorValue) ve).getErrorCode()));
				} else {
					sb.append(ve.toString());
				}
			}
		}
		sb.append("\n}");
		return sb.toString();
	}
	public final Value getCell(int row, int column) {
		// Each index is checked on its own, because the flat index alone would accept an
		// out-of-range column that wraps into the next row.
		if(row<0 || row>=rowCount || column<0 || column>=columnCount){
			throw new IndexOutOfBoundsException();
		}
		int idx = row*columnCount + column;
		return cells[idx];
	}
}
