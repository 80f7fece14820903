/*
 * Exposes the cells of one table row, identified by a stored document index that is looked up
 * again under the document lock on every call through TableUtil.tableSlot. An unresolved index or
 * a missing row makes getCount return 0 and getCell return null. Each cell handle is built from
 * the last character of the run at the requested position.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Cell;

public final class RowCells extends TableCells {
	private DocumentView host;
	private int tableIndex;
	private SelectionController sink;

	public RowCells(DocumentView host, int tableIndex,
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
	public final Cell getCell(int arg0) throws RemoteException {
		return getCell2(arg0);
	}

	@Override
	public final int getCount() throws RemoteException {
		int res = 0;
		lock();
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			Line row = TableUtil.getRow(host, index);
			if (row != null) {
				res = row.size();
			}
		}
		unlock();
		return res;
	}

	@Override
	public final Shading getShading() throws RemoteException {
		ShadingWrapper shading = null;
		lock();
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			Block block = TableUtil.getTable(host, index);
			if (block != null) {
				shading = TableFactory.newRowShading(host, tableIndex);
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
	public final TableCell getCell2(int arg0) {
		TableCell cell = null;
		lock();
		int index = TableUtil.tableSlot(host, tableIndex);
		if (-1 != index) {
			Line row = TableUtil.getRow(host, index);
			// A null row or a null run leaves cell null.
			TableCell3 run = row != null ? row.getRun(arg0) : null;
			if (run != null) {
				AttributeEditor pmodel = host.getPageModel();
				// For example, a run ending at 30 gives offset 29, which toIndex maps back to the
				// document index the cell handle stores.
				int offset = run.getRangeEnd() - 1;
				index = pmodel.toIndex(offset);
				cell = TableFactory.newCell(host, index, sink);
			}
		}
		unlock();
		return cell;
	}

	@Override
	public final void start() {
		host.getDocumentLock().start();
	}
}
