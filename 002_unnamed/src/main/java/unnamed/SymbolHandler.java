/*
 * Reports each sym element when it ends as a Sym wrapped in OpenParen, together with the part
 * position. It passes a view of the enclosing run's properties, or null when none are set.
 */
package unnamed;

final class SymbolHandler extends ElementHandler2 implements TextBoxAware
{
  private static final String TAG = null;

  private ContentVisitor visitor;
  /**
   * Stays null unless setRunProps is called, and the visit then gets a null properties view.
   */
  private RPrBase runProps; 
  private DocumentPartType position;

  public SymbolHandler(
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
  public final void onStart(org.dom4j.ElementPath ctxTt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxTt)
  {
    org.dom4j.Element e = ctxTt.getCurrent();
    visitor.visit(
        new OpenParen(new Sym(e)),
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
    return "sym";
  }
}
