/*
 * Keeps tables in the order they were added through addTable and serves them by position; nothing
 * checks them against the document. Recording and start go to the document lock.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.table.Table;

import java.util.ArrayList;

public final class TableList extends TablesBase {
	ArrayList<TableBase> tables = new ArrayList<TableBase>();
	SelectionController listener;
	DocumentView doc;

	public TableList(DocumentView document, SelectionController aListener)
	{
		doc = document;
		listener = aListener;
	}

	public final void addTable(TableBase table) {
		tables.add(table);
	}

	@Override
	public final int getCount() throws RemoteException {
		return tables.size();
	}

	@Override
	public final Table getTable(int index) throws RemoteException {
		// getTable and getTableAt read the same list; an index outside 0..size-1 throws
		// IndexOutOfBoundsException.
		return tables.get(index);
	}

	@Override
	public final void recordAction(String actionName) {
		doc.getDocumentLock().commitAction(actionName);
	}

	@Override
	public final TableBase getTableAt(int index) {
		return tables.get(index);
	}

	@Override
	public final void start() {
		doc.getDocumentLock().start();
	}
}
