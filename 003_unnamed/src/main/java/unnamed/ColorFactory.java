/*
 * Builds an ArrowHead by passing three int components straight to its constructor.
 */
package unnamed;

public final class ColorFactory
{
  public static ArrowHead newRgb(int paramInt1, int paramInt2, int paramInt3)
  {
    return new ArrowHead(paramInt1, paramInt2, paramInt3);
  }
}
