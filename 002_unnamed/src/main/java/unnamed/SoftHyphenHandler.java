package unnamed;

final class SoftHyphenHandler 
extends ElementHandler2
implements HyperlinkAware
{
    private static final String TAG = null;

  private ContentVisitor visitor;
  private DocumentPartType position;
  /**
   * Set for the current run and cleared at its end. It stays null if the run has no rPr.
   */
  private RPrBase runProps;

  public SoftHyphenHandler(
      ContentVisitor visitor,
      DocumentPartType position)
  {
    this.visitor = visitor;
    this.position = position;
  }
  @Override
  public final void setRunProps(RPrBase runProps)
  {
    this.runProps = runProps;
  }
  @Override
  public final void begin(org.dom4j.l ctxt)
  {
  }

  @Override
  public final void end(org.dom4j.l ctxt)
  {
    ctxt.cbN();
    // With no run properties, null is passed rather than an empty view.
    visitor.visit(
        new UnitSeparator(), 
        runProps != null ? new DelegatingInfoView(runProps) : null, position);
  }

  @Override
  public final void clearRunProps()
  {
    // called at the end of each run.
    runProps = null;
  }

  @Override
  public final String getTagName()
  {
    return "softHyphen";
  }
}
