/*
 * Abstract drawing target whose subclasses return their platform canvas from getCanvas; the
 * constructors keep nothing.
 */
package unnamed;

public abstract class Surface {
  public Surface(BaseBitmap baseBitmap) {
  }

  public Surface(Object canvas) {
  }

  public Surface(Object canvas, BaseBitmap baseBitmap) {}

  public abstract Object getCanvas();
}
