package unnamed;

/**
 * Row handler of an ENML table: on its first row it registers the cell handlers (td, th), each an
 * ElementHandler at the table's level. Text and end events are ignored.
 */
public final class TableCellHandler2 extends DomNodeBase {

	private boolean cellsBound;

	private final int tableIndex;

	private final DocumentListener listener;

	private final InstanceCache cache;

	public TableCellHandler2(DocumentListener listener, InstanceCache cache, int tableIndex) {
		this.listener = listener;
		this.cache = cache;
		this.tableIndex = tableIndex;
	}

	@Override
	public final void onStart(org.dom4j.ElementPath row) {
		if (!cellsBound) {
			row.addHandler("td", new ElementHandler(listener, cache, tableIndex));
			row.addHandler("th", new ElementHandler(listener, cache, tableIndex));
			cellsBound = true;
		}
	}

	@Override
	public final void onEnd(org.dom4j.ElementPath row) {
	}
}
