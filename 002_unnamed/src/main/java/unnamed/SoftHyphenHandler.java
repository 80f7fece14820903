/*
 * Reports each soft-hyphen element when it ends as a UnitSeparator, together with the part
 * position. It passes the current run's properties when an rPr has supplied them, and null
 * otherwise.
 */
package unnamed;

final class SoftHyphenHandler 
extends ElementHandler2
implements HyperlinkAware
{
    private static final String TAG = null;

  private ContentVisitor visitor;
  private DocumentPartType position;
  /**
   * Set by the run-properties handler and reset to null when the run ends.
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
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    ctxt.getCurrent();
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
