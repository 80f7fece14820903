/*
 * Removes the gfxdata attribute from each roundrect element when it starts.
 */
package unnamed;

final class RoundRectShapeHandler extends GraphicDataHandler
{

  @Override
  public final String getTagName()
  {
    return "roundrect";
  }

}
