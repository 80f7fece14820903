/*
 * Presents the rows of one table, found through the character index in tableIndex, and reads the
 * table block afresh under the document lock on each call. A row is handed out as a new row
 * wrapper, anchored at the character index of the last slot of its line. add and addRows grow the
 * table through the range editor, then read the table again and wrap the inserted rows at its
 * start or end.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Row;
import cn.norvavio.moffice.service.doc.table.Rows;

public final class TableRows extends RowsBase {
	private DocumentView doc;
	private SelectionController listener;
	private int tableIndex;

	public TableRows(DocumentView docView, int tableNumber, SelectionController aListener) {
		doc = docView;
		tableIndex = tableNumber;
		listener = aListener;
	}

	private final Block findTable() {
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		return -1 == slotIndex ? null : TableUtil.getTable(doc, slotIndex);  
	}

	private final void lock() {
		doc.getDocumentLock().lock();
	}

	private final void unlock() {
		doc.getDocumentLock().unlock();
	}

	@Override
	public final Row add(boolean insertBefore) throws RemoteException {
		RowBase row = null;
		lock();
		// The lock is released in finally, so an exception from the editor still unlocks.
		try {
		Block table = findTable();
		if (null != table) {
			// The block is looked up again after resizing because inserting rows changes it. The
			// new row is the first line when inserting before, otherwise the last.
			doc.getRangeView(table.getBlockStart(), table.getBlockEnd()).resizeColumns(!insertBefore, 1);
			table = findTable();
			Line rowLine = insertBefore ? table.getLine(0) : table.getLine(table.size() - 1);
			int charPosition = doc.getPageModel().toIndex(rowLine.getLineEnd() - 1);
			row = TableFactory.newRow(doc, charPosition, listener);
		}
		} finally {
			unlock();
		}
		return row;
	}

	@Override
	public final Rows addRows(boolean insertBefore, int insertCount) throws RemoteException {
		RowsBase newRows = null;
		lock();
		try {
		Block table = findTable();
		if (null != table) {
			doc.getRangeView(table.getBlockStart(), table.getBlockEnd()).resizeColumns(!insertBefore, insertCount);
			table = findTable();
			int startCount = 0, endCount = insertCount;
			if (insertBefore) {
				endCount = Math.min(startCount + insertCount, table.size());
			}
			else {
				endCount = table.size();
				startCount = Math.max(0, endCount - insertCount);
			}
			int count = endCount - startCount;
			// With a count of zero or less, no rows object is built and null is returned.
			if (count > 0) {
				RowBase[] rows = new RowBase[endCount - startCount];
				for (int i = startCount, j = 0; i < endCount; ++i, ++j) {
					Line rowLine = table.getLine(i);
					int charPosition = doc.getPageModel().toIndex(rowLine.getLineEnd() - 1);
					rows[j] = TableFactory.newRow(doc, charPosition, listener);
				}
				newRows = TableFactory.createRows(doc, rows, listener);
			}
		}
		} finally {
			unlock();
		}
		return newRows;
	}

	@Override
	public final int getCount() throws RemoteException {
		int count = 0;
		lock();
		Block table = findTable();
		if (null != table) count = table.size();
		unlock();
		return count;
	}

	@Override
	public final Row getRow(int index) throws RemoteException {
		return getRowAt(index);
	}

	@Override
	public final Shading getShading() throws RemoteException {
		ShadingWrapper shading = null;
		lock();
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex)
			if (null != TableUtil.getTable(doc, slotIndex)) {
				// Returns shading for the whole table, not for any single row.
				shading = TableFactory.newTableShading(doc, tableIndex);
			}
		unlock();
		return shading;
	}

	@Override
	public final void recordAction(String actionName) {
		doc.getDocumentLock().commitAction(actionName);
	}

	@Override
	public final RowBase getRowAt(int index) {
		RowBase row = null;
		lock();
		Block table = findTable();
		if (null != table) {
			// A null line at the index yields a null row.
			Line rowLine = table.getLine(index);
			if (null != rowLine) {
				int charPosition = doc.getPageModel().toIndex(rowLine.getLineEnd() - 1);
				row = TableFactory.newRow(doc, charPosition, listener);
			}
		}
		unlock();
		return row;
	}

	@Override
	public final void start() {
		doc.getDocumentLock().start();
	}
}
