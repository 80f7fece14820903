/*
 * Abstract tables stub adding indexed access typed to TableBase.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.table.Tables;

public abstract class TablesBase extends Tables.Stub implements UndoRecorder2
{
  public abstract TableBase getTableAt(int index);
}
