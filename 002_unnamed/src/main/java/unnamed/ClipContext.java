/*
 * Holds the ShapeEditor host given at construction and nothing more.
 */
package unnamed;

public final class ClipContext {
  ShapeEditor host;

  public ClipContext(ShapeEditor host) {
    this.host = host;
  }
}
