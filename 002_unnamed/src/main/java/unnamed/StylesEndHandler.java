package unnamed;

public final class StylesEndHandler extends ElementHandler2
{
  private static final String TAG = null;

  private ContentVisitor visitor;

  public StylesEndHandler(ContentVisitor visitor)
  {
    this.visitor = visitor;

  }

  @Override
  public final void begin(org.dom4j.l ctxt)
  {
  }

  @Override
  public final void end(org.dom4j.l ctxt)
  {
    // The style collection is built from the whole element after it ends, following the cbU call.
    org.dom4j.j e = ctxt.cbN();
    e.cbU();
    Styles stl = new Styles(e);
    this.visitor.visit( new StyleCollectionView(stl));

  }

  @Override
  public final String getTagName()
  {
    return "/styles";
  }
}
