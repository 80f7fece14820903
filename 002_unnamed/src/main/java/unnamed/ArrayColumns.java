/*
 * Keeps a list of column objects, copied from the array given at construction, and serves them by
 * position. Action recording and start go straight to the host document's lock.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Column;
import cn.norvavio.moffice.service.doc.table.Columns;

import java.util.ArrayList;

public final class ArrayColumns extends TableColumns {
	private DocumentView host;
	SelectionController sink;
	/**
	 * Filled once by the constructor in array order, so position i here is element i of the
	 * constructor's array.
	 */
	ArrayList<TableColumn> columns = new ArrayList<TableColumn>();

	public ArrayColumns(DocumentView host, TableColumn[] columns,
			SelectionController sink) {
		this.host = host;
		this.sink = sink;
		int length = columns.length;
		for (int index = 0; index < length; ++index) {
			this.columns.add(columns[index]);
		}
	}

	@Override
	public final Column add(boolean after) throws RemoteException {
		return null;
	}

	@Override
	public final Columns addColumns(boolean after, int count) throws RemoteException {
		return null;
	}

	@Override
	public final Column getColumn(int index) throws RemoteException {
		// The index goes straight to ArrayList.get, so a value outside 0..getCount()-1 throws
		// IndexOutOfBoundsException.
		return columns.get(index);
	}

	@Override
	public final int getCount() throws RemoteException {
		return columns.size();
	}

	@Override
	public final Shading getShading() throws RemoteException {
		return null;
	}

	@Override
	public final void recordAction(String action) {
		host.getDocumentLock().commitAction(action);
	}

	@Override
	public final TableColumn getColumn2(int index) {
		return columns.get(index);
	}

	@Override
	public final void start() {
		host.getDocumentLock().start();
	}
}
