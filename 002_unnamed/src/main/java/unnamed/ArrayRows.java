/*
 * Holds a fixed list of table rows, copied from an array when the object is built, and serves them
 * by position. The count and the lookups read only that list, never the document. Action recording
 * and start are passed to the document lock, so undo grouping works the same as for rows backed by
 * a live table.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Row;
import cn.norvavio.moffice.service.doc.table.Rows;

import java.util.ArrayList;

public final class ArrayRows extends RowsBase {
	ArrayList<RowBase> items = new ArrayList<RowBase>();
	SelectionController listener;
	private DocumentView doc;

	/**
	 * Copies each array element into the list in order, so later changes to the array do not
	 * affect the list; a null array throws NullPointerException.
	 */
	public ArrayRows(DocumentView docView, RowBase[] rows, SelectionController myListener) {
		doc = docView;
		listener = myListener;
		for (int i=0,len=rows.length; i<len; ++i) items.add(rows[i]);
	}

	@Override
	public final Row add(boolean insertBefore) throws RemoteException {
		return null;
	}

	@Override
	public final Rows addRows(boolean insertBefore, int insertCount)
	throws RemoteException {
		return null;
	}

	@Override
	public final int getCount() throws RemoteException {
		return items.size();
	}

	@Override
	public final Row getRow(int index) throws RemoteException {
		// Same lookup as getRowAt; an index outside 0..size-1 throws IndexOutOfBoundsException.
		return items.get(index);
	}

	@Override
	public final Shading getShading() throws RemoteException {
		return null;
	}

	@Override
	public final void recordAction(String actionName) {
		doc.getDocumentLock().commitAction(actionName);
	}

	@Override
	public final RowBase getRowAt(int index) {
		return items.get(index);
	}

	@Override
	public final void start() {
		doc.getDocumentLock().start();
	}
}
