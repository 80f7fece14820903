package unnamed;

public abstract class Platform2 {
  /**
   * Resolved once at class load; every accessor below reads from this same object.
   */
  private static ViewMetrics impl = ViewMetricsHolder.getMetrics();

  public static float getDensity() {
    return impl.getScaleX();
  }

  public static float getScale() {
    return impl.getScaleY();
  }

  public static long getTimeNanos() {
    return impl.getTimestamp();
  }

  public static float getMemoryLimit() {
    return impl.getOffsetX();
  }

  public static float getFrameRate() {
    return impl.getOffsetY();
  }

  public static Platform2 getInstance() {
    return impl.getTransform();
  }

}
