/*
 * Plain mutable float width and height, both zero until set.
 */
package unnamed;

public final class Size
{
  public float height;
  public float width;
}
