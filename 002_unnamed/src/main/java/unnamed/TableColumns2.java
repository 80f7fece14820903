/*
 * Column collection for a whole table, found from a stored document index through TableUtil under
 * the document lock. add and addColumns insert columns and return handles built from the row's
 * first or last runs. getColumn builds a handle from the run at a given position. add and
 * addColumns release the lock in a finally block, so it is freed even when an exception escapes.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Column;
import cn.norvavio.moffice.service.doc.table.Columns;

public final class TableColumns2 extends TableColumns {
	private DocumentView host;
	private int tableIndex;
	private SelectionController sink;

	public TableColumns2(DocumentView host, int tableIndex,
			SelectionController sink) {
		this.host = host;
		this.tableIndex = tableIndex;
		this.sink = sink;
	}

	private void lock() {
		host.getDocumentLock().lock();
	}

	private void unlock() {
		host.getDocumentLock().unlock();
	}

	@Override
	public final Column add(boolean arg0) throws RemoteException {
		lock();
		TableColumn column = null;
		try {
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			TableEditor slice = host.getRangeView(index, index);
			// The flag is passed negated. true inserts on the before side and takes the row's
			// first run as the new column; false takes the last run.
			slice.resizeRows(!arg0, 1);

			index = TableUtil.tableSlot(host, tableIndex);
			Line row = TableUtil.getRow(host, index);
			TableCell3 next = null;
			if (arg0) {
				next = row.getRun(0);
			} else {
				next = row.getRun(row.size() - 1);
			}
			AttributeEditor pmodel = host.getPageModel();
			int offset = next.getRangeEnd() - 1;
			index = pmodel.toIndex(offset);
			column = TableFactory.newColumn(host, index, sink);
		}
		} finally {
			unlock();
		}
		return column;
	}

	@Override
	public final Columns addColumns(boolean arg0, int arg1) throws RemoteException {
		lock();
		TableColumns cols = null;
		try {
		int index = TableUtil.slotIndex(host, tableIndex);
		if (-1 != index) {
			TableEditor slice = host.getRangeView(index, index);
			// Same negation as in add, applied to arg1 columns.
			slice.resizeRows(!arg0, arg1);

			index = TableUtil.slotIndex(host, tableIndex);
			if (-1 != index) {
				Line row = TableUtil.getRow(host, index);
				int start = 0;
				int end = 0;
				// The range of new runs is [0, min(count, size)) at the start, or [size-count,
				// size) floored at 0 at the end. For example, with size 6 and count 2, true gives
				// runs 0..1 and false gives runs 4..5.
				if (arg0) {
					end = Math.min(arg1, row.size());
				} else {
					end = row.size();
					start = end - arg1;
					start = Math.max(start, 0);
				}
				int length = end - start;
				// When there is nothing to wrap, the result is null.
				if (length > 0) {
					TableColumn[] columns = new TableColumn[length];
					int i = 0;
					AttributeEditor pmodel = host.getPageModel();
					while (start < end) {
						TableCell3 next = row.getRun(start);
						int offset = next.getRangeEnd() - 1;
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
		} finally {
			unlock();
		}
		return cols;
	}

	@Override
	public final Column getColumn(int arg0) throws RemoteException {
		return getColumn2(arg0);
	}

	@Override
	public final int getCount() throws RemoteException {
		lock();
		int res = 0;
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			Line row = TableUtil.getRow(host, index);
			res = row.size();
		}
		unlock();
		return res;
	}

	@Override
	public final Shading getShading() throws RemoteException {
		lock();
		ShadingWrapper shading = null;
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			Block block = TableUtil.getTable(host, index);
			if (block != null) {
				shading = TableFactory.newTableShading(host, tableIndex);
			}
		}
		unlock();
		return shading;
	}

	@Override
	public final void recordAction(String action) {
		host.getDocumentLock().commitAction(action);
	}

	@Override
	public final TableColumn getColumn2(int arg0) {
		TableColumn column = null;
		// A negative position returns null without taking the lock.
		if (arg0 >= 0) {
			lock();
			int index = TableUtil.tableSlot(host, tableIndex);
			if (-1 != index) {
				Line row = TableUtil.getRow(host, index);
				if (row != null) {
					TableCell3 cell = row.getRun(arg0);
					if (cell != null) {
						AttributeEditor pmodel = host.getPageModel();
						// The last character of the run, converted back with toIndex, identifies
						// the column for the new handle.
						int offset = cell.getRangeEnd() - 1;
						index = pmodel.toIndex(offset);
						column = TableFactory.newColumn(host, index, sink);
					}
				}
			}
			unlock();
		}
		return column;
	}

	@Override
	public final void start() {
		host.getDocumentLock().start();
	}
}
