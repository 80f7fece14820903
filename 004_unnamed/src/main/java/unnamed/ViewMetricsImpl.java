/*
 * Forwards each metric to the static ScreenMetrics helper, so every call reports what
 * ScreenMetrics gives at that moment. The platform is the object returned by
 * ScreenMetrics.getInstance().
 */
package unnamed;

public final class ViewMetricsImpl implements ViewMetrics {
	@Override
	public final float getDpiX() {
		return ScreenMetrics.getDpiX();
	}

	@Override
	public final float getDpiY() {
		return ScreenMetrics.getDpiY();
	}

	@Override
	public final long getMaxMemory(
	) {
		return ScreenMetrics.getMaxMemory();
	}

	@Override
	public final float getScreenWidth() {
		return ScreenMetrics.getScreenWidth();
	}

	@Override
	public final float getScreenHeight() {
		return ScreenMetrics.getScreenHeight();
	}

	@Override
	public final Platform2 getPlatform() {
		return ScreenMetrics.getInstance();
	}
}
