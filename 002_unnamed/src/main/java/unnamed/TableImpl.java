/*
 * Exposes one table, identified by the character index in tableIndex, to the service interfaces.
 * Each call maps that index to a slot under the document lock and builds new row, column, look or
 * shading wrappers. A wrapper therefore reflects the table at the moment it was requested, and the
 * getters return null once the table cannot be found. Moving takes three steps: beginMove obtains
 * and keeps a range editor, move shifts the table and endMove finishes. move and endMove do
 * nothing until beginMove has set that editor.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.Style;
import cn.norvavio.moffice.service.doc.table.Columns;
import cn.norvavio.moffice.service.doc.table.Rows;
import cn.norvavio.moffice.service.doc.table.TableLook;
import cn.norvavio.moffice.service.doc.table.Tables;

public final class TableImpl extends TableBase {
	private DocumentView doc;
	private SelectionController listener;
	private int tableIndex;
	/**
	 * Range editor kept between beginMove and endMove; null until beginMove runs.
	 */
	private TableEditor mover;

	public TableImpl(DocumentView document, int tableNumber, SelectionController aListener)
	{
		doc = document;
		tableIndex = tableNumber;
		listener = aListener;
	}

	private final void lock() {
		doc.getDocumentLock().lock();
	}

	private final void unlock() {
		doc.getDocumentLock().unlock();
	}

	@Override
	public final ShadingWrapper getShading3() {
		// Shading is created only if the slot maps to an existing table block; otherwise null is
		// returned.
		ShadingWrapper shading = null;
		lock();
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex)
			if (null != TableUtil.getTable(doc, slotIndex))
				shading = TableFactory.newTableShading(doc, tableIndex);
		unlock();
		return shading;
	}

	@Override
	public final RowsBase getRows2() {
		RowsBase rows = null;
		lock();
		if (-1 != TableUtil.tableSlot(doc, tableIndex))
			rows = new TableRows(doc, tableIndex, listener);
		unlock();
		return rows;
	}

	@Override
	public final TableColumns getColumns2() {
		TableColumns columns = null;
		lock();
		if (-1 != TableUtil.tableSlot(doc, tableIndex))
			columns = new TableColumns2(doc, tableIndex, listener);
		unlock();
		return columns;
	}

	@Override
	public final TableLookBase getLook() {
		TableLookImpl look = null;
		lock();
		if (-1 != TableUtil.tableSlot(doc, tableIndex))
			look = new TableLookImpl(doc, tableIndex);
		unlock();
		return look;
	}


	@Override
	public final boolean beginMove() throws RemoteException {
		// The editor is looked up under the lock, but beginMoveTable runs after the lock is
		// released.
		lock();
		int slotIndex = doc.getPageModel().toPosition(tableIndex);
		mover = doc.getRangeView(slotIndex, slotIndex);
		unlock();
		return mover.beginMoveTable();
	}

	@Override
	public final void delete() throws RemoteException {
		// The deletion sits between start and commitAction, so it is recorded as one named action.
		// The selection is then collapsed to the block's former start slot.
		lock();
		doc.getDocumentLock().start();
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex) {
			Block block = TableUtil.getTable(doc, slotIndex);
			if (null != block) { 
				int slot0 = block.getBlockStart(); 
				doc.getRange(slot0, block.getBlockEnd()).deleteSelection();
				listener.selectRangeNotify(doc, slot0, slot0, false);
			}
		}
		doc.getDocumentLock().commitAction("delete table");
		unlock();
	}

	@Override
	public final boolean endMove() throws RemoteException {
		boolean bMoved = false;
		// Returns false when beginMove has not run.
		if (null != mover) bMoved = mover.endMoveTable();
		return bMoved;
	}

	@Override
	public final Columns getColumns() throws RemoteException {
		return getColumns2();
	}

	@Override
	public final int getNestingLevel() throws RemoteException {
		int level = 0;
		lock();
		// Calls toPosition directly, which is all TableUtil.tableSlot does. Returns 0 when the
		// table is not found.
		int slotIndex = doc.getPageModel().toPosition(tableIndex);
		if (-1 != slotIndex) {
			Block table = TableUtil.getTable(doc, slotIndex);
			if (null != table) level = table.getLevel();
		}
		unlock();
		return level;
	}

	@Override
	public final Rows getRows() throws RemoteException {
		return getRows2();
	}

	@Override
	public final Shading getShading() throws RemoteException {
		return getShading3();
	}

	@Override
	public final float getSpacing() throws RemoteException {
		return 0;
	}

	@Override
	public final int getStyleId() throws RemoteException {
		// 4095 is returned when the table is not found.
		int nStyleId = 4095;
		lock();
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex) {
			Block table = TableUtil.getTable(doc, slotIndex);
			if (null != table) nStyleId = table.getStyleId();
		}
		unlock();
		return nStyleId;
	}

	@Override
	public final TableLook getTableLook() throws RemoteException {
		return getLook();
	}

	/**
	 * Returns a new collection over all blocks in the document's field set, not tied to this
	 * table.
	 */
	@Override
	public final Tables getTables() throws RemoteException {
		return new TablesImpl(doc ,listener);
	}

	@Override
	public final void recordAction(String actionName) {
		doc.getDocumentLock().commitAction(actionName);
	}

	@Override
	public final void move(float dx, float dy) throws RemoteException {
		if (null != mover) mover.moveTableBy(dx, dy);
	}

	@Override
	public final void select() throws RemoteException {
		// -1 marks that no table was found. setRangeWithMode runs only after the lock is released,
		// and only when both bounds were set.
		int startChar = -1, endChar = -1;
		lock();
		int slotIndex = doc.getPageModel().toPosition(tableIndex);
		Block table = TableUtil.getTable(doc, slotIndex);
		if (null != table) {
			startChar = table.getBlockStart();
			endChar = table.getBlockEnd();
		}
		unlock();
		if (-1 != startChar && -1 != endChar)
			listener.setRangeWithMode(doc, startChar, endChar, SelectionMode.TABLE);
	}

	@Override
	public final void setSpacing(float spacing) throws RemoteException {
	}

	@Override
	public final void setStyle(Style style) throws RemoteException {
	}

	@Override
	public final void setStyleID(int styleId) throws RemoteException {
		lock();
		int slotIndex = doc.getPageModel().toPosition(tableIndex);
		TableEditor previousMover = mover;
		mover = doc.getRangeView(slotIndex, slotIndex);
		mover.setStyleId(styleId);
		// Restored so that a later move or endMove does not reuse this editor.
		mover = previousMover;
		unlock();
	}

	@Override
	public final void start() {
		doc.getDocumentLock().start();
	}
	
}
