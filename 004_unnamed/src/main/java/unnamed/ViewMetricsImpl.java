package unnamed;

/**
 * Every getter reads ScreenMetrics on each call, so no value is cached here.
 */
public final class ViewMetricsImpl implements ViewMetrics {
	@Override
	public final float getScaleX() {
		return ScreenMetrics.getDensity();
	}

	@Override
	public final float getScaleY() {
		return ScreenMetrics.getScale();
	}

	@Override
	public final long getTimestamp(
	) {
		return ScreenMetrics.getTimeNanos();
	}

	@Override
	public final float getOffsetX() {
		return ScreenMetrics.getMemoryLimit();
	}

	@Override
	public final float getOffsetY() {
		return ScreenMetrics.getFrameRate();
	}

	@Override
	public final Platform2 getTransform() {
		return ScreenMetrics.getInstance5();
	}
}
