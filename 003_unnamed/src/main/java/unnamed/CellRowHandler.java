/*
 * Groups the row runs gathered by a CellRunHandler under an index read from attribute 4704, and
 * appends the result to the shared SheetDataSet list when the element ends.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import unnamed.ExternalBookData.SheetDataSet;

public final class CellRowHandler extends NoOpElementHandler {
	private CellRunHandler cellRunHandler;
	private List<SheetDataSet> sheetDataSets;
	private int index;
	private List<SheetRow> rows;

	public CellRowHandler(List<SheetDataSet> sheetDataSets) {
		this.sheetDataSets = sheetDataSets;
	}

	public final void onElement(int id, XmlNode node) {
		// Each element gets a fresh row list and run handler, so runs from earlier elements are
		// not mixed in.
		index = node.getChild(4704).toInt();
		rows = new ArrayList<>();
		cellRunHandler = new CellRunHandler(rows);
	}

	public final void onEnd(int id) {
		SheetDataSet sds =  SheetDataSet.create(index, rows);
		sheetDataSets.add(sds);
		rows.clear();
	}

	public final ElementListener onChild(int id) {
		return id == 0x12C2 ? cellRunHandler : null;
	}

}
