/*
 * Shape appearance that adds a path string, a closed flag and point indices.
 */
package unnamed;

public abstract interface PathGeometry extends ShapeAppearance
{
  public abstract String getPath();

  public abstract boolean isClosed();

  public abstract Integer[] getPointIndices();
}
