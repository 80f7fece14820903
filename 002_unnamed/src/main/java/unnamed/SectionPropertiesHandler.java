/*
 * When a section-properties element ends, reports a SectionLayout built from that element and the
 * part to the visitor; the element stays attached.
 */
package unnamed;

public class SectionPropertiesHandler extends ElementHandler2
{
  private static final String TAG = null;

  private ContentVisitor visitor;
  @Deprecated protected Part part;

  public SectionPropertiesHandler(ContentVisitor visitor, Part part)
  {
    this.visitor = visitor;
    this.part = part;
  }

  @Override
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    org.dom4j.Element e = ctxt.getCurrent();
    this.visitor
        .visit(
            new SectionLayout(new SectionProperties4(e), this.part));
  }

  /**
   * Not final, so a subclass can match a different path.
   */
  @Override
  public String getTagName()
  {
    return "sectPr";
  }
}
