/*
 * Registers row and cell handlers for tbody and tr elements on the dom4j path the first time
 * onStart fires, using the table index set at that moment; later starts register nothing, and text
 * and end events are ignored.
 */
package unnamed;

public class TableHandler2 extends DomNodeBase {
	private boolean tablesStarted;
	private int tableIndex = 0;
	private DocumentListener elementFactory;
	private InstanceCache tagHandler;

	public TableHandler2(DocumentListener elementFactory, InstanceCache tagHandler) {
		this.elementFactory = elementFactory;
		this.tagHandler = tagHandler;
	}

	public static String getTableTag() {
		return "table";
	}

	public final void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}

	@Override
	public final void onStart(org.dom4j.ElementPath m) {
		if (!tablesStarted) {
			m.addHandler("tbody", new TableRowVisitor(elementFactory, tagHandler, tableIndex));
			m.addHandler("tr", new TableCellHandler2(elementFactory, tagHandler, tableIndex));
			tablesStarted = true;
		}
	}

	public final void onText(String text) {
	}

	@Override
	public final void onEnd(org.dom4j.ElementPath m) {
	}
}
