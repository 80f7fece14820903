/*
 * Abstract table stub adding getters for shading, rows, columns and look, typed to this package's
 * classes.
 */
package unnamed;

import cn.norvavio.moffice.service.doc.table.Table;

public abstract class TableBase extends Table.Stub implements UndoRecorder2
{
  public abstract ShadingWrapper getShading3();
  
  public abstract RowsBase getRows2();
  
  public abstract TableColumns getColumns2();
  
  public abstract TableLookBase getLook();
}
