/*
 * Read interface to one sheet: cell values and formats by position, hidden state and width of rows
 * and columns, blank checks, and iterators over a block of cells.
 */
package unnamed;

import java.util.Iterator;

public interface Sheet2 {

	int countBetween(int firstRowIndex, int lastRowIndex);

	String getCellText(int rowIndex, int columnIndex);

	boolean isRowHidden(int rowIndex);
	
	boolean isColumnHidden(int columnIndex);

	public int getColumnWidth(int columnIndex);

	/**
	 * The block is given by first and last row and column indexes, plus a flag choosing row-based
	 * or column-based traversal.
	 */
	public Iterator<Cell6> iterateRange(int firstRowIndexInclusive, int firstColumnIndexInclusive, 
            int lastRowIndexExclusive, int lastColumnIndexExclusive, boolean rowOrColumnBasedTraversal);
	
	public Iterator<Cell6> iterateCells(int rowNo, int firstColN, int lastColN, int colNo);
	
	int getRowCount();
	int getColumnCount();
	

	Cell6 getCell(int rowIndex, int columnIndex);

	/** The cell's format (number format, alignment, protection); null where the sheet holds none. */
	Cell3 getCellFormat(int rowIndex, int columnIndex);

	boolean isBlankCell(int rowIndex, int columnIndex);
}
