/*
 * Static constructors for the table wrappers. Each wrapper keeps the document view and a character
 * position and resolves the model only when it is used. createTable is the only method here that
 * checks the document before building its wrapper.
 */
package unnamed;

public final class TableFactory {
	public static TableCells createRange(DocumentView doc, TableCell[] cells) {
		CellList range = new CellList(doc);
		for (TableCell cell:cells) range.addCell(cell);
		return range;
	}
	public static TableColumns createColumns(DocumentView doc, TableColumn[] columns, SelectionController listener) {
		return new ArrayColumns(doc, columns, listener);
	}
	public static RowsBase createRows(DocumentView doc, RowBase[] rows, SelectionController listener) {
		return new ArrayRows(doc, rows, listener);
	}
	/**
	 * Turns any character position into a table anchor. The position is mapped to a slot and the
	 * enclosing block is found. The anchor becomes the character index of the slot just before the
	 * end of the block's first line. Returns null if the slot is -1 or no block encloses it.
	 */
	public static TableBase createTable(DocumentView doc, int charPosition, SelectionController listener) {
		TableBase table = null;
		int slotIndex = doc.getPageModel().toPosition(charPosition);
		if (-1 != slotIndex)
		{
			Block block = doc.getFieldSet().findParent(slotIndex, slotIndex);
			if (null != block) {
				Line rowLine = block.getLine(0);
				charPosition = doc.getPageModel().toIndex(rowLine.getLineEnd() - 1);
				table = new TableImpl(doc,charPosition, listener);
			}
		}
		return table;
	}
	public static RowBase newRow(DocumentView doc, int charPosition, SelectionController listener) {
		return new RowImpl(doc, charPosition, listener);
	}
	public static TableColumn newColumn(DocumentView doc, int charPosition, SelectionController listener) {
		return new ColumnImpl(doc, charPosition, listener);
	}
	public static TableCell newCell(DocumentView doc, int charPosition, SelectionController listener) {
		return new TableCell2(doc, charPosition, listener);
	}
	public static ShadingWrapper newTableShading(DocumentView doc, int charPosition) {
		return new TableShading(doc, charPosition);
	}
	public static ShadingWrapper newRowShading(DocumentView doc, int charPosition) {
		return new RowShading(doc, charPosition);
	}
}
