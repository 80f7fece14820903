/*
 * Abstract row stub adding getters typed to this package's table and shading classes.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.table.Row;

public abstract class RowBase extends Row.Stub implements UndoRecorder2
{
  public abstract TableBase getTable2();
  
  public abstract ShadingWrapper getShading2();
}
