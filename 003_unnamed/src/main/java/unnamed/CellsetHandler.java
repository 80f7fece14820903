/*
 * Builds an ExternalBook from a table element: sheet names come from the shared NameListHandler,
 * and row data flows through CellRowHandler into sheetDataSets. onEnd joins the names with the
 * book name into a BookReference and wraps it with the data sets; getResult returns null until
 * then.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import unnamed.ExternalBookData.ExternalBook;
import unnamed.ExternalBookData.SheetDataSet;

public final class CellsetHandler extends NoOpElementHandler {
	private String bookName;
	private NameListHandler nameListHandler;
	private List<SheetDataSet> sheetDataSets = new ArrayList<>();
	private CellRowHandler cellRowHandler;
	private ExternalBook externalBook;

	private final class TableRootHandler extends NoOpElementHandler {
		public final ElementListener onChild(int id) {
			switch (id) {
			case 0x144E:
				return nameListHandler;
			case 0x1450:
				return new RowsHandler();
			}
			return null;
		}
	}

	private final class RowsHandler extends NoOpElementHandler {
		public RowsHandler() {
			// Each rows element replaces cellRowHandler, but every instance appends to the same
			// sheetDataSets list.
			cellRowHandler = new CellRowHandler(sheetDataSets);
		}

		public final ElementListener onChild(int id) {
			return (id == 0x12A4 ? cellRowHandler : null);
		}
	}

	public CellsetHandler(String bookName) {
		this.bookName = bookName;
		nameListHandler = new NameListHandler();
	}

	public final ExternalBook getResult() {
		return externalBook;
	}

	public ElementListener onChild(int id) {
		return (id == 0x144B ? new TableRootHandler() : null);
	}

	public final void onEnd(int id) {
		List<String> nameList = nameListHandler.getNames();
		String[] names = new String[nameList.size()];
		nameList.toArray(names);
		// The array is a separate copy, so clearing the handler's live list leaves it intact.
		nameList.clear();
		BookReference book = BookReference.create(bookName, names);
		externalBook = new ExternalBook(book, sheetDataSets);
	}
}
