/*
 * Reads shading the same way as CellShading, taking the background of the run at the slot for
 * rowIndex. Writes go through the range editor's row sizer instead of its row collector.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.Shading;

public final class ColumnShading extends BaseTextStyle implements Shading {
	int rowIndex;

	public ColumnShading(DocumentView document, int startingRow)
	{
		doc = document;
		rowIndex = startingRow;
	}

	@Override
	protected final CellPlacement currentAttrs() {
		CellPlacement attrs = null;
		int slotIndex = TableUtil.slotIndex(doc, rowIndex);
		if (-1 != slotIndex)
		{
			TableCell3 cell = TableUtil.getCell(doc, slotIndex);
			if (null != cell) attrs = cell.getBackgroundColor();
		}
		// A fixed default replaces null, so this method never returns null.
		return attrs == null ? new CellPlacement(-2,-2,0) : attrs;
	}

	@Override
	protected final void storeAttrs(CellPlacement attrs) {
		int slotIndex = TableUtil.slotIndex(doc, rowIndex);
		if (-1 != slotIndex)
		{
			TableEditor colEdit = doc.getRangeView(slotIndex, slotIndex);
			if (null != colEdit)
			{
				colEdit.getRowSizer().setShade(attrs);
			}
		}
	}
}
