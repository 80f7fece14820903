/*
 * Acts on one table row, identified by a stored document index that is turned back into a position
 * through TableUtil.tableSlot under the document lock on each call. Structural edits go through a
 * TableEditor range view and its column sizer. New row handles come from the last character of a
 * target line (getLineEnd() - 1), converted back with toIndex and passed to TableFactory.newRow.
 * Height adjustment is a session: beginAdjustHeight stores a view in adjuster, adjustHeight
 * applies deltas to it, and endAdjustHeight finishes it. setHeight runs all three steps in one
 * call.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Cells;
import cn.norvavio.moffice.service.doc.table.Row;
import cn.norvavio.moffice.service.doc.table.Rows;
import cn.norvavio.moffice.service.doc.table.Table;

public final class RowImpl extends RowBase {
	private DocumentView host;
	private int tableIndex;
	private SelectionController sink;
	/**
	 * Set by beginAdjustHeight. endAdjustHeight leaves it in place, so adjustHeight keeps
	 * forwarding to the same view afterwards.
	 */
	private TableEditor adjuster;

	public RowImpl(DocumentView host, int tableIndex,
			SelectionController sink) {
		this.host = host;
		this.tableIndex = tableIndex;
		this.sink = sink;
	}

	private int rowIndex() {
		return TableUtil.tableSlot(host, tableIndex);
	}

	/**
	 * Inserts one row on the chosen side and reads the slot again, because the insert shifts
	 * positions. It then steps from this row's line to the neighbouring line in the same block and
	 * selects a handle for it.
	 */
	private RowBase adjacentRow(boolean after) {
		lock();
		TableEditor slice;
		RowBase row = null;
		int index = rowIndex();
		if (-1 != index) {
			slice = host.getRangeView(index, index + 1);
			slice.getColumnSizer().insertRows(after, 1);

			index = rowIndex();
			Line pagerow = TableUtil.getRow(host, index);
			Line target = null;
			if (after) {
				// This row's line is found again after the insert, so line index + 1 (after) or -
				// 1 (before) is the inserted row.
				target = pagerow.getBlock().getLine(pagerow.getIndex() + 1);
			} else {
				target = pagerow.getBlock().getLine(pagerow.getIndex() - 1);
			}
			AttributeEditor pmodel = host.getPageModel();
			// For example, a line ending at 120 gives offset 119, whose document index the new row
			// handle stores.
			int offset = target.getLineEnd() - 1;
			index = pmodel.toIndex(offset);
			row = TableFactory.newRow(host, index, sink);
			try {
				// A selection failure is only logged; the new row is still returned.
				row.select();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		unlock();
		return row;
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
		int index = rowIndex();
		if (-1 != index) {
			table = TableFactory.createTable(host, tableIndex, sink);
		}
		unlock();
		return table;
	}

	@Override
	public final ShadingWrapper getShading2() {
		lock();
		ShadingWrapper rowShading = null;
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			Block block = TableUtil.getTable(host, index);
			if (block != null) {
				rowShading = TableFactory.newRowShading(host, tableIndex);
			}
		}
		unlock();
		return rowShading;
	}

	@Override
	public final float adjustHeight(float arg0) throws RemoteException {
		float delta = 0f;
		if (adjuster != null) {
			delta = adjuster.adjustHeightBy(arg0);
		}
		return delta;
	}

	@Override
	public final boolean beginAdjustHeight() throws RemoteException {
		lock();
		int index = rowIndex();
		// The view is stored and the lock released before beginAdjustHeight runs, so that call
		// happens outside the lock.
		adjuster = host.getRangeView(index, index);
		unlock();
		return adjuster.beginAdjustHeight();
	}

	@Override
	public final void delete() throws RemoteException {
		lock();
		int index = rowIndex();
		if (-1 != index) {
			// The line start is read before the edit and becomes the collapsed caret position
			// afterwards.
			int start = TableUtil.getRow(host, index).getLineStart();
			TableEditor view = host.getRangeView(index, index + 1);
			view.fitColumns();
			sink.selectRangeNotify(host, start, start, false);
		}
		unlock();
	}

	@Override
	public final boolean endAdjustHeight() throws RemoteException {
		boolean res = false;
		if (adjuster != null) {
			res = adjuster.endAdjustHeight();
		}
		return res;
	}

	@Override
	public final Cells getCells() throws RemoteException {
		// The collection shares this row's document index and controller, and it resolves the row
		// itself on each of its own calls.
		return new RowCells(host, tableIndex, sink);
	}

	@Override
	public final float getHeight() throws RemoteException {
		float spacing = 0f;
		lock();
		int index = rowIndex();
		if (-1 != index) {
			Line row = TableUtil.getRow(host, index);
			if (row != null) {
				// Reports the row line's spacing value; the result is 0 when the row is not found.
				spacing = row.getSpacing();
			}
		}
		unlock();
		return spacing;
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
	public final Row insertRow(boolean arg0) throws RemoteException {
		return adjacentRow(arg0);
	}

	@Override
	public final Rows insertRows(boolean arg0, int arg1) throws RemoteException {
		lock();
		RowsBase rows = null;
		int index = rowIndex();
		if (-1 != index) {
			TableEditor slice = host.getRangeView(index, index);
			// Inserts count rows next to this row; the position is looked up again afterwards.
			slice.getColumnSizer().insertRows(arg0, arg1);

			index = rowIndex();
			Block tableRow = TableUtil.getTable(host, index);
			Line lineRow = tableRow.findLineAt(index);
			int start = 0;
			int end = 0;
			if (arg0) {
				start = lineRow.getIndex() + 1;
				end = start + arg1;
				end = Math.min(end, tableRow.size());
			} else {
				end = lineRow.getIndex();
				start = end - arg1;
				start = Math.max(0, start);
			}
			int length = end - start;
			// An empty range returns null.
			if (length > 0) {
				RowBase[] array = new RowBase[length];
				int i = 0;
				AttributeEditor pmodel = host.getPageModel();
				while (start < end) {
					Line eachRow = tableRow.getLine(start);
					int offset = eachRow.getLineEnd() - 1;
					index = pmodel.toIndex(offset);
					RowBase row = TableFactory.newRow(host, index, sink);
					array[i++] = row;
					++start;
				}
				rows = TableFactory.createRows(host, array, sink);
			}
		}
		unlock();
		return rows;
	}

	@Override
	public final void recordAction(String action) {
		host.getDocumentLock().commitAction(action);
	}

	@Override
	public final Row next() throws RemoteException {
		RowBase row = null;
		lock();
		int start = rowIndex();
		if (-1 != start) {
			Block tr = TableUtil.getTable(host, start);
			if (tr != null) {
				Line lineRow = tr.findLineAt(start);
				start = lineRow.getIndex();
				// The block's last line has no next row, so the result is null.
				if (start != tr.size() - 1) {
					Line next = tr.getLine(start + 1);
					AttributeEditor pmodel = host.getPageModel();
					int offset = next.getLineEnd() - 1;
					start = pmodel.toIndex(offset);
					row = TableFactory.newRow(host, start, sink);
				}
			}
		}
		unlock();
		return row;
	}

	@Override
	public final Row previous() throws RemoteException {
		RowBase row = null;
		lock();
		int start = rowIndex();
		if (-1 != start) {
			Block tr = TableUtil.getTable(host, start);
			if (tr != null) {
				Line lineRow = tr.findLineAt(start);
				start = lineRow.getIndex();
				if (start != 0) {
					Line prev = tr.getLine(start - 1);
					AttributeEditor pmodel = host.getPageModel();
					int offset = prev.getLineEnd() - 1;
					start = pmodel.toIndex(offset);
					row = TableFactory.newRow(host, start, sink);
				}
			}
		}
		unlock();
		return row;
	}

	@Override
	public final void select() throws RemoteException {
		lock();
		int start = -1;
		int end = 0;
		int index = rowIndex();
		Line row = TableUtil.getRow(host, index);
		if (row != null) {
			// The selection spans the whole line in TABLEROW mode. start stays -1 if the row is
			// missing, which skips the call.
			start = row.getLineStart();
			end = row.getLineEnd();
		}
		unlock();
		if (-1 != start && -1 != end) {
			sink.setRangeWithMode(host, start, end, SelectionMode.TABLEROW);
		}
	}

	@Override
	public final void setHeight(float arg0) throws RemoteException {
		lock();
		int index = rowIndex();
		if (-1 != index) {
			// Runs a full begin, adjust and end sequence on a fresh view and leaves adjuster
			// unchanged.
			TableEditor view = host.getRangeView(index, index + 1);
			view.beginAdjustHeight();
			view.adjustHeightBy(arg0);
			view.endAdjustHeight();
		}
		unlock();
	}

	@Override
	public final void start() {
		host.getDocumentLock().start();
	}
}
