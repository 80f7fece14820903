/*
 * Shared lookups for the table wrappers. tableSlot and slotIndex both map a character index to a
 * slot. getTable, getRow and getCell then narrow to the enclosing block, its line at that slot and
 * that line's run. Each returns null as soon as a step finds nothing.
 */
package unnamed;

public final class TableUtil {
	public static int tableSlot(DocumentView doc, int naturalIndex) {
		return doc.getPageModel().toPosition(naturalIndex);
	}

	public static int slotIndex(DocumentView doc, int naturalIndex) {
		return doc.getPageModel().toPosition(naturalIndex);
	}

	public static Block getTable(DocumentView doc, int slotIndex) {
		return doc.getFieldSet().findParent(slotIndex, slotIndex);
	}

	public static Line getRow(DocumentView doc, int slotIndex) {
		Line row = null;
		Block block = getTable(doc, slotIndex);
		if (null != block) {
			row = block.findLineAt(slotIndex);
		}
		return row;
	}

	public static TableCell3 getCell(DocumentView doc, int slotIndex) {
		TableCell3 cell = null;
		Line rowLine = getRow(doc, slotIndex);
		if (null != rowLine) cell = rowLine.findRunAt(slotIndex);
		return cell;
	}
}
