/*
 * Handles each table element. On the first table it registers the row, properties, grid and
 * trailer handlers. At every table start it clears the grid and properties held by the row
 * handler. The properties and grid handlers store what they read on that row handler, which then
 * reports each row with them.
 */
package unnamed;

public final class TableHandler3 extends ElementHandler2
{
  private static final String TAG = null;

  private int depth = 0;
  private boolean initialized;
  private ContentVisitor visitor;
  @Deprecated private Part part;
  private TableRowHandler rowHandler;
  private TablePropertiesHandler propertiesHandler;
  private TableGridHandler gridHandler;
  private DocumentPartType position;

  public TableHandler3(
      int depth,
      ContentVisitor visitor,
      Part part,
      DocumentPartType position)
  {
    this.rowHandler = null;
    this.propertiesHandler = null;
    this.gridHandler = null;
    this.visitor = visitor;
    this.depth = depth;
    this.part = part;
    this.position = position;
    this.rowHandler =
      new TableRowHandler(
          this.depth,
          this.visitor,
          this.part,
          this.position);
    // The row handler serves as the style applier for both tblPr and tblGrid, so each row sees the
    // values read for its own table.
    this.propertiesHandler =
        new TablePropertiesHandler(rowHandler);
    this.gridHandler =
        new TableGridHandler(rowHandler);
  }

  @Override
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
    if ( !initialized)
    {
      // Register the child handlers once.
      ctxt.addHandler(
          rowHandler.getTagName(),
          rowHandler);

      ctxt.addHandler(
          "tblPr",
          propertiesHandler);

      ctxt.addHandler(
          gridHandler.getTagName(),
          gridHandler);

      TableTrailerHandlers.addTrailers(
          visitor,
          ctxt,
          position);
      initialized = true;
    }
    // Clearing here stops a table that has no tblGrid or tblPr from reusing the previous table's
    // values.
    rowHandler.clearGrid();
    rowHandler.clearTablePr();
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    // Detach the table element once it has been read.
    ctxt.getCurrent().detach();
  }

  @Override
  public final String getTagName()
  {
    return "tbl";
  }
}
