/*
 * Reports each tab element when it ends as a TabText, together with the part position. It passes a
 * view of the current run's properties, or null when none were set.
 */
package unnamed;

final class TabHandler 
extends ElementHandler2 
implements SymbolAware
{
  private static final String TAG = null;

  private ContentVisitor visitor;
  /**
   * Set when the run's rPr ends and reset by clearRunProps when the run ends, so a tab in a run
   * without rPr reports null.
   */
  private RPrBase runProps; 
  private DocumentPartType position; 

  public TabHandler(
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
  public final void onStart(org.dom4j.ElementPath ctxice)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxice)
  {
    ctxice.getCurrent();
    visitor.visit(
        new TabText(),
        runProps != null ? new DelegatingInfoView(runProps) : null,
        position);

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
    return "tab";
  }
}
