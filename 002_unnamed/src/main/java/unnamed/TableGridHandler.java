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
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    org.dom4j.Element e = ctxt.getCurrent();
    // The grid is built from the element before the detach call on it. It is stored on the applier
    // until the next table's begin clears it.
    runStyleApplier.applyStyle(new TableGrid2(e));
    e.detach();
  }

  @Override
  public final String getTagName()
  {
    return "tblGrid";
  }
}
