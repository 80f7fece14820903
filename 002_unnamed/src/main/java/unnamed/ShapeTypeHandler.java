/*
 * Removes the gfxdata attribute from each shapeType element when it starts.
 */
package unnamed;

final class ShapeTypeHandler extends GraphicDataHandler
{

  @Override
  public final String getTagName()
  {
    return "shapeType";
  }

}
