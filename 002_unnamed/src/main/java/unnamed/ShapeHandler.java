/*
 * Removes the gfxdata attribute from each shape element when it starts.
 */
package unnamed;

final class ShapeHandler extends GraphicDataHandler
{

  @Override
  public final String getTagName()
  {
    return "shape";
  }

}
