package unnamed;

public abstract class GraphicDataHandler extends ElementHandler2
{
  private static final String TAG = null;

  @Override
  public final void onStart(org.dom4j.ElementPath ctxt)
  {
    // Acts on "gfxdata" only when attribute returns a value.
    org.dom4j.Element e = ctxt.getCurrent();
    org.dom4j.Attribute gfxData = e.attribute("gfxdata");
    if ( gfxData != null)
      gfxData.detach();
  }

  @Override
  public final void onEnd(org.dom4j.ElementPath ctxt)
  {
  }
}
