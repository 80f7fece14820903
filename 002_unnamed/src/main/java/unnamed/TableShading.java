/*
 * Reads the table block's frame as its shading and writes shading through the range editor at the
 * table's slot. A missing table reads as a fixed default placement.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.Shading;

public final class TableShading extends BaseTextStyle implements Shading {
	int tableIndex;

	public TableShading(DocumentView document, int documentIndex)
	{
		doc = document;
		tableIndex = documentIndex;
	}

	@Override
	protected final CellPlacement currentAttrs() {
		CellPlacement attrs = null;
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex)
		{
			Block block = TableUtil.getTable(doc, slotIndex);
			if (null != block) attrs = block.getFrame();
		}
		return attrs == null ? new CellPlacement(-2,-2,0) : attrs;
	}

	@Override
	protected final void storeAttrs(CellPlacement attrs) {
		// Writes only when the slot is not -1.
		int slotIndex = TableUtil.tableSlot(doc, tableIndex);
		if (-1 != slotIndex)
			doc.getRangeView(slotIndex, slotIndex).setTableShading(attrs);
	}
}
