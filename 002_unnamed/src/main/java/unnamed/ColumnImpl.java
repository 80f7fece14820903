/*
 * Acts on one table column, identified by the stored document index of one of its cells. Each call
 * takes the document lock and turns that index back into a position through TableUtil.slotIndex or
 * the page model's toPosition, treating -1 as not found. It then works through a TableEditor range
 * view or the row's runs. Neighbour and insert methods pick a run in the row, take the last
 * character of its range, convert it back with toIndex and wrap it with TableFactory.newColumn.
 * Frame moving is a session: beginMoveFrame stores a view, moveFrame uses it, and endMoveFrame
 * finishes and drops it.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Cells;
import cn.norvavio.moffice.service.doc.table.Column;
import cn.norvavio.moffice.service.doc.table.Columns;
import cn.norvavio.moffice.service.doc.table.Table;

public final class ColumnImpl extends TableColumn {
	private DocumentView host;
	/**
	 * This is a document index, not a position: every call converts it again instead of keeping a
	 * position.
	 */
	private int tableIndex;
	private SelectionController sink;
	/**
	 * Only non-null between beginMoveFrame and endMoveFrame; while it is null, moveFrame returns 0
	 * and endMoveFrame returns false.
	 */
	private TableEditor adjuster;

	public ColumnImpl(DocumentView host, int tableIndex,
			SelectionController sink) {
		this.host = host;
		this.tableIndex = tableIndex;
		this.sink = sink;
	}

	/**
	 * Inserts one column beside this one, then finds the inserted column among the row's runs and
	 * selects it. Returns null when the slot cannot be resolved before or after the edit.
	 */
	private TableColumn adjacentColumn(boolean after) {
		lock();
		TableEditor slice;
		TableColumn column = null;
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			slice = host.getRangeView(index, index);
			// The count is 1 because this path creates a single column. Positions can shift after
			// the edit, which is why the slot is looked up again just below.
			slice.resizeRows(after, 1);

			index = TableUtil.slotIndex(host, tableIndex);
			if (-1 != index) {
				Line row = TableUtil.getRow(host, index);
				TableCell3 current = row.findRunAt(index);
				TableCell3 sibling = null;
				if (after) {
					// The current run is found again after the insert, so run index + 1 (after) or
					// - 1 (before) is the newly inserted column.
					sibling = row.getRun(current.getIndex() + 1);
				} else {
					sibling = row.getRun(current.getIndex() - 1);
				}
				AttributeEditor pmodel = host.getPageModel();
				// A run whose range ends at 45 yields offset 44, which toIndex turns into the
				// document index that the new handle stores.
				int offset = sibling.getRangeEnd() - 1;
				index = pmodel.toIndex(offset);
				column = TableFactory.newColumn(host, index, sink);
				try {
					// A selection failure is only logged; the new column is still returned.
					column.select();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
		unlock();
		return column;
	}

	private void lock() {
		host.getDocumentLock().lock();
	}

	private void unlock() {
		host.getDocumentLock().unlock();
	}

	@Override
	public final TableBase getTable2() {
		lock();
		TableBase table = null;
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			table = TableFactory.createTable(host, tableIndex, sink);
		}
		unlock();
		return table;
	}

	@Override
	public final ShadingWrapper getShading2() {
		lock();
		ColumnShading shaing = null;
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			Block block = TableUtil.getTable(host, index);
			if (block != null) {
				shaing = new ColumnShading(host, tableIndex);
			}
		}
		unlock();
		return shaing;
	}

	@Override
	public final boolean beginMoveFrame(boolean horizontal) throws RemoteException {
		lock();
		boolean res = false;
		AttributeEditor pmodel = host.getPageModel();
		// Here -1 from toPosition means the stored index no longer maps to a position, and the
		// result stays false.
		int arg = pmodel.toPosition(tableIndex);
		if (-1 != arg) {
			// The view is kept in adjuster even when beginMoveFrame returns false, so later
			// moveFrame calls still reach it.
			adjuster = host.getRangeView(arg, arg);
			res = adjuster.beginMoveFrame(horizontal);
		}
		unlock();
		return res;
	}

	@Override
	public final void delete() throws RemoteException {
		lock();
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			TableCell3 cell = TableUtil.getCell(host, index);
			// The cell's range start is read before the edit, so the caret can be placed there
			// once the edit is done.
			int start = cell.getRangeStart();
			TableEditor view = host.getRangeView(index, index);
			view.fitRows();
			// Passing start as both ends collapses the selection to a caret at that point.
			sink.selectRangeNotify(view.getRange(), start, start, false);
		}
		unlock();
	}

	@Override
	public final boolean endMoveFrame() throws RemoteException {
		boolean res = false;
		if (adjuster != null) {
			res = adjuster.endMoveFrame();
			// Clearing adjuster ends the session: moveFrame returns 0 until beginMoveFrame is
			// called again.
			adjuster = null;
		}
		return res;
	}

	@Override
	public final boolean getAutoFit() throws RemoteException {
		return false;
	}

	@Override
	public final Cells getCells() throws RemoteException {
		lock();
		CellList cells = null;
		DocumentView view = host;
		int arg = tableIndex;
		SelectionController conTroller = sink;
		AttributeEditor pmodel = view.getPageModel();
		int index = pmodel.toPosition(arg);
		// An unresolved index, or a null sizer below, yields null rather than an empty collection.
		if (-1 != index) {
			TableEditor slice = view.getRangeView(index, index);
			ColumnEdit cvm = slice.getRowSizer();
			if (cvm != null) {
				cells = new CellList(view);
				CellIterator iterator = cvm.view();
				// Each cell the sizer's iterator yields becomes a new cell handle, in iteration
				// order; next() must be called before getCellIndex.
				while (iterator.hasNext()) {
					iterator.next();
					int tmp = iterator.getCellIndex();
					cells.addCell(TableFactory.newCell(view, tmp, conTroller));
				}
			}
		}
		unlock();
		return cells;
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
	public final float getWidth() throws RemoteException {
		float res = 0f;
		lock();
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			TableCell3 cell = TableUtil.getCell(host, index);
			// Width is the cell's horizontal extent; for example, edges at 100 and 172.5 give
			// 72.5. The result is 0 when the slot is not found.
			res = cell.getRightEdge() - cell.getLeftEdge();
		}
		unlock();
		return res;
	}

	@Override
	public final Column insertColumn(boolean after) throws RemoteException {
		return adjacentColumn(after);
	}

	@Override
	public final Columns insertColumns(boolean after, int count)
			throws RemoteException {
		lock();
		TableColumns cols = null;
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			TableEditor view = host.getRangeView(index, index);
			// Inserts count columns on the chosen side. The slot is read again afterwards because
			// the insert shifts positions.
			view.resizeRows(after, count);

			index = TableUtil.slotIndex(host, tableIndex);
			if (-1 != index) {
				Line row = TableUtil.getRow(host, index);
				TableCell3 cell = row.findRunAt(index);
				int start = 0;
				int end = 0;
				// Builds the half-open run range [start, end) of the inserted columns, clamped to
				// the row. For example, with the current run at 2 and count 3, after gives 3..6,
				// capped at a row size of 5 to 3..5 (two columns). Before gives 2-3 = -1, clamped
				// to 0, so runs 0..2.
				if (after) {
					start = cell.getIndex() + 1;
					end = start + count;
					end = Math.min(end, row.size());
				} else {
					end = cell.getIndex();
					start = end - count;
					start = Math.max(start, 0);
				}
				int length = end - start;
				// An empty range returns null, not an empty collection.
				if (length > 0) {
					TableColumn[] columns = new TableColumn[length];
					int i = 0;
					AttributeEditor pmodel = host.getPageModel();
					while (start < end) {
						cell = row.getRun(start);
						int offset = cell.getRangeEnd() - 1;
						index = pmodel.toIndex(offset);
						TableColumn column = TableFactory.newColumn(host,
								index, sink);
						columns[i++] = column;
						++start;
					}
					cols = TableFactory.createColumns(host, columns, sink);
				}
			}
		}
		unlock();
		return cols;
	}

	@Override
	public final void recordAction(String action) {
		host.getDocumentLock().commitAction(action);
	}

	@Override
	public final float moveFrame(float distance) throws RemoteException {
		float delta = 0f;
		if (adjuster != null) {
			delta = adjuster.moveFrame(distance);
		}
		return delta;
	}

	@Override
	public final Column next() throws RemoteException {
		TableColumn column = null;
		lock();
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			Line row = TableUtil.getRow(host, index);
			if (row != null) {
				TableCell3 current = row.findRunAt(index);
				index = current.getIndex();
				// The last run in the row has no next column, so the result is null.
				if (index != row.size() - 1) {
					TableCell3 next = row.getRun(index + 1);
					AttributeEditor pmodel = host.getPageModel();
					int offset = next.getRangeEnd() - 1;
					index = pmodel.toIndex(offset);
					column = TableFactory.newColumn(host, index, sink);
				}
			}
		}
		unlock();
		return column;
	}

	@Override
	public final Column previous() throws RemoteException {
		TableColumn column = null;
		lock();
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			Line row = TableUtil.getRow(host, index);
			if (row != null) {
				TableCell3 current = row.findRunAt(index);
				index = current.getIndex();
				// Run 0 has no previous column, so the result is null.
				if (index != 0) {
					TableCell3 prev = row.getRun(index - 1);
					AttributeEditor pmodel = host.getPageModel();
					int offset = prev.getRangeEnd() - 1;
					index = pmodel.toIndex(offset);
					column = TableFactory.newColumn(host, index, sink);
				}
			}
		}
		unlock();
		return column;
	}

	@Override
	public final void select() throws RemoteException {
		lock();
		// start stays -1 when there is no sizer or no first cell, which skips the selection call
		// at the end.
		int start = -1;
		int end = 0;
		AttributeEditor pmodel = host.getPageModel();
		int index = pmodel.toPosition(tableIndex);
		TableEditor slice = host.getRangeView(index, index);
		ColumnEdit verModel = slice.getRowSizer();
		if (verModel != null) {
			CellIterator iterator = verModel.view();
			// The first next() reaches the first cell of the column; that cell's range start opens
			// the selection.
			if (iterator != null && iterator.next()) {
				index = iterator.getCellIndex();
				pmodel = host.getPageModel();
				index = pmodel.toPosition(index);
				TableCell3 cell = TableUtil.getCell(host, index);
				start = cell.getRangeStart();
				// Walks to the last cell. end is one past that cell's position, so the selection
				// runs from the first cell's start through the last cell.
				while (iterator.hasNext()) {
					iterator.next();
				}
				index = iterator.getCellIndex();
				pmodel = host.getPageModel();
				index = pmodel.toPosition(index);
				end = index + 1;
			}
		}
		// The lock is released before the selection controller is called.
		unlock();
		if (-1 != start && -1 != end) {
			sink.setRangeWithMode(host, start, end, SelectionMode.TABLECOLUMN);
		}
	}

	@Override
	public final void setAutoFit(boolean autoFit) throws RemoteException {
	}

	@Override
	public final void setWidth(float width) throws RemoteException {
	}

	@Override
	public final void start() {
		host.getDocumentLock().start();
	}
}
