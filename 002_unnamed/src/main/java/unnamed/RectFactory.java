package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;

/**
 * Scratch drawing objects shared by the painters on the render thread: a matrix with its value
 * array for reading a canvas transform, and a small ring of paths handed out reset, so that a
 * painter can build a path without allocating one per stroke.
 */
public final class RectFactory
{
  public static final Matrix matrix = new Matrix();
  public static final float[] matrixValues = new float[9];
  private static final Path[] paths = new Path[8];
  private static int nextPath = 0;
  
  private RectFactory()
  {
  }
  
  /**
   * An empty path. The ring holds eight, so a path stays untouched until seven more have been
   * obtained after it.
   */
  public static synchronized Path obtainPath()
  {
    Path path = paths[nextPath];
    if (path == null)
    {
      path = new Path();
      paths[nextPath] = path;
    }
    else
    {
      path.reset();
    }
    nextPath = (nextPath + 1) % paths.length;
    return path;
  }
}
