/*
 * Lists the document's tables from its field set. Each lookup builds a new table wrapper under the
 * document lock instead of caching one.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.table.Table;

public final class TablesImpl extends TablesBase {
	private DocumentView doc;
	private SelectionController listener;

	public TablesImpl(DocumentView document, SelectionController aListener)
	{
		doc = document;
		listener = aListener;
	}

	private final void lock() {
		doc.getDocumentLock().lock();
	}

	private final void unlock() {
		doc.getDocumentLock().unlock();
	}

	@Override
	public final int getCount() throws RemoteException {
		lock();
		int count = doc.getFieldSet().size();
		unlock();
		return count;
	}

	@Override
	public final Table getTable(int index) throws RemoteException {
		return getTableAt(index);
	}

	@Override
	public final void recordAction(String actionName) {
		doc.getDocumentLock().commitAction(actionName);
	}

	@Override
	public final TableBase getTableAt(int index) {
		lock();
		Block block = doc.getFieldSet().getBlock(index);
		TableBase table = null;
		if (null != block)
		{
			// The block's last slot is turned into a character index, which createTable moves to
			// the table's first line. The result is null when the block is missing or createTable
			// finds no table.
			int charPosition = doc.getPageModel().toIndex(block.getBlockEnd() - 1);
			table = TableFactory.createTable(doc, charPosition, listener);
		}
		unlock();
		return table;
	}

	@Override
	public final void start() {
		doc.getDocumentLock().start();
	}
}
