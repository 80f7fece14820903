/*
 * Collects the cell values of one row element and turns them into SheetRow objects, one per run of
 * adjacent columns. The single CellHandler records each cell's column and type, its inner value
 * handler converts the text and queues a ColumnValue, and onEnd splits the queue into runs and
 * appends them to the list supplied by the owner.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CellRunHandler extends NoOpElementHandler {
	private List<ColumnValue> pendingValues = new ArrayList<>();
	private List<SheetRow> rows;
	private int row;

	public CellRunHandler(List<SheetRow> rows) {
		this.rows = rows;
	}

	private final class CellHandler extends NoOpElementHandler {
		private int column;
		private String type;
		private CellValueHandler cellValueHandler = new CellValueHandler();

		private final class CellValueHandler extends NoOpElementHandler {
			public final void onText(String text) {
				// An absent type is stored as "", so untyped text becomes a Double when it parses
				// ("1.5", also "NaN") and stays a String otherwise.
				if (type.length() == 0) {
					try {
						Double value = Double.valueOf(text);
						pendingValues.add(new ColumnValue(column, value));
					} catch (NumberFormatException e) {
						pendingValues.add(new ColumnValue(column, text));
					}
				} else if (type.equals("e")) {
					byte errCode = unnamed.CellValueHandler.ErrorCodeParser.parseErrorCode(text);
					ErrorCarrier value = ErrorCarrier.fromCode(errCode);
					pendingValues.add(new ColumnValue(column, value));
				} else if (type.equals("b")) {
					boolean value = CellAddressUtil.parseBoolean(text);
					// Booleans are queued as the strings "true" or "false", not as Boolean
					// objects.
					pendingValues.add(new ColumnValue(column, Boolean.toString(value)));
				} else {
					pendingValues.add(new ColumnValue(column, text));
				}
			}
		}

		public final void onElement(int id, XmlNode node) {

			column = unnamed.CellValueHandler.columnFromRef(node.getChild(4151).toString());
			XmlNode t = node.getChild(4155);
			if (t != null) {
				type = t.toString(); 
			} else {
				type = "";
			}
		}

		public final ElementListener onChild(int id) {
			return (id == 4143 ? cellValueHandler : null);
		}
	}

	private void addRun(int startIdx, int endIdx) {
		int len = endIdx - startIdx + 1;
		Object values[] = new Object[len];
		int firstCol = pendingValues.get(startIdx).column;
		int lastCol = pendingValues.get(endIdx).column;
		for (int i = startIdx; i <= endIdx; i++) {
			values[i-startIdx] = pendingValues.get(i).value;
		}
		SheetRow sheetRow = SheetRow.create(firstCol, lastCol, row, values);
		rows.add(sheetRow);
	}

	public final void onElement(int id, XmlNode node) {
		// The attribute is one-based: "5" gives row 4.
		row = node.getChild(0x1037).toInt() - 1;
	}

	public final void onEnd(int id) {
		if (pendingValues.size() == 0) {
			return;
		}
		
        int runBegin = 0;
        int i = pendingValues.size();
        // Starts a new run whenever a column is not exactly one more than the one before; columns
        // 0,1,2,5,6 give runs 0..2 and 5..6, and a descending column always breaks the run.
        for (int n = 1; n < i; n++) {
            int expColumn = pendingValues.get(n - 1).column + 1;
            int actColumn = pendingValues.get(n).column;
            if (actColumn != expColumn) {
                addRun(runBegin, n - 1);
                runBegin = n;
            }
        }
        // Flushes the last run, which the loop never closes.
        if (runBegin < i) {
            addRun(runBegin, i - 1);
        }
        // The queue is shared across row elements, so it must be emptied here.
        pendingValues.clear();
	}

	public final ElementListener onChild(int id) {
		return id == 0x10AB ? cellHandler : null;
	}

	private CellHandler cellHandler = new CellHandler();

}
