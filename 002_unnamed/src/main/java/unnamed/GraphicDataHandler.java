package unnamed;

public abstract class GraphicDataHandler extends ElementHandler2
{
  private static final String TAG = null;

  @Override
  public final void begin(org.dom4j.l ctxt)
  {
    // Acts on "gfxdata" only when tC returns a value.
    org.dom4j.j e = ctxt.cbN();
    org.dom4j.a gfxData = e.tC("gfxdata");
    if ( gfxData != null)
      gfxData.cbU();
  }

  @Override
  public final void end(org.dom4j.l ctxt)
  {
  }
}
