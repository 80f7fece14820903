/*
 * Removes the gfxdata attribute from each rect element when it starts.
 */
package unnamed;

final class RectShapeHandler extends GraphicDataHandler
{

  @Override
  public final String getTagName()
  {
    return "rect";
  }

}
