/*
 * Reports each text element when it ends, with a view of the current run's properties or null.
 * With a tracked change set, it reports the plain text plus a DocumentInfoAdapter over that
 * change. Otherwise it reports a TextRun8 over a new node wrapping the element. The tracked change
 * is dropped after each text element.
 */
package unnamed;

final class TextHandler 
extends ElementHandler2
implements InstrTextAware
{
  private static final String TAG = null;
  private RPrBase runProps;
  private ContentVisitor visitor;
  private DocumentPartType position;
  private TrackedChange context;
  /**
   * Rebound to each text element; the visits use the element's text or a new TextNode2 rather than
   * this node.
   */
  private TextNode2 textNode;

  public TextHandler(
      ContentVisitor visitor,
      DocumentPartType position)
  {
    this.textNode = new TextNode2();
    
    this.visitor = visitor;
    this.position = position;
    this.context = null;
  }

  public TextHandler(
      ContentVisitor visitor,
      DocumentPartType position,
      TrackedChange context)
  {
    this.textNode = new TextNode2();

    this.visitor = visitor;
    this.position = position;
    this.context = context;
  }
  @Override
  public final void setRunProps(RPrBase runProps)
  {
    this.runProps = runProps;
  }
  public final void setContext(TrackedChange context)
  {
    this.context = context;
  }
  @Override
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    org.dom4j.Element e = ctxt.getCurrent();
    this.textNode.bind(e);
    String text = e.getText();
    if(context != null)
      visitor.visit(
          text,
          (runProps != null) ? new DelegatingInfoView(runProps) : null,
          position,
          new DocumentInfoAdapter(context));
    else
      visitor.visit(
          new TextRun8(new TextNode2(e)),
          (runProps != null) ? new DelegatingInfoView(runProps) : null,
          position);

    // Cleared so a following text element is reported without the change unless setContext is
    // called again. BodyHandler calls it at the start of each later run.
    this.context = null;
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
    return "t";
  }
}
