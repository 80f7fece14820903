package unnamed;

import cn.norvavio.moffice.service.doc.table.Cell;

/**
 * Abstract cell stub adding typed accessors for its row, column, table and shading wrapper.
 */
public abstract class TableCell extends Cell.Stub implements UndoRecorder2 {
	public abstract RowBase getRow2();

	public abstract TableColumn getColumn2();

	public abstract TableBase getTable2();

	public abstract ShadingWrapper getShading2();
}
