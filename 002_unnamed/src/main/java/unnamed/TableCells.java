package unnamed;

import cn.norvavio.moffice.service.doc.table.Cells;

/**
 * Abstract cells stub adding a typed accessor for the cell at an index.
 */
public abstract class TableCells extends Cells.Stub implements
		UndoRecorder2 {
	public abstract TableCell getCell2(int index);
}
