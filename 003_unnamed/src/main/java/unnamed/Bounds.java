package unnamed;

/**
 * An interface to query boundaries of geometrical shapes with integer coordinates.
 * 
 */
public interface Bounds {
  int minY();
  int minX();
  int maxY();
  int maxX();

  /**
   * An implementation of {@link Bounds} for a Rectangle.
   *
   */
  public final static class Rect2 implements Bounds {
    private final int minX;
    private final int maxX;
    private final int minY;
    private final int maxY;
    
    /**
     * Endpoints may come in either order; they are ordered, then shifted by Dx and Dy. Rect2(10,
     * 0, 5, 2, 1, 3) gives x 12..15 and y 1..3.
     */
    public Rect2(int Dx, int Dy, int x1, int x2, int y1, int y2) {
      this.minX = Math.min(x1, x2) + Dx;
      this.maxX = Math.max(x1, x2) + Dx;
      this.minY = Math.min(y1, y2) + Dy;
      this.maxY = Math.max(y1, y2) + Dy;
    }
    
    @Override
    public final int minY() {
      return minY;
    }
    
    @Override
    public final int minX() {
      return minX;
    }
    
    @Override
    public final int maxY() {
      return maxY;
    }
    
    @Override
    public final int maxX() {
      return maxX;
    }
  }
}
