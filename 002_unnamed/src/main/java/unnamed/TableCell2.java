/*
 * Serves one table cell to the Cell service interface, identified by a model character index that
 * each call converts to a paragraph position and resolves against the table layout. Navigation
 * calls (up, down, left, right, row, column, table) take the document lock, find the neighbouring
 * cell or enclosing structure, and build a fresh object through TableFactory at the last character
 * of what they found. Height and frame dragging are split into a begin call, repeated adjust or
 * move calls, and an end call, all sharing one TableEditor held in a field, so begin must come
 * first and end releases it.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Range;
import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Cell;
import cn.norvavio.moffice.service.doc.table.Column;
import cn.norvavio.moffice.service.doc.table.Row;
import cn.norvavio.moffice.service.doc.table.Table;
import cn.norvavio.moffice.service.doc.table.Tables;

public final class TableCell2 extends TableCell {
	/**
	 * Editor shared by the begin, adjust or move, and end calls; while it is null, adjust and move
	 * return 0 and end returns false.
	 */
	private TableEditor tableEditor;
	private DocumentView doc;
	/**
	 * Model character index; every method treats a -1 result from toPosition as no cell and
	 * returns its empty value.
	 */
	private int position;
	private SelectionController host;
	
	public TableCell2(DocumentView doc, int position, SelectionController host) {
		this.doc = doc;
		this.position = position;
		this.host = host;
	}
	
	// Finds the cell of the given line that horizontally overlaps the given cell.
	private static TableCell3 findOverlappingCell(TableCell3 cell, Line line) {
		TableCell3 result = null;
		if ((cell != null) && (line != null)) {
			float lineStart = cell.getLeftEdge();
			float lineRight = cell.getRightEdge();
			
			int size = line.size();
			for (int i = 0; i < size; i++) {
				// Returns the first run i whose span from getWidth(i) to getWidth(i + 1) touches
				// the cell's edges, so merely sharing a boundary counts; e.g. a cell at 100..200
				// against boundaries 0, 90, 180 skips run 0 (ends at 90) and returns run 1.
				if ((!(line.getWidth(i + 1) < lineStart)) && (!(line.getWidth(i) > lineRight))) {
					return line.getRun(i);
				}
			}
		}
		return result;
	}
	
	private TableEditor getTableEditor() {
		int index = doc.getPageModel().toPosition(position);
		// Builds a collapsed range at the cell's paragraph position, or null when the index no
		// longer resolves.
		return -1 == index ? null : doc.getRangeView(index, index);
	}
	
	private void lock() {
		doc.getDocumentLock().lock();
	}
	
	private void unlock() {
		doc.getDocumentLock().unlock();
	}
	
	@Override
	public final RowBase getRow2() {
		lock();
		RowBase row = null;
		int paraPos = doc.getPageModel().toPosition(position);
		if (-1 != paraPos) {
			Line paraLine = TableUtil.getRow(doc, paraPos);
			if (paraLine != null) {
				// The row is addressed by the model index of its last character, the one before
				// the line end.
				int charPos = doc.getPageModel().toIndex(paraLine.getLineEnd() - 1);
				row = TableFactory.newRow(doc, charPos, host);
			}
		}
		unlock();
		return row;
	}
	
	@Override
	public final TableColumn getColumn2() {
		lock();
		TableColumn column = null;
		int paragraphPos = doc.getPageModel().toPosition(position);
		if (-1 != paragraphPos) {
			TableEditor editor = doc.getRangeView(paragraphPos, paragraphPos);
			ColumnEdit sizer = editor.getRowSizer();
			CellIterator iterator = sizer.view();
			
			// Only the first cell the iterator yields is used; an empty view gives null.
			if (iterator.next()) {
				column = TableFactory.newColumn(doc, iterator.getCellIndex(), host);
			}
		}
		unlock();
		return column;
	}
	
	@Override
	public final TableBase getTable2() {
		lock();
		TableBase table = TableFactory.createTable(doc, position, host);
		unlock();
		return table;
	}
	
	@Override
	public final ShadingWrapper getShading2() {
		CellShading shading = null;
		lock();
		int slot = TableUtil.tableSlot(doc, position);
		// Shading exists only while the position lies inside a table; outside one, null is
		// returned.
		if ((-1 != slot) && (TableUtil.getTable(doc, slot) != null)) {
			shading = new CellShading(doc, position);
		}
		unlock();
		return shading;
	}
	
	@Override
	public final float adjustHeight(float rowHeight) throws RemoteException {
		// Moves anything only between beginAdjustHeight and endAdjustHeight; otherwise no editor
		// is held and 0 is returned.
		return (tableEditor == null) ? 0.0F : tableEditor.adjustHeightBy(rowHeight);
	}
	
	@Override
	public final boolean beginAdjustHeight() throws RemoteException {
		lock();
		// Overwrites the shared editor field, so starting a height drag drops any frame drag this
		// cell still holds.
		tableEditor = getTableEditor();
		boolean started = tableEditor != null ? tableEditor.beginAdjustHeight() : false;
		unlock();
		return started;
	}
	
	@Override
	public final boolean beginMoveFrame(boolean horizontal) throws RemoteException {
		lock();
		tableEditor = getTableEditor();
		boolean started = tableEditor != null ? tableEditor.beginMoveFrame(horizontal) : false;
		unlock();
		return started;
	}
	
	@Override
	public final Cell down() throws RemoteException {
		lock();
		TableCell c = null;
		int paragraphPos = doc.getPageModel().toPosition(position);
		if (-1 != paragraphPos) {
			Block block = TableUtil.getTable(doc, paragraphPos);
			Line line1 = (block != null) ? block.findLineAt(paragraphPos) : null;
			if (line1 != null) {
				int line2 = line1.getIndex();
				// The last row has nothing below it, so null is returned; otherwise the next line
				// is searched for a cell overlapping this one horizontally.
				if (line2 != block.size() - 1) {
					line2++;
					Line nextLine = block.getLine(line2);
					TableCell3 overlapping = findOverlappingCell(line1.findRunAt(paragraphPos), nextLine);
					if (overlapping != null) {
						// The new cell is keyed by the last character of the overlapping cell, the
						// same way the other neighbours here are addressed.
						int start = doc.getPageModel().toIndex(overlapping.getRangeEnd() - 1);
						c = TableFactory.newCell(doc, start, host);
					}
				}
			}
		}
		unlock();
		return c;
	}
	
	@Override
	public final boolean endAdjustHeight() throws RemoteException {
		if (tableEditor == null) {
			return false;
		}
		boolean rolledback = tableEditor.endAdjustHeight();
		// Cleared after ending, so a second end call returns false instead of ending twice.
		tableEditor = null;
		return rolledback;
	}
	
	@Override
	public final boolean endMoveFrame() throws RemoteException {
		if (tableEditor == null) {
			return false;
		}
		boolean rolledback = tableEditor.endMoveFrame();
		tableEditor = null;
		return rolledback;
	}
	
	@Override
	public final Column getColumn() throws RemoteException {
		return getColumn2();
	}
	
	@Override
	public final int getColumnIndex() throws RemoteException {
		lock();
		int index = -1;
		int paragraphPos = doc.getPageModel().toPosition(position);
		if (-1 != paragraphPos) {
			TableEditor editor = doc.getRangeView(paragraphPos, paragraphPos);
			ColumnEdit sizer = editor.getRowSizer();
			CellIterator iterator = sizer.view();
			if (iterator.next()) {
				// The iterator gives a model index, which is converted back to a paragraph
				// position before the cell lookup.
				int modelCharIndex = doc.getPageModel().toPosition(iterator.getCellIndex());
				index = TableUtil.getCell(doc, modelCharIndex).getIndex();
			}
		}
		unlock();
		return index;
	}
	
	@Override
	public final float getHeight() throws RemoteException {
		return 0;
	}
	
	@Override
	public final Range getRange() throws RemoteException {
		return null;
	}
	
	@Override
	public final Row getRow() throws RemoteException {
		return getRow2();
	}
	
	@Override
	public final int getRowIndex() throws RemoteException {
		lock();
		int index = -1;
		Block block = null;
		int paraPos = doc.getPageModel().toPosition(position);
		if (-1 != paraPos) {
			block = TableUtil.getTable(doc, paraPos);
			if (block != null) {
				// The row index is the index, within the table block, of the line holding this
				// paragraph.
				index = block.findLineAt(paraPos).getIndex();
			}
		}
		unlock();
		return index;
	}
	
	@Override
	public final Shading getShading() throws RemoteException {
		return getShading2();
	}
	
	@Override
	public final Table getTable() throws RemoteException {
		return getTable2();
	}
	
	@Override
	public final Tables getTables() throws RemoteException {
		return null;
	}
	
	@Override
	public final float getWidth() throws RemoteException {
		return 0;
	}
	
	@Override
	public final void recordAction(String undoDesc) {
		doc.getDocumentLock().commitAction(undoDesc);
	}
	
	@Override
	public final Cell left() throws RemoteException {
		lock();
		TableCell c = null;
		int paragraphPos = doc.getPageModel().toPosition(position);
		if (-1 != paragraphPos) {
			Line paragraphLine = TableUtil.getRow(doc, paragraphPos);
			if (paragraphLine != null) {
				TableCell3 cell = paragraphLine.findRunAt(paragraphPos);
				if (cell != null) {
					int cellIndex = cell.getIndex();
					// The first cell in a row has no left neighbour, so null is returned.
					if (cellIndex != 0) {
						cell = paragraphLine.getRun(cellIndex - 1);
						int index = doc.getPageModel().toIndex(cell.getRangeEnd() - 1);
						c = TableFactory.newCell(doc, index, host);
					}
				}
			}
		}
		unlock();
		return c;
	}
	
	@Override
	public final float moveFrame(float distance) throws RemoteException {
		return (tableEditor == null) ? 0.0F : tableEditor.moveFrame(distance);
	}
	
	@Override
	public final Cell right() throws RemoteException {
		lock();
		TableCell c = null;
		int paragraphPos = doc.getPageModel().toPosition(position);
		if (-1 != paragraphPos) {
			Line paragraphLine = TableUtil.getRow(doc, paragraphPos);
			if (paragraphLine != null) {
				TableCell3 cell = paragraphLine.findRunAt(paragraphPos);
				if (cell != null) {
					int cellIndex = cell.getIndex();
					// The last cell, at size - 1, has no right neighbour.
					if (cellIndex != paragraphLine.size() - 1) {
						cell = paragraphLine.getRun(cellIndex + 1);
						int index = doc.getPageModel().toIndex(cell.getRangeEnd() - 1);
						c = TableFactory.newCell(doc, index, host);
					}
				}
			}
		}
		unlock();
		return c;
	}
	
	@Override
	public final void select() throws RemoteException {
		lock();
		int position = doc.getPageModel().toPosition(this.position);
		int end = 0;
		int start = -1;
		TableCell3 cell = TableUtil.getCell(doc, position);
		if (cell != null) {
			start = cell.getRangeStart();
			end = cell.getRangeEnd();
		}
		else {
			start = -1;
		}
		unlock();
		// Because end stays 0 unless a cell was found, only start decides; the selection covers
		// the cell's whole range and is set after the lock is released.
		if ((-1 != start) && (-1 != end)) {
			host.setRangeWithMode(doc, start, end, SelectionMode.TABLECELL);
		}
	}

	@Override
	public final void setHeight(float rowHeight) throws RemoteException {
		lock();
		// Runs a whole begin, adjust and end cycle inside one locked call, so the height change is
		// finished before returning.
		tableEditor = getTableEditor();
		if (tableEditor != null) {
			tableEditor.beginAdjustHeight();
			tableEditor.adjustHeightBy(rowHeight);
			tableEditor.endAdjustHeight();
		}
		unlock();
	}
	
	@Override
	public final void setWidth(float width) throws RemoteException {
	}

	@Override
	public final void start() {
		doc.getDocumentLock().start();
	}
	
	@Override
	public final Cell up() throws RemoteException {
		lock();
		TableCell c = null;
		int paragraphPos = doc.getPageModel().toPosition(position);
		if (-1 != paragraphPos) {
			Block block = TableUtil.getTable(doc, paragraphPos);
			Line line1 = (block != null) ? block.findLineAt(paragraphPos) : null;
			if (line1 != null) {
				int line2 = line1.getIndex();
				// The first row has nothing above it, so null is returned.
				if (line2 != 0) {
					line2--;
					Line previousLine = block.getLine(line2);
					TableCell3 overlapping = findOverlappingCell(line1.findRunAt(paragraphPos), previousLine);
					if (overlapping != null) {
						int end = doc.getPageModel().toIndex(overlapping.getRangeEnd() - 1);
						c = TableFactory.newCell(doc, end, host);
					}
				}
			}
		}
		unlock();
		return c;
	}
}
