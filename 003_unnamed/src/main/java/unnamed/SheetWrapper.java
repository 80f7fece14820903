/*
 * Binds a sheet index to an EvalResult, fetches that sheet from it lazily on first use, and
 * forwards cell, format, width, hidden-state and iteration queries to it. Cells are turned into
 * Value objects through EvalResult.toValue, either one at a time or by wrapping a cell iterator in
 * CellValueIterator. The sheet name is asked of the workbook on every call rather than taken from
 * the cached sheet.
 */
package unnamed;

import java.util.Iterator;

public final class SheetWrapper {

	/**
	 * Null until getSheet first runs; after that the same Sheet2 serves every call on this
	 * wrapper.
	 */
	private Sheet2 cachedSheet;

	private final EvalResult workbook;
    private final int sheetIndex;
/**
 * This class carry a sheet index...
 */
    public SheetWrapper(EvalResult workbook, int sheetIndex) {
        // A negative index is rejected at construction, so the lazy lookup never receives one.
        if (sheetIndex < 0) {
            throw new IllegalArgumentException("Invalid sheetIndex: " + sheetIndex + ".");
        }
        this.workbook = workbook;
        this.sheetIndex = sheetIndex;
    }

    private final Sheet2 getSheet() {
        // The workbook is queried once per wrapper; if it returns null, the lookup is repeated on
        // the next call.
        if (cachedSheet == null) {
            cachedSheet = workbook.getSheet(sheetIndex);
        }
        return cachedSheet;
    }


	public final Value getCellValue(int r, int c) {
		return EvalResult.toValue(getSheet().getCell(r, c));
	}

	public final Cell3 getCellFormat(int r, int c) {
		return getSheet().getCellFormat(r, c);
	}

	public final int getColumnWidth(int columnIndex) {
		return getSheet().getColumnWidth(columnIndex);
	}

	public final boolean isRowHidden(int rowIndex) {
		return getSheet().isRowHidden(rowIndex);
	}
	
	public final boolean isColumnHidden(int columnIndex) {
		return getSheet().isColumnHidden(columnIndex);
	}
	
	public final Iterator<Value> iterateRange(int firstRowIndexInclusive, int firstColumnIndexInclusive, 
	            int lastRowIndexExclusive, int lastColumnIndexExclusive, boolean rowOrColumnBasedTraversal) {
		return new CellValueIterator(getSheet().iterateRange(
				firstRowIndexInclusive, firstColumnIndexInclusive, 
				lastRowIndexExclusive, lastColumnIndexExclusive,
				rowOrColumnBasedTraversal));
	}
	
	public final Iterator<Cell6> iterateCells(int firstRowIndexInclusive, int firstColumnIndexInclusive, 
            int lastRowIndexExclusive, int lastColumnIndexExclusive) {
		return getSheet().iterateCells(
				firstRowIndexInclusive, firstColumnIndexInclusive, 
				lastRowIndexExclusive, lastColumnIndexExclusive);
	}
	

	
	
	public final int getSheetIndex() {
		return sheetIndex;
	}
	
	
	/**
	 * Adapts a cell iterator so each step yields a Value, converting each cell only as it is
	 * returned; remove is passed straight through to the underlying iterator.
	 */
	static final class CellValueIterator implements Iterator {
		
		Iterator<Cell6> cells;
		
		public CellValueIterator(Iterator<Cell6> cells) {
			this.cells = cells;
		}
		

		public final boolean hasNext() {
			return cells.hasNext();
		}

		public final Object next() {
			return EvalResult.toValue(cells.next());
		}

		public final void remove() {
			cells.remove();
		}
	}
	
	
	
	/**
	 * Same cells as iterateCells, but each Cell6 is converted to a Value as it is read.
	 */
	public final Iterator<Value> iterateCellValues(int firstRowIndexInclusive, int firstColumnIndexInclusive, 
            int lastRowIndexExclusive, int lastColumnIndexExclusive) {
		return new CellValueIterator(getSheet().iterateCells(
				firstRowIndexInclusive, firstColumnIndexInclusive, 
				lastRowIndexExclusive, lastColumnIndexExclusive));
	}

	public final String getSheetName() {
		return workbook.getSheetName(sheetIndex);
	}


	
	
}
