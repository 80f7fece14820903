/*
 * Reads and writes the shading of one table cell found by its character index. The index is mapped
 * to a slot, then to the run at that slot in the enclosing row. When the slot or cell is missing,
 * reads return a fixed default placement and writes do nothing.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.Shading;

public final class CellShading extends BaseTextStyle implements Shading {
	int cellIndex;

	public CellShading(DocumentView document, int startingCell) {
		doc = document;
		cellIndex = startingCell;
	}

	@Override
	protected final CellPlacement currentAttrs() {
		CellPlacement attrs = null;
		int slotIndex = TableUtil.slotIndex(doc, cellIndex);
		if (-1 != slotIndex)
		{
			TableCell3 cell = TableUtil.getCell(doc, slotIndex);
			if (null != cell) attrs = cell.getBackgroundColor();
		}
		return attrs == null ? new CellPlacement(-2,-2,0) : attrs;
	}

	@Override
	protected final void storeAttrs(CellPlacement attrs) {
		int slotIndex = TableUtil.slotIndex(doc, cellIndex);
		if (-1 != slotIndex)
		{
			TableEditor colEdit = doc.getRangeView(slotIndex, slotIndex);
			if (null != colEdit)
			{
				colEdit.getRowCollector().applyShading(attrs);
			}
		}
	}
}
