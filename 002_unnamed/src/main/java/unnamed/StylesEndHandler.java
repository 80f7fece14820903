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
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
    // The style collection is built from the whole element after it ends, following the detach call.
    org.dom4j.Element e = ctxt.getCurrent();
    e.detach();
    Styles stl = new Styles(e);
    this.visitor.visit( new StyleCollectionView(stl));

  }

  @Override
  public final String getTagName()
  {
    return "/styles";
  }
}
