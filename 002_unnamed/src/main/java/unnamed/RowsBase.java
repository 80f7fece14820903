/*
 * Abstract rows stub adding indexed access typed to RowBase.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.table.Rows;

public abstract class RowsBase extends Rows.Stub implements UndoRecorder2
{
  public abstract RowBase getRowAt(int index);
}
