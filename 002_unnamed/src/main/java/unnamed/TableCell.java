package unnamed;

import cn.norvavio.moffice.service.doc.table.Cell;

/**
 * Abstract cell over the Cell service stub; subclasses implement the four typed getters.
 */
public abstract class TableCell extends Cell.Stub implements UndoRecorder2 {
	public abstract RowBase getCellProperties();

	public abstract TableColumn getCellBorders();

	public abstract TableBase getCellShading();

	public abstract ShadingWrapper getCellRange();
}
