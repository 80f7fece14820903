/*
 * Static slot for one ViewMetrics; getMetrics returns null until setMetrics has been called.
 */
package unnamed;

public final class ViewMetricsHolder {
	private static ViewMetrics metrics;

	public static void setMetrics(ViewMetrics metrics) {
		ViewMetricsHolder.metrics = metrics;
	}

	public static ViewMetrics getMetrics() {
		return metrics;
	}
}
