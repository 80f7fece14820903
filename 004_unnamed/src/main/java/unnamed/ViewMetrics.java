package unnamed;

/**
 * View scale, offsets, transform and time stamp, read through ViewMetricsHolder.
 */
public interface ViewMetrics {
	public Platform2 getTransform();
	public float getScaleY();
	public float getScaleX();
	public float getOffsetY();
	public float getOffsetX();
	public long getTimestamp();
}
