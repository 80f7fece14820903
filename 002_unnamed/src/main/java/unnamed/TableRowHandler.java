/*
 * Receives a table's grid and properties through the two applyStyle overloads, and reports each
 * row when it ends with whichever of them are present. On the first row it registers the cell
 * handler and the shared trailer handlers. The stored values remain for every row of a table until
 * TableHandler3 clears them at the next table's start.
 */
package unnamed;

public final class TableRowHandler 
extends ElementHandler2
implements RunStyleApplier, ParagraphStyleApplier
{
  private static final String TAG = null;
  
  private int depth = 0;
  private boolean initialized;
  private ContentVisitor visitor;
  private TableCellHandler3 cellHandler;
  private TablePropertiesWithChange tablePropertiesWithChange;
  private TableGrid2 tableGrid;
  @Deprecated private Part part;
  private DocumentPartType position;

  public TableRowHandler(
      int depth,
      ContentVisitor visitor,
      Part part,
      DocumentPartType position)
  {
    this.cellHandler = null;
    this.tablePropertiesWithChange = null;
    this.tableGrid = null;
    this.visitor = visitor;
    this.depth = depth;
    this.part = part;
    this.position = position;
    this.cellHandler =
      new TableCellHandler3(
          this.depth,
          this.visitor,
          this.part,
          this.position);
  }

  @Override
  public final void applyStyle(TableGrid2 tableGrid)
  {
    this.tableGrid = tableGrid;
  }

  @Override
  public final void applyStyle(TablePropertiesWithChange tablePropertiesWithChange)
  {
    this.tablePropertiesWithChange = tablePropertiesWithChange;
  }

  @Override
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
    // Registration happens once per handler instance, on the first row it sees.
    if ( !initialized)
    {
      ctxt.addHandler(
          cellHandler.getTagName(),
          cellHandler);
      TableTrailerHandlers.addTrailers(
          visitor,
          ctxt,
          position);
      initialized = true;
    }
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    Part part = this.part;
    
    org.dom4j.Element e = ctxt.getCurrent();
    // The row wrapper is built before the detach call on the element below.
    TableRow4 tableRow4 = new TableRow4(e);
    // Four visit overloads cover the cases. With both tblPr and tblGrid read, the row is reported
    // with a TableFrame and a TableGrid. With only tblPr it gets a TableFrame, with only tblGrid a
    // TableGrid, and with neither it is reported alone.
    if (  tablePropertiesWithChange != null)
    {
      if (tableGrid != null)
        visitor.visit(
            new TableRow3(depth, tableRow4, part),
            new TableFrame(tablePropertiesWithChange),
            new TableGrid(tableGrid),
            position);
      else
        visitor.visit(
            new TableRow3(depth, tableRow4, part),
            new TableFrame(tablePropertiesWithChange),
            position);
    }
    else if (tableGrid != null)
      visitor.visit(
          new TableRow3(depth, tableRow4, part),
          new TableGrid(tableGrid),
          position);
    else
      visitor.visit(
          new TableRow3(depth, tableRow4, part),
          position);

    e.detach();
  }

  public final void clearGrid()
  {
    this.tableGrid = null;
  }

  public final void clearTablePr()
  {
    this.tablePropertiesWithChange = null;
  }

  @Override
  public final String getTagName()
  {
    return "tr";
  }
}
