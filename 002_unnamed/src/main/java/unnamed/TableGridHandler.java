package unnamed;

public final class TableGridHandler extends ElementHandler2
{
  private static final String TAG = null;

  private RunStyleApplier runStyleApplier;

  public TableGridHandler(RunStyleApplier runStyleApplier)
  {
    this.runStyleApplier = runStyleApplier;
  }

  @Override
  public final void begin(org.dom4j.l ctxt)
  {
  }

  @Override
  public final void end(org.dom4j.l ctxt)
  {
    org.dom4j.j e = ctxt.cbN();
    // The grid is built from the element before the cbU call on it. It is stored on the applier
    // until the next table's begin clears it.
    runStyleApplier.applyStyle(new TableGrid2(e));
    e.cbU();
  }

  @Override
  public final String getTagName()
  {
    return "tblGrid";
  }
}
