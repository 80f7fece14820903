/*
 * Static facade that forwards display DPI, screen size, maximum memory and the platform instance
 * to a ViewMetrics fetched once when the class initializes.
 */
package unnamed;

public abstract class Platform2 {
  private static ViewMetrics impl = ViewMetricsHolder.getMetrics();

  public static float getDpiX() {
    return impl.getDpiX();
  }

  public static float getDpiY() {
    return impl.getDpiY();
  }

  public static long getMaxMemory() {
    return impl.getMaxMemory();
  }

  public static float getScreenWidth() {
    return impl.getScreenWidth();
  }

  public static float getScreenHeight() {
    return impl.getScreenHeight();
  }

  public static Platform2 getInstance() {
    return impl.getPlatform();
  }

}
