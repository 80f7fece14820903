/*
 * Reads and sets the look flags of one table: first and last row, first and last column, and row
 * and column banding. The getters read the flags from the table block under the lock and return
 * false when the table is missing. The setters work in two modes. After start, they all write
 * through one shared editor, which recordAction commits and clears, so several changes become a
 * single commit. Without start, each setter opens, changes and commits its own editor.
 */
package unnamed;

import android.os.RemoteException;

public final class TableLookImpl extends TableLookBase {
	DocumentView doc;
	int tableIndex;
	/**
	 * Editor held between start and recordAction; null means each setter commits on its own.
	 */
	TableLookEdit editor;

	public TableLookImpl(DocumentView document, int tableNumber)
	{
		doc = document;
		tableIndex = tableNumber;
	}

	/**
	 * Returns null when the slot is -1 or no range editor exists; callers then skip the change.
	 */
	private final TableLookEdit findEditor() {
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		TableLookEdit cellEdit = null;
		if (-1 != slotIndex) {	
			TableEditor tableEdit = doc.getRangeView(slotIndex, slotIndex);
			if (null != tableEdit) cellEdit = tableEdit.getColumnCollector();
		}
		return cellEdit;
	}

	/**
	 * Gets the flags from the table block's paragraph style; returns null when the slot or block
	 * is missing.
	 */
	private final TableLook2 findProperties() {
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex) {
			Block block = TableUtil.getTable(doc, slotIndex);
			if (null != block) return block.getParagraphStyle();
		}
		return null;
	}

	private final void lock() {
		doc.getDocumentLock().lock();
	}

	private final void unlock() {
		doc.getDocumentLock().unlock();
	}

	@Override
	public final boolean getColumnBand() throws RemoteException {
		boolean value = false;
		lock();
		TableLook2 look = findProperties();
		if (null != look) value = !look.isBandedColumns();
		unlock();
		return value;
	}

	@Override
	public final boolean getFirstColumn() throws RemoteException {
		boolean value = false;
		lock();
		TableLook2 look = findProperties();
		if (null != look) value = look.isFirstColumn();
		unlock();
		return value;
	}

	@Override
	public final boolean getFirstRow() throws RemoteException {
		boolean value = false;
		lock();
		TableLook2 look = findProperties();
		if (null != look) value = look.getFirstRow();
		unlock();
		return value;
	}

	@Override
	public final boolean getLastColumn() throws RemoteException {
		boolean value = false;
		lock();
		TableLook2 look = findProperties();
		if (null != look) value = look.isLastColumn();
		unlock();
		return value;
	}

	@Override
	public final boolean getLastRow() throws RemoteException {
		boolean value = false;
		lock();
		TableLook2 look = findProperties();
		if (null != look) value = look.getLastRow();
		unlock();
		return value;
	}

	@Override
	public final boolean getRowBand() throws RemoteException {
		boolean value = false;
		lock();
		TableLook2 look = findProperties();
		if (null != look) value = !look.isBandedRows();
		unlock();
		return value;
	}

	/**
	 * Commits the shared editor if one is held, then clears it, so the next setter goes back to
	 * committing on its own.
	 */
	@Override
	public final void recordAction(String actionName) {
		lock();
		if (null != editor) editor.commit();
		editor = null;
		unlock();
	}

	@Override
	public final void setColumnBand(boolean value) throws RemoteException {
		lock();
		// The editor's flag is the inverse of the requested value: setColumnBand(true) sets the
		// no-vertical-band flag to false.
		if (null != editor) editor.setNoVerticalBand(!value);
		else
		{
			TableLookEdit cellEdit = findEditor();
			if (null != cellEdit)
			{
				cellEdit.start();
				cellEdit.setNoVerticalBand(!value);
				cellEdit.commit();
			}
		}
		unlock();
	}

	@Override
	public final void setFirstColumn(boolean value) throws RemoteException {
		lock();
		if (null != editor) editor.setFirstColumn(value);
		else
		{
			TableLookEdit cellEdit = findEditor();
			if (null != cellEdit)
			{
				cellEdit.start();
				cellEdit.setFirstColumn(value);
				cellEdit.commit();
			}
		}
		unlock();
	}

	@Override
	public final void setFirstRow(boolean value) throws RemoteException {
		lock();
		if (null != editor) editor.setFirstRow(value);
		else
		{
			TableLookEdit cellEdit = findEditor();
			if (null != cellEdit)
			{
				cellEdit.start();
				cellEdit.setFirstRow(value);
				cellEdit.commit();
			}
		}
		unlock();
	}

	@Override
	public final void setLastColumn(boolean value) throws RemoteException {
		lock();
		if (null != editor) editor.setLastColumn(value);
		else
		{
			TableLookEdit cellEdit = findEditor();
			if (null != cellEdit)
			{
				cellEdit.start();
				cellEdit.setLastColumn(value);
				cellEdit.commit();
			}
		}
		unlock();
	}

	@Override
	public final void setLastRow(boolean value) throws RemoteException {
		lock();
		if (null != editor) editor.setLastRow(value);
		else
		{
			TableLookEdit cellEdit = findEditor();
			if (null != cellEdit)
			{
				cellEdit.start();
				cellEdit.setLastRow(value);
				cellEdit.commit();
			}
		}
		unlock();
	}

	@Override
	public final void setRowBand(boolean value) throws RemoteException {
		lock();
		// Row banding is inverted the same way, through the no-horizontal-band flag.
		if (null != editor) editor.setNoHorizontalBand(!value);
		else
		{
			TableLookEdit cellEdit = findEditor();
			if (null != cellEdit)
			{
				cellEdit.start();
				cellEdit.setNoHorizontalBand(!value);
				cellEdit.commit();
			}
		}
		unlock();
	}

	@Override
	public final void start() {
		// If no editor is found, editor stays null and later setters each commit on their own.
		editor = findEditor();
		if (null != editor) editor.start();
	}
}
