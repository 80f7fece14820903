package unnamed;

import cn.norvavio.moffice.service.doc.table.Columns;

/**
 * Abstract columns stub with a typed accessor for the column at an index.
 */
public abstract class TableColumns extends
		Columns.Stub implements UndoRecorder2 {
	public abstract TableColumn getColumn2(int index);
}
