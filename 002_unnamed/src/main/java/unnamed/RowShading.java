/*
 * Reads the background of the first run of the row line that contains the slot for columnIndex.
 * Writes shading through the range editor's column sizer for that slot.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.Shading;

public final class RowShading extends BaseTextStyle implements Shading {
	int columnIndex;

	public RowShading(DocumentView document, int documentIndex)
	{
		doc = document;
		columnIndex = documentIndex;
	}

	@Override
	protected final CellPlacement currentAttrs() {
		CellPlacement attrs = null;
		int slotIndex = TableUtil.tableSlot(doc, columnIndex);
		if (-1 != slotIndex) {
			Line rowLine = TableUtil.getRow(doc, slotIndex);
			if (null != rowLine) {
				attrs = rowLine.getRun(0).getBackgroundColor();
			}
		}
		// A missing slot, table or row yields a fixed default rather than null; storeAttrs
		// likewise does nothing when the slot or editor is missing.
		return attrs == null ? new CellPlacement(-2,-2,0) : attrs;
	}

	@Override
	protected final void storeAttrs(CellPlacement attrs) {
		int slotIndex = TableUtil.tableSlot(doc, columnIndex);
		if (-1 != slotIndex)
		{
			TableEditor rowEdit = doc.getRangeView(slotIndex, slotIndex);
			if (null != rowEdit)
			{
				rowEdit.getColumnSizer().setColumnShading(attrs);
			}
		}
	}
}
