/*
 * Fills one rectangle per data point of the current series using bounds from the parent
 * BarChartBase, chosen by its bar layout. Standard and clustered use raw values. Stacked starts
 * each bar at the previous series' cumulative value. Percent-stacked divides both ends by the
 * stacked totals of the last series. Unlike the bar painter, it leaves the parent's overlap
 * untouched.
 */
package unnamed;

/**
 * A class for drawing data of column series in chart.
 * 
 */

public final class ColumnSeriesPainter extends BasePainter {

	/**
	 * {@inheritDoc}
	 * 
	 * @param state
	 *            an instance of <code>RenderState</code>to be manipulated
	 */
	@Override
	public final void paint(RenderState state) {
		TextRenderer2 canvas = state.getCanvas();
		canvas.push();

		FloatRectangle bounds = new FloatRectangle();
		Gridlines series = (Gridlines) state.getCurrent();
		series.getInnerBounds(bounds, true);

		BarChartBase parent = (BarChartBase) series.getParent();

		double value;

		FloatRectangle whole = new FloatRectangle();
		series.getParent().measureInto(whole);

		// The series index selects this series' slot inside each category.
		int x = series.getProperties().idx;
		float alpha = canvas.getAscent();
		Fill style = canvas.getFillState();

		int size = series.getDataSize();
		FloatRectangle seg;

		switch (parent.barLayout) {

		case STANDARD:
		case CLUSTERED:
			for (int idx = 0; idx < size; idx++) {
				value = Double.valueOf(series.getValue(idx)).doubleValue();
				seg = parent.getBarBoundsAt(x, idx, value);
				canvas.setFillState(new FillShape(Color2.defaultColor()));
				canvas.setStrokeState(series.getSeriesColor());
				canvas.fillPath(seg);
			}
			break;
		case STACKED:
			double start;
			for (int idx = 0; idx < size; idx++) {
				value = Double.valueOf(series.getStackedValue(idx)).doubleValue();
				// The first series is drawn from the base. Others span from the previous series'
				// cumulative value to their own, for example 3 to 5.
				if (series.getPrevious() == null) {
					seg = parent.getBarBoundsAt(x, idx, value);
				} else {
					start = Double.valueOf(((Gridlines) series.getPrevious())
							.getStackedValue(idx)).doubleValue();
					seg = parent.getBarBounds(x, idx, start, value);
				}
				canvas.setFillState(new FillShape(Color2.defaultColor()));
				canvas.setStrokeState(series.getSeriesColor());
				canvas.fillPath(seg);
			}
			break;
		case PERCENTSTACKED:

			// the last series holds the stacked totals
			Gridlines rss = (Gridlines) series.getParent().getChildren().getLast();
			double base;
			// Example: total 10, previous 3, own 5 give 0.3 to 0.5. A zero total yields infinity
			// or NaN under double division.
			for (int idx = 0; idx < size; idx++) {
				base = Double.valueOf(rss.getStackedValue(idx)).doubleValue();
				value = Double.valueOf(series.getStackedValue(idx)).doubleValue();
				if (series.getPrevious() == null) {
					seg = parent.getBarBoundsAt(x, idx, value / base);
				} else {
					start = Double.valueOf(((Gridlines) series.getPrevious())
							.getStackedValue(idx)).doubleValue();
					seg = parent.getBarBounds(x, idx, start / base, value / base);
				}
				canvas.setFillState(new FillShape(Color2.defaultColor()));
				canvas.setStrokeState(series.getSeriesColor());
				canvas.fillPath(seg);
			}
			break;
		}

		// Fill and alpha are put back before restore, so later painters see the state as found.
		canvas.setFillState(style);
		canvas.setAlpha2(alpha);

		canvas.restore();
	}
}
