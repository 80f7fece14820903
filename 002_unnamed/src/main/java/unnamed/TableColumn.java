package unnamed;

import cn.norvavio.moffice.service.doc.table.Column;

/**
 * Abstract column stub adding typed accessors for its table and shading wrapper.
 */
public abstract class TableColumn extends Column.Stub implements
		UndoRecorder2 {
	public abstract TableBase getTable2();

	public abstract ShadingWrapper getShading2();
}
