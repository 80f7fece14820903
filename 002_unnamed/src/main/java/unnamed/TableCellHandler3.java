/*
 * Treats each table cell as a block container at the row's depth. When the cell ends, it reports a
 * TableCell6 built from that depth and the base class's relations.
 */
package unnamed;

/**
 * Handler for a table cell, created by TableRowHandler.
 */
public final class TableCellHandler3 extends BlockContainerHandler
{
  public TableCellHandler3(
      int depth,
      ContentVisitor visitor,
      Part part,
      DocumentPartType options)
  {
    super(
        visitor,
        part,
        options,
        depth);
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    writer
        .visit(
            new TableCell6(depth, relations),
            docType);
  }

  @Override
  public final String getTagName()
  {
    return "tc";
  }
}
