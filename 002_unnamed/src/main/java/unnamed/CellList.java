/*
 * Keeps an ordered list of table cells behind the Cells service interface. It answers count and
 * indexed lookups from that list, and passes undo recording and action start through to the
 * document lock of the view it was built with.
 */
package unnamed;

import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Shading;
import cn.norvavio.moffice.service.doc.table.Cell;

import java.util.ArrayList;

public final class CellList extends TableCells
{
  ArrayList<TableCell> cells = new ArrayList<TableCell>();
    private DocumentView doc;
  
  public CellList(DocumentView doc)
  {
    this.doc = doc;
  }
  
  /**
   * Appends without checking for duplicates, so the same cell can occupy two positions.
   */
  public final void addCell(TableCell cell)
  {
    this.cells.add(cell);
  }
  
  @Override
  public final Cell getCell(int position)
    throws RemoteException
  {
    return getCell2(position);
  }
  
  @Override
  public final int getCount()
    throws RemoteException
  {
    return this.cells.size();
  }
  
  @Override
  public final Shading getShading()
    throws RemoteException
  {
    return null;
  }
  
  @Override
  public final void recordAction(String undoDesc)
  {
    this.doc.getDocumentLock().commitAction(undoDesc);
  }
  
  @Override
  public final TableCell getCell2(int position)
  {
    // Out-of-range positions, negative or at least the size, give null rather than throwing.
    if ((position >= 0) && (position < this.cells.size())) {
      return this.cells.get(position);
    }
    return null;
  }
  
  @Override
  public final void start()
  {
    this.doc.getDocumentLock().start();
  }
}
